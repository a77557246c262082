/*
 * Groups a card's props and attrs, both created non-null up front.
 */
package com.calnotor.uicode.component.ecard;

import lombok.Data;

@Data
public class ECardOptions {

	private FieldOptions props = new FieldOptions();
	private FieldAttrs attrs = new FieldAttrs();

}
