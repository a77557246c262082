/*
 * The base node of a component tree: a front-end type tag plus an ordered children list that
 * starts empty and grows only through addChild.
 */
package com.calnotor.uicode.component.base;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 所有组件的基类: type 为前端组件标签, children 为子组件
 */
@Data
public class UiBaseComponent {

	String type;

	List<UiBaseComponent> children = new ArrayList<>();

	public UiBaseComponent(String type) {
		this.type = type;
	}

	public void addChild(UiBaseComponent child) {
		children.add(child);
	}
}
