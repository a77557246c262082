/*
 * Holds a button's DOM properties; Lombok adds the accessors.
 */
package com.calnotor.uicode.component.button;

import lombok.Data;

@Data
public class FieldDomProps {

	/**
	 * 按钮标题
	 */
	String innerText;

}
