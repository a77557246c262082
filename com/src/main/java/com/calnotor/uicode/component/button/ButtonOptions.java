/*
 * Groups a button's props and DOM props, both created non-null up front.
 */
package com.calnotor.uicode.component.button;

import lombok.Data;

@Data
public class ButtonOptions {

	private FieldProps props = new FieldProps();
	private FieldDomProps domProps = new FieldDomProps();
}
