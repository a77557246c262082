/*
 * Holds a page design as four nullable parts: a model map, named data sources, global listeners
 * and a flat list of components. Accessors store and return the given references as they are,
 * while addDataSource builds the data-source map the first time it is used. equals, hashCode and
 * toString compare, hash and print all four parts by value.
 */
package com.calnotor.uicode.component;

import com.calnotor.uicode.component.base.UiBaseComponent;
import com.calnotor.uicode.component.datasource.UiDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面设计器 model datasource listeners
 */
public class UiDesigner {
	// 核心数据模型数据
	Map<String, Object> model;

	// 数据源定义
	Map<String, UiDataSource> datasource;
	// 全局事件
	List<UiListeners> listeners;
	// 扁平类型的组件定义
	List<UiBaseComponent> fields;

	/**
	 * The map is created lazily, so a designer never given a data source keeps a null map; a
	 * repeated fieldName replaces the earlier data source.
	 */
	public void addDataSource(String fieldName, UiDataSource fieldDatasource) {
		if (datasource == null) {
			datasource = new HashMap<String, UiDataSource>();
		}
		datasource.put(fieldName, fieldDatasource);
	}

	public Map<String, Object> getModel() {
		return this.model;
	}

	public Map<String, UiDataSource> getDatasource() {
		return this.datasource;
	}

	public List<UiListeners> getListeners() {
		return this.listeners;
	}

	public List<UiBaseComponent> getFields() {
		return this.fields;
	}

	public void setModel(Map<String, Object> model) {
		this.model = model;
	}

	public void setDatasource(Map<String, UiDataSource> datasource) {
		this.datasource = datasource;
	}

	public void setListeners(List<UiListeners> listeners) {
		this.listeners = listeners;
	}

	public void setFields(List<UiBaseComponent> fields) {
		this.fields = fields;
	}

	/**
	 * Two designers are equal only when each of the four parts matches, with null matching only
	 * null. canEqual is checked on the other object, so a subclass that overrides it can refuse
	 * equality in both directions.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof UiDesigner)) {
			return false;
		}
		UiDesigner other = (UiDesigner) o;
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$model = getModel();
		Object other$model = other.getModel();
		if (this$model == null ? other$model != null : !this$model.equals(other$model)) {
			return false;
		}
		Object this$datasource = getDatasource();
		Object other$datasource = other.getDatasource();
		if (this$datasource == null ? other$datasource != null : !this$datasource.equals(other$datasource)) {
			return false;
		}
		Object this$listeners = getListeners();
		Object other$listeners = other.getListeners();
		if (this$listeners == null ? other$listeners != null : !this$listeners.equals(other$listeners)) {
			return false;
		}
		Object this$fields = getFields();
		Object other$fields = other.getFields();
		return this$fields == null ? other$fields == null : this$fields.equals(other$fields);
	}

	protected boolean canEqual(Object other) {
		return other instanceof UiDesigner;
	}

	/**
	 * Folds the four parts into a 59-based hash, with a null part adding 0. With every part null
	 * the result is 59^4 = 12117361, which stays consistent with equals.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $model = getModel();
		result = result * PRIME + ($model == null ? 0 : $model.hashCode());
		Object $datasource = getDatasource();
		result = result * PRIME + ($datasource == null ? 0 : $datasource.hashCode());
		Object $listeners = getListeners();
		result = result * PRIME + ($listeners == null ? 0 : $listeners.hashCode());
		Object $fields = getFields();
		return result * PRIME + ($fields == null ? 0 : $fields.hashCode());
	}

	public String toString() {
		return "UiDesigner(model=" + getModel() + ", datasource=" + getDatasource() + ", listeners=" + getListeners()
				+ ", fields=" + getFields() + ")";
	}
}
