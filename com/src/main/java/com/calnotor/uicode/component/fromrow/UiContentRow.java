/*
 * A component whose constructor passes the fixed string "Row" to the base constructor and adds no
 * fields.
 */
package com.calnotor.uicode.component.fromrow;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

@Data
public class UiContentRow extends UiBaseComponent {
    public UiContentRow() {
        super("Row");
    }
}
