/*
 * An input component that passes "Input" to the base constructor and holds per-instance
 * InputOptions and a model string.
 */
package com.calnotor.uicode.component.input;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

@Data
public class UiInput extends UiBaseComponent {

	private InputOptions fieldOptions = new InputOptions();
	/**
	 * Starts as a fixed non-empty default until a caller sets it.
	 */
	private String model = "<在此填模型字段>";
	public UiInput() {
		super("Input");
	}
}
