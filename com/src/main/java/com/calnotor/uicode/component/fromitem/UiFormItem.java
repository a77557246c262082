/*
 * A form item component that passes "FormItem" to the base constructor and owns its own
 * FromOptions.
 */
package com.calnotor.uicode.component.fromitem;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

@Data
public class UiFormItem extends UiBaseComponent {

	FromOptions fieldOptions = new FromOptions();
	
	public UiFormItem() {
		super("FormItem");
	}
}
