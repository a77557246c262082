/*
 * Card attributes with preset defaults.
 */
package com.calnotor.uicode.component.ecard;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

@Data
public class FieldAttrs {
	Boolean bordered = false;
	/**
	 * fastjson writes this field under the key "dis-hover".
	 */
	@JSONField(name ="dis-hover")
	Boolean disHover = true;
	Boolean shadow = false;
	String padding = "0";

}
