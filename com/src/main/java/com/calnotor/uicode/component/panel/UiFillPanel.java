/*
 * A base component with the type name "FillPanel" that adds no state of its own.
 */
package com.calnotor.uicode.component.panel;

import com.calnotor.uicode.component.base.UiBaseComponent;

public class UiFillPanel extends UiBaseComponent{

    public UiFillPanel() {
        super("FillPanel");
    }
}
