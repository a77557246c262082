/*
 * Date picker component that only passes "DatePicker" to the base constructor.
 */
package com.calnotor.uicode.component.datepicker;

import com.calnotor.uicode.component.base.UiBaseComponent;

/**
 * 日期选择器
 */

public class UiDatePicker extends UiBaseComponent {

	public UiDatePicker() {
		super("DatePicker");
	}

}
