/*
 * Declares the SQL for inserting, updating the flag of, deleting, listing and fetching document
 * heads. The annotations have SOURCE retention, so the statements reach SheetMapperImpl only
 * through annotation processing and the interface carries no SQL at run time.
 */
package com.dorritor.examples;

import com.dorritor.core.annotation.DeleteStatement;
import com.dorritor.core.annotation.DmlStatement;
import com.dorritor.core.annotation.InsertStatement;
import com.dorritor.core.annotation.SelectStatement;
import com.dorritor.core.annotation.UpdateStatement;

import java.util.List;
import java.util.Map;

/**
 * 单据头的读写, 实现 SheetMapperImpl 由 @DmlStatement 生成
 */
@DmlStatement(tableName = "sheethead", keyName = "sheetid", jdbcTemplate = "namedJdbcTemplate")
public interface SheetMapper {

    /**
     * Every :name placeholder must be a key of the row map, as built by SheetExample.row.
     */
    @InsertStatement("insert into sheethead(sheetid, sheettype, sheetdate, flag, shopid) values(:sheetid, :sheettype, :sheetdate, :flag, :shopid)")
    void insert(Map<String, Object> row);

    @UpdateStatement("update sheethead set flag = :flag where sheetid = :sheetid")
    void updateFlag(String sheetid, Integer flag);

    @DeleteStatement("delete from sheethead where sheetid = :sheetid")
    void delete(String sheetid);

    /**
     * Selects only sheetid, sheettype and flag, ordered by sheetid, so the list comes back in key
     * order.
     */
    @SelectStatement("select sheetid, sheettype, flag from sheethead where sheettype = :sheettype order by sheetid")
    List<Map<String, Object>> listByType(Integer sheettype);

    /**
     * Returns only three columns, so callers see no sheetdate or editor data.
     */
    @SelectStatement("select sheetid, flag, shopid from sheethead where sheetid = :sheetid")
    Map<String, Object> get(String sheetid);
}
