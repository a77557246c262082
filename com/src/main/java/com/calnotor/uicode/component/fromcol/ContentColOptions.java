/*
 * Wraps the props object of a column; UiForm.layoutAllot sets its span.
 */
package com.calnotor.uicode.component.fromcol;

import lombok.Data;

@Data
public class ContentColOptions {

    FieldOptions props = new FieldOptions();
}
