/*
 * Sheet head entity that adds a type, date and flag to the shared sheet fields; Lombok @Data
 * supplies its accessors.
 */
package com.product.model.isce;

import lombok.Data;

import java.util.Date;

@Data
public class BaseSheetHeadModel extends BaseSheetModel {
    static final String[] MASTER_SLAVE_KEY = new String[]{"sheetid"};
    static final String[] RETURN_FIELDS = new String[]{"sheetid"};
    Integer sheettype;
    Date sheetdate;
    Integer flag;
}
