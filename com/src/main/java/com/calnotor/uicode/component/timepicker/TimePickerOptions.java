/*
 * Options for the time picker, wrapping one field props object.
 */
package com.calnotor.uicode.component.timepicker;

import lombok.Data;

@Data
public class TimePickerOptions {
	
	private FieldOptions props=new FieldOptions();

}
