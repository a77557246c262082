/*
 * Describes a radio group component whose base type name is "ERadioGroup". Its choices are held in
 * the FieldOptions inside fieldOptions. Each addDataOptions overload passes its arguments straight
 * to that FieldOptions, so how an item is built and stored is decided there, not here. Items
 * always go into whichever RadioGroupOptions is current, so after setFieldOptions, later additions
 * land in the new object and earlier ones stay with the old.
 */
package com.calnotor.uicode.component.radiogroup;

import com.calnotor.uicode.component.base.UiBaseComponent;

public class UiRadioGroup extends UiBaseComponent{
	
	
	/**
	 * Created eagerly so the add methods work right after construction; if it is set to null, or
	 * its props are, every add throws NullPointerException.
	 */
	private RadioGroupOptions fieldOptions = new RadioGroupOptions();

	public UiRadioGroup() {
	    super("ERadioGroup");
	}
	
	public void addDataOptions(DataOptionItem dataItem) {
	    fieldOptions.getProps().addDataOptions(dataItem);
	}
	
	public void addDataOptions(String code,String name) {
	    fieldOptions.getProps().addDataOptions(code, name);
	}
	
	/**
	 * Unlike the two-argument form, also passes size through.
	 */
	public void addDataOptions(String code,String name,String size) {
	    fieldOptions.getProps().addDataOptions(code, name, size);
    }
	
    public RadioGroupOptions getFieldOptions() {
        return fieldOptions;
    }

    public void setFieldOptions(RadioGroupOptions fieldOptions) {
        this.fieldOptions = fieldOptions;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UiRadioGroup)) return false;
        UiRadioGroup other = (UiRadioGroup) o;
        // Compares only fieldOptions; base-class state such as the type name is not part of
        // equality.
        if (!other.canEqual(this)) return false;
        Object this$fieldOptions = this.getFieldOptions();
        Object other$fieldOptions = other.getFieldOptions();
        if (this$fieldOptions == null ? other$fieldOptions != null : !this$fieldOptions.equals(other$fieldOptions)) return false;
        return true;
    }
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof UiRadioGroup;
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
        return "UiRadioGroup(fieldOptions=" + this.getFieldOptions() + ")";
    }
}
