package com.calnotor.uicode.component.input;

import lombok.Data;

@Data
public class InputOptions {
	
	/**
	 * Each instance creates its own props object.
	 */
	private FieldOptions props = new FieldOptions();
}
