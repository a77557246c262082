/*
 * Describes a switch component whose base type name is "i-switch". Its settings live in a
 * SwitchOptions held as fieldOptions. setTrueValue and setFalseValue reach through fieldOptions to
 * its props, so they change whichever SwitchOptions is current, including one passed to
 * setFieldOptions.
 */
package com.calnotor.uicode.component.iswitch;

import com.calnotor.uicode.component.base.UiBaseComponent;

public class UiSwitch extends UiBaseComponent{
    
	/**
	 * Created eagerly so both value setters work right after construction; if it is set to null,
	 * either setter throws NullPointerException.
	 */
	private SwitchOptions fieldOptions = new SwitchOptions();
	
	public UiSwitch() {
        super("i-switch");
    }
	
	/**
	 * Stores v in the props of the current fieldOptions, not in this object.
	 */
	public void setTrueValue(String v) {
	    fieldOptions.getProps().setTrueValue(v);
	}
	
	public void setFalseValue(String v) {
        fieldOptions.getProps().setFalseValue(v);
    }
	
    public SwitchOptions getFieldOptions() {
        return fieldOptions;
    }
    public void setFieldOptions(SwitchOptions fieldOptions) {
        this.fieldOptions = fieldOptions;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UiSwitch)) return false;
        UiSwitch other = (UiSwitch) o;
        // Only fieldOptions is compared; equals never calls super.equals, so state held in
        // UiBaseComponent, such as the type name, plays no part.
        if (!other.canEqual(this)) return false;
        Object this$fieldOptions = this.getFieldOptions();
        Object other$fieldOptions = other.getFieldOptions();
        if (this$fieldOptions == null ? other$fieldOptions != null : !this$fieldOptions.equals(other$fieldOptions)) return false;
        return true;
    }
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof UiSwitch;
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
        return "UiSwitch(fieldOptions=" + this.getFieldOptions() + ")";
    }
}
