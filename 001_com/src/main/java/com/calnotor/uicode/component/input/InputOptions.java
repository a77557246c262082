package com.calnotor.uicode.component.input;

public class InputOptions {
	
	/**
	 * Each instance creates its own props object; this class has no accessors for it.
	 */
	private FieldOptions props = new FieldOptions();
}
