/*
 * Common sheet fields, an id plus editor and checker with their times, inherited by sheet
 * entities; Lombok @Data supplies the accessors.
 */
package com.product.model.isce;

import com.dorritor.core.annotation.Editor;
import com.dorritor.core.annotation.ModifyTime;
import lombok.Data;

import java.util.Date;

/**
 * 单据的基实体类
 *
 */
@Data
public class BaseSheetModel extends BaseEntityModel {
    /**
     * Static, so fetchAllDeclaredField never lists it as a column.
     */
    static final String[] MASTER_SLAVE_KEY = new String[]{"sheetid"};
    String sheetid; //单据ID
    @Editor
    String editor; //修改人
    @ModifyTime
    Date editdate; //修改时间
    String checker; //审核人
    Date checkdate; //审核时间

}
