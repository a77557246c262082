/*
 * Keeps an ordered list of label/value options that starts empty; addDataOptions appends each item
 * in call order, duplicates included.
 */
package com.calnotor.uicode.component.select;

import com.calnotor.uicode.component.base.FieldLabelValue;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class FieldOptions {

	List<FieldLabelValue> dataOptions = new ArrayList<>();

	public void addDataOptions(FieldLabelValue item) {
		dataOptions.add(item);
	}
}
