/*
 * Wraps the radio group's FieldOptions as props, so the group's settings sit one level down.
 * UiRadioGroup owns an instance and adds its data options through getProps(). Equality, hashing
 * and the text form depend only on props.
 */
package com.calnotor.uicode.component.radiogroup;

public class RadioGroupOptions {
    /**
     * Starts non-null, so getProps().addDataOptions works at once; setProps(null) removes that.
     */
    private FieldOptions props = new FieldOptions();
    
    public FieldOptions getProps() {
        return props;
    }
    public void setProps(FieldOptions props) {
        this.props = props;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RadioGroupOptions)) return false;
        RadioGroupOptions other = (RadioGroupOptions) o;
        // Checks canEqual from both sides, keeping equals symmetric when subclasses are involved.
        if (!other.canEqual(this)) return false;
        Object this$props = this.getProps();
        Object other$props = other.getProps();
        if (this$props == null ? other$props != null : !this$props.equals(other$props)) return false;
        return true;
    }
    protected boolean canEqual(Object other) {
        return other instanceof RadioGroupOptions;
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
        return "RadioGroupOptions(props=" + this.getProps() + ")";
    }
}
