/*
 * One option entry pairing a shown label with its submitted value.
 */
package com.calnotor.uicode.component.base;

import lombok.Data;

/**
 * 下拉、复选框组的选项
 */
@Data
public class FieldLabelValue {
	String label;
	String value;
}
