/*
 * Number input flags, both true by default; fastjson serializes activeChange as "active-change".
 */
package com.calnotor.uicode.component.inputnumber;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

@Data
public class FieldOptions {
	Boolean editable = true;
	
	@JSONField(name="active-change")
	Boolean activeChange = true;
}
