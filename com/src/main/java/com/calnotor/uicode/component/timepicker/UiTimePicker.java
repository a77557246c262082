/*
 * A component that passes TimePicker to the base constructor and carries a fresh options object.
 */
package com.calnotor.uicode.component.timepicker;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

/**
 * 时间选择组件
 */
@Data
public class UiTimePicker extends UiBaseComponent{
	
	private TimePickerOptions fieldOptions = new TimePickerOptions();

	public UiTimePicker() {
		super("TimePicker");
	}
}
