/*
 * Wraps one grid FieldProps, created per instance, under the name props.
 */
package com.calnotor.uicode.component.grid;

import lombok.Data;

@Data
public class GridOptions{
    private FieldProps props = new FieldProps();
}
