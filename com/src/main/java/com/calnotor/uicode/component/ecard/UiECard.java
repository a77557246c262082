/*
 * Card component with its own options; Lombok equality ignores base-class fields because callSuper
 * is false.
 */
package com.calnotor.uicode.component.ecard;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class UiECard extends UiBaseComponent {

	public UiECard() {
		super("ECard");
	}

	/**
	 * 卡 特有属性
	 */
	private ECardOptions fieldOptions = new ECardOptions();

}
