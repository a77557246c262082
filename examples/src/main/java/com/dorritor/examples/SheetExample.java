/*
 * Runs an end-to-end demo on an in-memory H2 database. It creates the shop and sheethead tables
 * and writes five document heads through the generated mapper. It then reads them back through the
 * generated service and exposer and through JdbcTemplateQuery filters, and finally looks up
 * Greeter implementations through ServiceKeeperQuery. Each step prints its result before the next
 * one starts, so later output reflects the mapper's update and delete.
 */
package com.dorritor.examples;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritor.spijdk16.service.ServiceKeeperQuery;
import com.dorritor.spijdk16.service.ServiceQuery;
import com.product.exception.ServiceRuntimeException;
import com.product.model.ServiceSession;
import com.product.model.isce.BaseSheetHeadModel;
import com.product.query.JdbcTemplateQuery;
import com.product.query.TemplateQuery;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 在内存H2库上: 通过生成的Mapper写入单据, 通过生成的服务、JdbcTemplateQuery读取, 并通过ServiceKeeperQuery查找服务
 */
public class SheetExample {

    private static void print(String title, Object value) {
        // Dates are printed as yyyy-MM-dd, so the sheetdate values that were read back appear in
        // the same form in which they were written.
        System.out.println(title + ": " + JSON.toJSONStringWithDateFormat(value, "yyyy-MM-dd"));
    }

    /**
     * The map keys must match the :name parameters of SheetMapper's insert statement; Date.valueOf
     * needs the yyyy-MM-dd form and throws IllegalArgumentException otherwise.
     */
    private static Map<String, Object> row(String sheetid, int sheettype, String sheetdate, int flag, String shopid) {
        Map<String, Object> row = new HashMap<>();
        row.put("sheetid", sheetid);
        row.put("sheettype", sheettype);
        row.put("sheetdate", Date.valueOf(sheetdate));
        row.put("flag", flag);
        row.put("shopid", shopid);
        return row;
    }

    public static void main(String[] args) {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive when a connection closes; without
        // it, the tables would vanish between the separate connections that JdbcTemplate opens for
        // each call.
        dataSource.setURL("jdbc:h2:mem:sheet;DB_CLOSE_DELAY=-1");
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.execute("create table shop(shopid varchar(10) primary key, shopname varchar(40))");
        // The mapper never writes editor, editdate, checker or checkdate, so those columns stay
        // null on every row.
        jdbcTemplate.execute("create table sheethead(sheetid varchar(20) primary key, sheettype int, sheetdate date, flag int,"
                + " shopid varchar(10), editor varchar(20), editdate timestamp, checker varchar(20), checkdate timestamp)");
        // The shop rows exist only so that the later query by shopname has rows to join against.
        jdbcTemplate.update("insert into shop(shopid, shopname) values(?, ?), (?, ?)", "S01", "一号店", "S02", "二号店");

        // @DmlStatement 生成的 Mapper
        SheetMapper mapper = new SheetMapperImpl(new NamedParameterJdbcTemplate(dataSource));
        mapper.insert(row("S001", 1, "2026-12-01", 0, "S01"));
        mapper.insert(row("S002", 1, "2026-12-02", 1, "S02"));
        mapper.insert(row("S003", 2, "2026-12-03", 1, "S01"));
        mapper.insert(row("S004", 1, "2026-12-04", 0, "S02"));
        mapper.insert(row("S005", 2, "2026-12-05", 0, "S01"));
        // S004's flag goes from 0 to 1 and S005 is removed, so listByType(1) covers S001, S002 and
        // S004 in sheetid order, and get(S005) looks up a key that is gone.
        mapper.updateFlag("S004", 1);
        mapper.delete("S005");
        print("mapper listByType(1)", mapper.listByType(1));
        print("mapper get(S004)", mapper.get("S004"));
        print("mapper get(S005)", mapper.get("S005"));

        // @GenerateOption 生成的服务与暴露接口
        TemplateQuery templateQuery = JdbcTemplateQuery.with(jdbcTemplate);
        SheetheadIService service = new SheetheadServiceImpl(templateQuery);
        SheetheadExposerImpl exposer = new SheetheadExposerImpl(service);
        print("service get(S002)", service.get("S002"));
        // After the delete, sheettype 2 matches only S003.
        System.out.println("exposer " + SheetheadExposerImpl.PATH + " query {\"sheettype\":2}: " + exposer.query("{\"sheettype\":2}"));
        System.out.println("exposer " + SheetheadExposerImpl.PATH + " get S001: " + exposer.get("S001"));

        // JdbcTemplateQuery
        ServiceSession session = new ServiceSession();
        // After the update, flag 1 matches S002, S003 and S004.
        print("filter flag=1", templateQuery.query(session, JSONObject.parseObject("{\"flag\":1}"), "sheethead", BaseSheetHeadModel.class));
        // The rows with sheettype 1 are S001, S002 and S004.
        print("fields sheettype,flag", templateQuery.query(session,
                JSONObject.parseObject("{\"sheettype\":1,\"fields\":\"sheettype,flag\"}"), "sheethead", BaseSheetHeadModel.class));
        // Four rows remain; by sheetdate descending their order is S004, S003, S002, S001.
        print("order sheetdate desc, page 2 of size 2", templateQuery.query(session,
                JSONObject.parseObject("{\"order_field\":\"sheetdate\",\"order_direction\":\"desc\",\"page_no\":2,\"page_size\":2}"),
                "sheethead", BaseSheetHeadModel.class));
        // S003 is the only remaining row with sheettype 2.
        print("queryFirst sheettype=2", templateQuery.queryFirst(session, JSONObject.parseObject("{\"sheettype\":2}"), "sheethead", BaseSheetHeadModel.class));
        // shopname exists only on SheetHeadModel, whose ModelSensor names the shop table, so this
        // query uses that class instead of BaseSheetHeadModel; shop S02 owns S002 and S004.
        print("join shopname=二号店", templateQuery.query(session,
                JSONObject.parseObject("{\"shopname\":\"二号店\",\"fields\":\"shopid,shopname\",\"order_field\":\"shopname\"}"),
                "sheethead", SheetHeadModel.class));
        try {
            // A field that the model lacks is expected to fail with ServiceRuntimeException, and
            // its code and message are printed.
            templateQuery.query(session, JSONObject.parseObject("{\"fields\":\"nosuchfield\"}"), "sheethead", BaseSheetHeadModel.class);
        } catch (ServiceRuntimeException e) {
            System.out.println("unknown field: code " + e.getCode() + " " + e.getMessage());
        }

        // @AutoServiceKeeper 登记的服务
        ServiceQuery serviceQuery = new ServiceKeeperQuery();
        Map<String, Object> options = new HashMap<>();
        // Services are looked up by the interface's class name, and the same options are queried
        // with isProject false and then true to compare what each returns.
        options.put("interfaceName", Greeter.class.getName());
        print("services (isProject false)", serviceQuery.query(options, false));
        print("services (isProject true)", serviceQuery.query(options, true));
        Greeter greeter = serviceQuery.queryFirst(options, true);
        System.out.println("queryFirst project greeter: " + greeter.greet("sheet"));
    }
}
