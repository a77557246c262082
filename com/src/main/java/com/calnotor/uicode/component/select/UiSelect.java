/*
 * Describes a select component whose base type name is "ESelect". Its choices live in a
 * SelectOptions held as fieldOptions. Both add methods pass a FieldLabelValue to
 * SelectOptions.addDataOptions(item), which hands it to the underlying FieldOptions. Additions go
 * to whichever SelectOptions is current at call time.
 */
package com.calnotor.uicode.component.select;

import com.calnotor.uicode.component.base.FieldLabelValue;
import com.calnotor.uicode.component.base.UiBaseComponent;

public class UiSelect extends UiBaseComponent{
	
	/**
	 * Created eagerly so choices can be added right after construction; if it is set to null, both
	 * add methods throw NullPointerException.
	 */
	private SelectOptions fieldOptions = new SelectOptions();
	
	public UiSelect() {
	    super("ESelect");
	}
	
	/**
	 * Builds the item here, with desc as the label and code as the value: ("A", "Alpha") gives
	 * label "Alpha" and value "A". It then takes the single-item route through SelectOptions.
	 */
	public void addDataOptions(String code,String desc) {
	    FieldLabelValue item = new FieldLabelValue();
	    item.setLabel(desc);
	    item.setValue(code);
	    fieldOptions.addDataOptions(item);
	}
	
	public void addDataOptions(FieldLabelValue item){
	    fieldOptions.addDataOptions(item);
	}

    public SelectOptions getFieldOptions() {
        return fieldOptions;
    }

    public void setFieldOptions(SelectOptions fieldOptions) {
        this.fieldOptions = fieldOptions;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UiSelect)) return false;
        UiSelect other = (UiSelect) o;
        // Only fieldOptions is compared; super.equals is not called, so base-class state such as
        // the type name is ignored.
        if (!other.canEqual(this)) return false;
        Object this$fieldOptions = this.getFieldOptions();
        Object other$fieldOptions = other.getFieldOptions();
        if (this$fieldOptions == null ? other$fieldOptions != null : !this$fieldOptions.equals(other$fieldOptions)) return false;
        return true;
    }
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof UiSelect;
    }
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $fieldOptions = this.getFieldOptions();
        result = result * PRIME + ($fieldOptions == null ? 0 : $fieldOptions.hashCode());
        return result;
    }
    @Override
    public String toString() {
        return "UiSelect(fieldOptions=" + this.getFieldOptions() + ")";
    }
}
