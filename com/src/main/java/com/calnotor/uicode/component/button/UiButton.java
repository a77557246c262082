/*
 * Button component whose caption is stored as the inner text of its options' DOM props.
 */
package com.calnotor.uicode.component.button;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class UiButton extends UiBaseComponent {

	public UiButton() {
		super("Button");
	}

	/**
	 * Calls this() first, so fieldOptions is already built when the caption is set.
	 */
	public UiButton(String caption) {
		this();
		this.setCaption(caption);
	}

	public void setCaption(String caption) {
		fieldOptions.getDomProps().setInnerText(caption);
	}

	/**
	 *  按钮特有属性
	 */
	ButtonOptions fieldOptions = new ButtonOptions();
 

}
