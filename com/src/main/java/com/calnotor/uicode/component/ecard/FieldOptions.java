/*
 * An empty Lombok @Data class with no fields or behavior.
 */
package com.calnotor.uicode.component.ecard;

import lombok.Data;

@Data
public class FieldOptions {

}
