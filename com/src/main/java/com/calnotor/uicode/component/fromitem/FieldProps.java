/*
 * Holds a single label string; Lombok generates its accessors and equality.
 */
package com.calnotor.uicode.component.fromitem;

import lombok.Data;

@Data
public class FieldProps {
    String label;
}
