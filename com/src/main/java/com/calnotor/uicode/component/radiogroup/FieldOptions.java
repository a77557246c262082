/*
 * Keeps an ordered list of code/name/size options; the overloads either append a ready item or
 * build a new item from strings, always at the end.
 */
package com.calnotor.uicode.component.radiogroup;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class FieldOptions {

	List<DataOptionItem> dataOptions = new ArrayList<>();

	public void addDataOptions(DataOptionItem dataItem) {
		dataOptions.add(dataItem);
	}

	public void addDataOptions(String code, String name) {
		// Delegates with a null size, so fastjson leaves size out of that option's JSON, as
		// UiComponentJsonTest expects.
		addDataOptions(code, name, null);
	}

	public void addDataOptions(String code, String name, String size) {
		DataOptionItem dataItem = new DataOptionItem();
		dataItem.setCode(code);
		dataItem.setName(name);
		dataItem.setSize(size);
		dataOptions.add(dataItem);
	}
}
