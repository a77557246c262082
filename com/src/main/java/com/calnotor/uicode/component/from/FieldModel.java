/*
 * An empty Lombok @Data class with no fields or behavior.
 */
package com.calnotor.uicode.component.from;

import lombok.Data;

@Data
public class FieldModel {

}
