/*
 * Turns a Spring Data Query into one SQL select string, made from its field projection, criteria
 * document, sort, limit and skip. Every value goes into an ordered parameter list instead of into
 * the text. getQueryForSQL builds the string and refills the parameters field, so getParameters
 * must be read after it and only reflects the latest call. Subclasses can override exchangeQuery
 * to swap the table or query before rendering. A non-empty mycatTag is copied verbatim in front of
 * select.
 */
package com.product.storage.parser;

import com.alibaba.druid.util.StringUtils;
import com.product.util.MapAs;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 将 Query 生成 sql, 所有的值都作为 ? 参数
 */
public class QuerySelectExtractor {
    private static final Logger log = LoggerFactory.getLogger(QuerySelectExtractor.class);

    /**
     * Criteria 写出的运算符与对应的sql运算符
     */
    private static final Map<String, String> OPERATORS = MapAs.of("$ne", "<>"
            , "$gt", ">"
            , "$gte", ">="
            , "$lt", "<"
            , "$lte", "<="
            , "$in", "in"
            , "$nin", "not in");

    protected String collectionName;
    protected Query query;
    protected String mycatTag;

    /**
     * Filled in placeholder order by getQueryForSQL: condition values first, then limit and skip.
     */
    private final List<Object> parameters = new ArrayList<>();

    public QuerySelectExtractor(String collectionName, Query query, String mycatTag) {
        this.collectionName = collectionName;
        this.query = query;
        this.mycatTag = mycatTag;
    }

    /**
     * 给出实际查询的表与条件, 默认原样返回
     */
    protected Optional<Map.Entry<String, Query>> exchangeQuery(final String collectionName, final Query query) {
        return Optional.of(new AbstractMap.SimpleEntry<>(collectionName, query));
    }

    /**
     * getQueryForSQL 生成的sql对应的参数值
     */
    public Object[] getParameters() {
        return parameters.toArray();
    }

    /**
     * [mycatTag]select 字段 from 表 [where ...] [order by ...] [limit ? offset ?]
     */
    public String getQueryForSQL() {
        // Cleared so that a second call does not append to the previous call's values.
        parameters.clear();
        // Overrides must return a present Optional, because get() throws on an empty one.
        Map.Entry<String, Query> entry = exchangeQuery(collectionName, query).get();
        Query sqlQuery = entry.getValue();

        List<String> fieldList = new ArrayList<>();
        sqlQuery.getFieldsObject().forEach((fieldName, value) -> {
            // Only projections marked with integer 1 are selected and exclusions are ignored; with
            // no includes the select list falls back to *.
            if (Integer.valueOf(1).equals(value)) {
                fieldList.add(fieldName);
            }
        });

        StringBuilder buffer = new StringBuilder();
        if (!StringUtils.isEmpty(mycatTag)) {
            buffer.append(mycatTag);
        }
        buffer.append("select ").append(fieldList.isEmpty() ? "*" : String.join(", ", fieldList));
        buffer.append(" from ").append(entry.getKey());

        List<String> conditionList = new ArrayList<>();
        sqlQuery.getQueryObject().forEach((fieldName, value) -> appendCondition(conditionList, fieldName, value));
        if (!conditionList.isEmpty()) {
            buffer.append(" where ").append(String.join(" and ", conditionList));
        }

        List<String> sortList = new ArrayList<>();
        // A sort direction of 1 renders asc and any other number renders desc; for example,
        // Sort.Order.desc stores -1, which becomes desc.
        sqlQuery.getSortObject().forEach((fieldName, value) ->
                sortList.add(String.format("%1$s %2$s", fieldName, ((Number) value).intValue() == 1 ? "asc" : "desc")));
        if (!sortList.isEmpty()) {
            buffer.append(" order by ").append(String.join(", ", sortList));
        }

        // A limit of 0 means unlimited, so a skip on its own is not rendered. For limit 10 and
        // skip 20, the values 10 and 20 are appended after the condition values.
        if (sqlQuery.getLimit() > 0) {
            buffer.append(" limit ? offset ?");
            parameters.add(sqlQuery.getLimit());
            parameters.add(sqlQuery.getSkip());
        }
        log.debug("sql:{} parameters:{}", buffer, parameters);
        return buffer.toString();
    }

    /**
     * 普通值为相等条件; Document 值中每个运算符一个条件
     */
    private void appendCondition(List<String> conditionList, String fieldName, Object value) {
        // A plain value such as flag=1 becomes "flag = ?", with 1 appended to the parameters.
        if (!(value instanceof Document)) {
            conditionList.add(String.format("%1$s = ?", fieldName));
            parameters.add(value);
            return;
        }
        ((Document) value).forEach((operator, operand) -> {
            // Any operator outside OPERATORS, such as $regex, aborts rendering.
            String sign = OPERATORS.get(operator);
            if (sign == null) {
                throw new IllegalArgumentException(String.format("不支持的查询运算:%1$s", operator));
            }
            // A collection operand expands to one placeholder per element; for example, $in [S4,
            // S1, S9] gives "sheetid in (?, ?, ?)" and adds all three values.
            if (operand instanceof Collection) {
                Collection<?> values = (Collection<?>) operand;
                conditionList.add(String.format("%1$s %2$s (%3$s)", fieldName, sign, String.join(", ", Collections.nCopies(values.size(), "?"))));
                parameters.addAll(values);
            } else {
                conditionList.add(String.format("%1$s %2$s ?", fieldName, sign));
                parameters.add(operand);
            }
        });
    }
}
