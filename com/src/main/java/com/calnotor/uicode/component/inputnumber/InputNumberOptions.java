/*
 * Wraps one FieldOptions, created per instance and exposed as props.
 */
package com.calnotor.uicode.component.inputnumber;

import lombok.Data;

@Data
public class InputNumberOptions {
	private FieldOptions props = new FieldOptions();
}
