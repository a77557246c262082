/*
 * Checkbox group component that forwards option entries to its own options object, which passes
 * them on to its props.
 */
package com.calnotor.uicode.component.checkboxgroup;

import com.calnotor.uicode.component.base.FieldLabelValue;
import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class UiCheckboxGroup extends UiBaseComponent {

	public UiCheckboxGroup() {
		super("ECheckboxGroup");
	}
	
	/**
	 * Builds the entry here and hands it to the single-entry overload, taking value before label.
	 */
	public void addDataOptions(String value, String label) {
		FieldLabelValue opt = new FieldLabelValue();
		opt.setLabel(label);
		opt.setValue(value);
		fieldOptions.addDataOptions(opt);
	}

	public void addDataOptions(FieldLabelValue opt) {
		fieldOptions.addDataOptions(opt);
	}

	/**
	 * 复选框组 特有属性
	 */
	private CheckboxGroupOptions fieldOptions = new CheckboxGroupOptions();

}
