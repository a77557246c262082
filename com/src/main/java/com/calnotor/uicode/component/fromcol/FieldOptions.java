/*
 * Holds one optional Integer span, which stays null until a caller sets it.
 */
package com.calnotor.uicode.component.fromcol;

import lombok.Data;

@Data
public class FieldOptions {
    /**
     * 24 栅格中所占的列数
     */
    Integer span;
}
