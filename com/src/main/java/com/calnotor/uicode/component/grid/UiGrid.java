/*
 * A grid component that passes "vxe-grid" to the base constructor; columns added here land in its
 * own FieldProps.
 */
package com.calnotor.uicode.component.grid;

import com.calnotor.uicode.component.base.UiBaseComponent;

import lombok.Data;

@Data
public class UiGrid extends UiBaseComponent {

    private  GridOptions fieldOptions = new GridOptions();

    public UiGrid() {
        super("vxe-grid");
    }

    /**
     * Delegates through fieldOptions.props, so each column ends up in FieldProps.columns in call
     * order.
     */
    public void addColumn(GridColumn column){
        fieldOptions.getProps().addColumn(column);
    }
}
