/*
 * Holds form props; labelWidth is written to JSON under the key label-width.
 */
package com.calnotor.uicode.component.from;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class FieldProps {

    @JSONField(name = "label-width")
    String labelWidth = "100";

}
