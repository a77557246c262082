/*
 * An empty Lombok @Data class with no fields or behavior.
 */
package com.calnotor.uicode.component.button;

import lombok.Data;

@Data
public class FieldProps {

}
