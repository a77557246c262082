/*
 * fastjson serializes these under the keys class and slot, defaulting to action-p and action.
 */
package com.calnotor.uicode.component.toolbar;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * 布局对象
 */
@Data
public class ToolbarOptions {

	@JSONField(name = "class")
    String optClass = "action-p";

	@JSONField(name = "slot")
	String optSlot = "action";

}
