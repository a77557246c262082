package com.calnotor.uicode.component.datasource;

import lombok.Data;

/**
 * 数据源定义
 */
@Data
public class UiDataSource {

}
