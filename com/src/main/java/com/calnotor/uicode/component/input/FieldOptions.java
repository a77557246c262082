/*
 * An empty Lombok @Data class with no fields or behavior.
 */
package com.calnotor.uicode.component.input;

import lombok.Data;

@Data
public class FieldOptions {

}
