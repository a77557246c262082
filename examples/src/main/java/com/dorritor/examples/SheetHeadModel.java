/*
 * Extends the base document head with shopid and shopname. The class annotations drive generation
 * of the service and exposer for sheethead, and link shopname to the shop table joined as B on
 * TA.shopid = B.shopid.
 */
package com.dorritor.examples;

import com.dorritor.core.annotation.GenerateOption;
import com.dorritor.core.annotation.ModelSensor;
import com.product.model.isce.BaseSheetHeadModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 单据头, 门店名称来自关联的 shop 表; 服务由 @GenerateOption 生成
 */
@Data
@EqualsAndHashCode(callSuper = true)
@GenerateOption(tablename = "sheethead", tablekey = "sheetid", tablenote = "单据头", pathKey = "sheet/head")
@ModelSensor(tableName = "shop", tableAlias = "B", conjunction = "TA.shopid = B.shopid", fields = {"shopname"})
public class SheetHeadModel extends BaseSheetHeadModel {
    String shopid;
    String shopname;
}
