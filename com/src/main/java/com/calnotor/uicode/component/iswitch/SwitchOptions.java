/*
 * Holds the true and false values of a switch component inside one props object. UiSwitch owns an
 * instance and writes its values through getProps(). Equality, hashing and the text form all
 * depend on that single field.
 */
package com.calnotor.uicode.component.iswitch;

import com.calnotor.uicode.component.base.FieldTrueFalseOptions;

public class SwitchOptions {
    /**
     * Starts non-null, so getProps().setTrueValue works at once; after setProps(null), callers of
     * getProps must check for null.
     */
    private FieldTrueFalseOptions props = new FieldTrueFalseOptions();
    
    public FieldTrueFalseOptions getProps() {
        return props;
    }
    public void setProps(FieldTrueFalseOptions props) {
        this.props = props;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SwitchOptions)) return false;
        SwitchOptions other = (SwitchOptions) o;
        // Asks the other side's canEqual as well, so a subclass that narrows canEqual stays
        // unequal to a plain instance in both directions.
        if (!other.canEqual(this)) return false;
        Object this$props = this.getProps();
        Object other$props = other.getProps();
        if (this$props == null ? other$props != null : !this$props.equals(other$props)) return false;
        return true;
    }
    protected boolean canEqual(Object other) {
        return other instanceof SwitchOptions;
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
        return "SwitchOptions(props=" + this.getProps() + ")";
    }
}
