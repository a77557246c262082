/*
 * Holds the settings a UiForm serializes as fieldOptions; optClass is written to JSON under the
 * key class.
 */
package com.calnotor.uicode.component.from;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class FromOptions {

    @JSONField(name = "class")
    String optClass = "no-verify";

    String style = "padding:10px;";

    String ref = "formPanle";

    FieldProps props = new FieldProps();

    FieldModel model = new FieldModel();
}
