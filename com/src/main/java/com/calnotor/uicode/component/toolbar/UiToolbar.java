/*
 * A toolbar component rendered as a div, carrying class and slot options.
 */
package com.calnotor.uicode.component.toolbar;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

@Data
public class UiToolbar extends UiBaseComponent{
	ToolbarOptions fieldOptions = new ToolbarOptions();

	public UiToolbar() {
		super("div");
	}
}
