/*
 * Column component that passes "Col" to its base; UiForm puts one form item in each and sets its
 * span in layoutAllot.
 */
package com.calnotor.uicode.component.fromcol;

import com.calnotor.uicode.component.base.UiBaseComponent;
import lombok.Data;

@Data
public class UiContentCol extends UiBaseComponent {

	ContentColOptions fieldOptions = new ContentColOptions();

	String remark = "左侧列表";

	public UiContentCol() {
		super("Col");
	}

}
