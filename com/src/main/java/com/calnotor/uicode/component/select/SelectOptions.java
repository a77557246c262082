/*
 * Wraps a select component's FieldOptions as props and offers shortcuts for adding choices. Each
 * shortcut ends in props.addDataOptions with a FieldLabelValue, so items are stored in
 * FieldOptions. UiSelect calls these shortcuts. Equality, hashing and the text form depend only on
 * props.
 */
package com.calnotor.uicode.component.select;

import com.calnotor.uicode.component.base.FieldLabelValue;

public class SelectOptions {
    /**
     * Starts non-null, so both add methods work at once; after setProps(null) they throw
     * NullPointerException.
     */
    private FieldOptions props = new FieldOptions();
	
	/**
	 * code becomes the value and desc becomes the label, the opposite of the parameter order:
	 * addDataOptions("01", "Male") gives an item labelled "Male" with value "01".
	 */
	public void addDataOptions(String code,String desc) {
	    FieldLabelValue item = new FieldLabelValue();
	    item.setLabel(desc);
	    item.setValue(code);
	    props.addDataOptions(item);
	}
	
	public void addDataOptions(FieldLabelValue item) {
        props.addDataOptions(item);
    }
	
    public FieldOptions getProps() {
        return props;
    }

    public void setProps(FieldOptions props) {
        this.props = props;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SelectOptions)) return false;
        SelectOptions other = (SelectOptions) o;
        // Checks canEqual from both sides, keeping equals symmetric with subclasses.
        if (!other.canEqual(this)) return false;
        Object this$props = this.getProps();
        Object other$props = other.getProps();
        if (this$props == null ? other$props != null : !this$props.equals(other$props)) return false;
        return true;
    }
    protected boolean canEqual(Object other) {
        return other instanceof SelectOptions;
    }
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $props = this.getProps();
        result = result * PRIME + ($props == null ? 0 : $props.hashCode());
        return result;
    }
    @Override
    public String toString() {
        return "SelectOptions(props=" + this.getProps() + ")";
    }
}
