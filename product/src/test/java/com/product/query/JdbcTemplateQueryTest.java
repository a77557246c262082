/*
 * Exercises JdbcTemplateQuery end to end over an in-memory H2 database. It covers JSON parameter
 * queries with field picking, sorting and paging, and Query criteria turned into SQL operators. It
 * also covers binding of quoted values as parameters, error code 10006 for unknown names, and a
 * join declared through ModelSensor. QuerySelectExtractor is checked directly for its SQL text and
 * parameter order. Five sheethead rows, S1 to S5, and two shops are created once and shared by all
 * tests, which only read them.
 */
package com.product.query;

import com.alibaba.fastjson.JSONObject;
import com.dorritor.core.annotation.ModelSensor;
import com.product.exception.ServiceRuntimeException;
import com.product.model.ServiceSession;
import com.product.model.isce.BaseSheetHeadModel;
import com.product.storage.parser.QuerySelectExtractor;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JdbcTemplateQueryTest {

    /**
     * ModelSensor joins shop as alias B on shopid and exposes shopname, so shopname can be
     * selected, filtered and sorted although sheethead has no such column.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @ModelSensor(tableName = "shop", tableAlias = "B", conjunction = "TA.shopid = B.shopid", fields = {"shopname"})
    public static class ShopSheet extends BaseSheetHeadModel {
        String shopid;
        String shopname;
    }

    /**
     * One empty session object shared by every call.
     */
    private static final ServiceSession SESSION = new ServiceSession();
    private static TemplateQuery templateQuery;

    @BeforeAll
    static void createTables() {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:query;DB_CLOSE_DELAY=-1");
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        jdbcTemplate.execute("create table shop(shopid varchar(10), shopname varchar(20))");
        jdbcTemplate.execute("create table sheethead(sheetid varchar(10) primary key, sheettype int, sheetdate date, flag int,"
                + " shopid varchar(10), editor varchar(20), editdate timestamp, checker varchar(20), checkdate timestamp)");
        jdbcTemplate.update("insert into shop values('A', '店A'), ('B', '店B')");
        // Columns are sheetid, sheettype, the day digit appended to sheetdate, flag, shopid and
        // checker; S5's checker holds a single quote for the binding test.
        Object[][] rows = {{"S1", 1, 1, 0, "A", null}, {"S2", 1, 2, 1, "B", null}, {"S3", 2, 3, 1, "A", null},
                {"S4", 1, 4, 0, "B", null}, {"S5", 2, 5, 1, "A", "O'Brien"}};
        for (Object[] row : rows) {
            jdbcTemplate.update("insert into sheethead(sheetid, sheettype, sheetdate, flag, shopid, checker) values(?, ?, ?, ?, ?, ?)",
                    row[0], row[1], Date.valueOf("2026-12-0" + row[2]), row[3], row[4], row[5]);
        }
        // Built once; every test queries through this same instance.
        templateQuery = JdbcTemplateQuery.with(jdbcTemplate);
    }

    private static <T extends BaseSheetHeadModel> List<String> ids(List<T> dataList) {
        return dataList.stream().map(BaseSheetHeadModel::getSheetid).collect(Collectors.toList());
    }

    /**
     * Sends the JSON parameters straight to query on sheethead and maps the rows to the base
     * model.
     */
    private static List<String> ids(String params) {
        return ids(templateQuery.query(SESSION, JSONObject.parseObject(params), "sheethead", BaseSheetHeadModel.class));
    }

    /**
     * Always sorts by sheetid so that the expected id lists are stable.
     */
    private static List<String> ids(Criteria criteria) {
        Query query = new Query(criteria).with(Sort.by("sheetid"));
        return ids(templateQuery.query(SESSION, query, "sheethead", BaseSheetHeadModel.class));
    }

    @Test
    void filtersPicksFieldsSortsAndPages() {
        // sheettype 1 matches S1, S2 and S4, which sort by sheetdate descending as S4, S2, S1;
        // page_no 2 with size 2 holds only S1.
        List<BaseSheetHeadModel> page = templateQuery.query(SESSION, JSONObject.parseObject("{\"sheettype\":1,\"fields\":\"sheetdate, flag\","
                + "\"order_field\":\"sheetdate\",\"order_direction\":\"desc\",\"page_no\":2,\"page_size\":2}"), "sheethead", BaseSheetHeadModel.class);
        assertEquals(1, page.size());
        assertEquals(Date.valueOf("2026-12-01"), page.get(0).getSheetdate());
        assertEquals(0, page.get(0).getFlag());
        // Columns left out of fields stay null, which shows that fields limits the select list.
        assertNull(page.get(0).getSheetid());
        assertNull(page.get(0).getSheettype());
        assertEquals(Arrays.asList("S1", "S4"), ids("{\"flag\":0,\"fields\":\"sheetid\",\"order_field\":\"sheetid\"}"));
    }

    @Test
    void sortsBothWaysAndCountsPagesFromOne() {
        assertEquals(Arrays.asList("S5", "S4", "S3", "S2", "S1"), ids("{\"order_field\":\"sheetid\",\"order_direction\":\"desc\"}"));
        assertEquals(Arrays.asList("S1", "S2", "S3", "S4", "S5"), ids("{\"order_field\":\"sheetid\"}"));
        // A single direction applies to the first sort field only and sheetid stays ascending, so
        // the flag 1 rows come first as S2, S3, S5.
        assertEquals(Arrays.asList("S2", "S3", "S5"), ids("{\"order_field\":\"flag, sheetid\",\"order_direction\":\"desc\",\"page_size\":3}"));
        // The second page of three holds the flag 0 rows, S1 and S4.
        assertEquals(Arrays.asList("S1", "S4"), ids("{\"order_field\":\"flag,sheetid\",\"order_direction\":\"desc,asc\",\"page_no\":2,\"page_size\":3}"));
        // page_no 0 behaves like 1 and gives the first page.
        assertEquals(Arrays.asList("S1", "S2"), ids("{\"order_field\":\"sheetid\",\"page_no\":0,\"page_size\":2}"));
    }

    @Test
    void queryFirstGivesTheFirstRowOrNull() {
        // sheettype 2 matches S3 and S5, and descending sheetid puts S5 first.
        BaseSheetHeadModel first = templateQuery.queryFirst(SESSION, JSONObject.parseObject("{\"sheettype\":2,\"order_field\":\"sheetid\",\"order_direction\":\"desc\"}"),
                "sheethead", BaseSheetHeadModel.class);
        assertEquals("S5", first.getSheetid());
        // No match yields null for both the JSON and the Query overloads.
        assertNull(templateQuery.queryFirst(SESSION, JSONObject.parseObject("{\"sheettype\":9}"), "sheethead", BaseSheetHeadModel.class));
        assertNull(templateQuery.queryFirst(SESSION, new Query(Criteria.where("sheettype").is(9)), "sheethead", BaseSheetHeadModel.class));
    }

    @Test
    void unknownFieldsAndSortFieldsFailWith10006() {
        // Unknown names in fields or order_field, with or without a direction, all fail, and the
        // message must name the offending field.
        for (String params : Arrays.asList("{\"fields\":\"flag,nosuch\"}", "{\"order_field\":\"nosuch\"}",
                "{\"order_field\":\"nosuch\",\"order_direction\":\"asc\"}")) {
            ServiceRuntimeException e = assertThrows(ServiceRuntimeException.class, () -> ids(params));
            assertEquals("10006", e.getCode());
            assertTrue(e.getMessage().contains("nosuch"), e.getMessage());
        }
    }

    @Test
    void valuesGoThroughAsParameters() {
        // The quote in O'Brien is bound as a value, so it matches exactly.
        assertEquals(Collections.singletonList("S5"), ids("{\"checker\":\"O'Brien\"}"));
        // The injected text is compared as a literal sheetid and matches nothing.
        assertTrue(ids("{\"sheetid\":\"S1' or '1'='1\"}").isEmpty());
    }

    @Test
    void criteriaOperatorsBecomeSqlOperators() {
        // $ne renders as <>, so flag not equal to 0 gives S2, S3 and S5.
        assertEquals(Arrays.asList("S2", "S3", "S5"), ids(Criteria.where("flag").ne(0)));
        assertEquals(Arrays.asList("S4", "S5"), ids(Criteria.where("sheetdate").gt(Date.valueOf("2026-12-03"))));
        assertEquals(Arrays.asList("S3", "S4", "S5"), ids(Criteria.where("sheetdate").gte(Date.valueOf("2026-12-03"))));
        assertEquals(Arrays.asList("S1", "S2"), ids(Criteria.where("sheetdate").lt(Date.valueOf("2026-12-03"))));
        // Two operators on one field become two conditions joined by and, giving the inclusive
        // range S2 to S4.
        assertEquals(Arrays.asList("S2", "S3", "S4"), ids(Criteria.where("sheetdate").gte(Date.valueOf("2026-12-02")).lte(Date.valueOf("2026-12-04"))));
        // The absent S9 is simply unmatched, and the result order comes from the sheetid sort, not
        // from the argument order.
        assertEquals(Arrays.asList("S1", "S4"), ids(Criteria.where("sheetid").in("S4", "S1", "S9")));
        assertEquals(Arrays.asList("S2", "S3", "S5"), ids(Criteria.where("sheetid").nin(Arrays.asList("S1", "S4")).and("sheettype").gte(1)));
    }

    @Test
    void extractorRendersTheQueryAsParameterisedSql() {
        // is(1) becomes "flag = ?" and lt(3) becomes "sheettype < ?", so the parameters are 1 and
        // 3, then limit 10 and skip 20, with skip as a long.
        Query query = new Query(Criteria.where("flag").is(1).and("sheettype").lt(3)).with(Sort.by(Sort.Order.desc("sheetdate"), Sort.Order.asc("sheetid")));
        query.fields().include("sheetid");
        query.limit(10).skip(20);
        QuerySelectExtractor extractor = new QuerySelectExtractor("sheethead", query, "/*!mycat:schema=s1*/");
        assertEquals("/*!mycat:schema=s1*/select sheetid from sheethead where flag = ? and sheettype < ?"
                + " order by sheetdate desc, sheetid asc limit ? offset ?", extractor.getQueryForSQL());
        assertArrayEquals(new Object[]{1, 3, 10, 20L}, extractor.getParameters());
        // With no fields, criteria, sort or limit, and an empty tag, only the bare select *
        // remains.
        assertEquals("select * from sheethead", new QuerySelectExtractor("sheethead", new Query(), "").getQueryForSQL());
    }

    @Test
    void aSensorFieldJoinsItsTable() {
        // Selecting shopname pulls it from the joined shop row; S3 and S5 both belong to shop A.
        List<ShopSheet> asField = templateQuery.query(SESSION, JSONObject.parseObject("{\"sheettype\":2,\"fields\":\"shopid,shopname\"}"),
                "sheethead", ShopSheet.class);
        assertEquals(Arrays.asList("店A", "店A"), asField.stream().map(ShopSheet::getShopname).collect(Collectors.toList()));

        // Filtering on shopname keeps the shop B rows S2 and S4, and shopid still comes back.
        List<ShopSheet> asFilter = templateQuery.query(SESSION, JSONObject.parseObject("{\"shopname\":\"店B\",\"order_field\":\"sheetid\"}"),
                "sheethead", ShopSheet.class);
        assertEquals(Arrays.asList("S2", "S4"), ids(asFilter));
        assertEquals("B", asFilter.get(0).getShopid());

        // Sorting on the joined column: the flag 0 rows S1 (shop A) and S4 (shop B) ordered by
        // shop name descending.
        List<ShopSheet> asSort = templateQuery.query(SESSION, JSONObject.parseObject("{\"flag\":0,\"order_field\":\"shopname\",\"order_direction\":\"desc\"}"),
                "sheethead", ShopSheet.class);
        assertEquals(Arrays.asList("S4", "S1"), ids(asSort));

        // Query criteria on the joined column also work through the operator path.
        List<ShopSheet> byOperator = templateQuery.query(SESSION, new Query(Criteria.where("shopname").ne("店A")).with(Sort.by("sheetid")),
                "sheethead", ShopSheet.class);
        assertEquals(Arrays.asList("S2", "S4"), ids(byOperator));
    }
}
