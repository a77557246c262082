/*
 * One option made of code, name and size strings; any of them may stay null.
 */
package com.calnotor.uicode.component.radiogroup;

import lombok.Data;

/**
 * 单选组的选项
 */
@Data
public class DataOptionItem {
	String code;
	String name;
	String size;
}
