/*
 * Holds a checkbox group's options and appends label/value entries to its props.
 */
package com.calnotor.uicode.component.checkboxgroup;

import com.calnotor.uicode.component.base.FieldLabelValue;

import lombok.Data;

@Data
public class CheckboxGroupOptions {

//	 props 选项值
	private FieldOptions props = new FieldOptions();

	/**
	 * Builds one entry from the two strings; value comes before label.
	 */
	public void addDataOptions(String value, String label) {
		FieldLabelValue opt = new FieldLabelValue();
		opt.setLabel(label);
		opt.setValue(value);
		props.addDataOptions(opt);
	}

	public void addDataOptions(FieldLabelValue opt) {
		props.addDataOptions(opt);
	}

}
