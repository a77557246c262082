/*
 * Describes one grid column as a field key plus its header title.
 */
package com.calnotor.uicode.component.grid;

import lombok.Data;

/**
 * 表格列
 */
@Data
public class GridColumn {
    String field;
    String title;
}
