/*
 * Wraps one FieldProps, created per instance and exposed through Lombok accessors as props.
 */
package com.calnotor.uicode.component.fromitem;

import lombok.Data;

@Data
public class FromOptions {
    FieldProps props = new FieldProps();
}
