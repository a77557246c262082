/*
 * Grid display settings with defaults, plus a column list that callers grow through addColumn.
 */
package com.calnotor.uicode.component.grid;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class FieldProps {
    String align = "left";
    String border = "default";

    /**
     * fastjson writes and reads this field under the name "auto-resize".
     */
    @JSONField(name = "auto-resize")
    Boolean autoResize = true;
    String height = "auto";

    List<GridColumn> columns = new ArrayList<>();

    /**
     * Appends in call order and rejects neither duplicates nor null.
     */
    public void addColumn(GridColumn column){
        columns.add(column);
    }

}
