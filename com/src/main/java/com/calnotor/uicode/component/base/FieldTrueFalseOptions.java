/*
 * Carries the checked and unchecked values, serialized by fastjson under the hyphenated keys
 * true-value and false-value.
 */
package com.calnotor.uicode.component.base;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * 单选、开关的选中值与未选中值
 */
@Data
public class FieldTrueFalseOptions {
	@JSONField(name = "true-value")
	String trueValue;

	@JSONField(name = "false-value")
	String falseValue;
}
