/*
 * A number input component that passes "InputNumber" to the base constructor and holds its own
 * InputNumberOptions.
 */
package com.calnotor.uicode.component.inputnumber;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

@Data
public class UiInputNumber extends UiBaseComponent{

	private InputNumberOptions fieldOptions = new InputNumberOptions();

	public UiInputNumber() {
		super("InputNumber");
	}

}
