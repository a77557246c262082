/*
 * A base component with the type name "BasicListLauout" that adds no fields of its own.
 */
package com.calnotor.uicode.component.panel;

import com.calnotor.uicode.component.base.UiBaseComponent;

/**
* 上下结构.下部为列表组件
**/
public class UiUpDownLayout extends UiBaseComponent{
    
    public UiUpDownLayout() {
        super("BasicListLauout");
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UiUpDownLayout)) return false;
        UiUpDownLayout other = (UiUpDownLayout) o;
        // With no fields to compare, any two instances that pass both type checks are equal.
        if (!other.canEqual(this)) return false;
        return true;
    }
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof UiUpDownLayout;
    }
    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, because every pair that equals accepts
        // hashes alike.
        return 1;
    }
    @Override
    public String toString() {
        return "UiUpDownLayout()";
    }
}
