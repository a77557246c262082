/*
 * Translates a Spring Data MongoDB Query into a SQL-style table expression and a rewritten Query
 * when the entity class declares ModelSensor annotations that assign fields to joined tables. The
 * constructor indexes the annotated fields by name. exchangeQuery splits the incoming projection,
 * sort and filter into QuerySelectField lists. If any of those fields belongs to a sensor,
 * generateTable builds a base-table-plus-inner-join clause and the query is rebuilt with
 * alias-qualified names; otherwise the superclass handles the original query. The same field
 * objects are mutated between steps, so generateFieldList must run before generateTable.
 */
package com.product.storage.parser;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.common.base.Joiner;
import com.product.util.MapAs;
import com.dorritor.core.annotation.ModelSensor;
import com.dorritor.core.annotation.ModelSensors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 根据涉及的参数 +annotation配置生成sql
 */
public class QuerySelectBeanExtractor<T> extends QuerySelectExtractor {
    private static final Logger log = LoggerFactory.getLogger(QuerySelectBeanExtractor.class);

    /**
     * Entity class whose ModelSensor annotations decide which fields come from joined tables.
     */
    private Class<T> classzz;
    private ModelSensor[] sensors;
    /**
     * Maps each annotated field name to the first sensor that lists it, so a field named by
     * several sensors always joins through the first one's alias.
     */
    private Map<String, ModelSensor> sensorMap;

    public QuerySelectBeanExtractor(String collectionName, Query query, String mycatTag, Class<T> classzz) {
        super(collectionName, query, mycatTag);
        this.classzz = classzz;

        this.sensors = null;
        sensorMap = new HashMap<>();

        // Checking both annotation types covers a single ModelSensor and repeated ones held in the
        // ModelSensors container; getAnnotationsByType returns either form as a flat array.
        if (this.classzz.isAnnotationPresent(ModelSensors.class) || this.classzz.isAnnotationPresent(ModelSensor.class)) {
            sensors = this.classzz.getAnnotationsByType(ModelSensor.class);

            for (ModelSensor sensor : sensors) {
                System.out.println(String.format("tableName:%1$s Alias:%2$s Relation:%3$s Fields:%4$s", sensor.tableName(), sensor.tableAlias(), sensor.conjunction(), Joiner.on(",").join(sensor.fields())));

                for (String fieldName : sensor.fields()) {
                    if (!sensorMap.containsKey(fieldName)) {
                        sensorMap.put(fieldName, sensor);
                    }
                }
            }
        }
    }

    /**
     * Prints each part of the query as JSON for debugging, printing an empty string in place of a
     * null document.
     */
    private void output(Query query) {
        System.out.println(String.format("--->query.getQueryObject:%1$s", JSON.toJSONString(query.getQueryObject() == null ? "" : query.getQueryObject())));
        System.out.println(String.format("--->query.getHint:%1$s", JSON.toJSONString(query.getHint() == null ? "" : query.getHint())));
        System.out.println(String.format("--->query.getLimit:%1$s", JSON.toJSONString(query.getLimit())));
        System.out.println(String.format("--->query.getFieldsObject:%1$s", JSON.toJSONString(query.getFieldsObject() == null ? "" : query.getFieldsObject())));
        System.out.println(String.format("--->query.getSkip:%1$s", JSON.toJSONString(query.getSkip())));
        System.out.println(String.format("--->query.getSortObject:%1$s", JSON.toJSONString(query.getSortObject() == null ? "" : query.getSortObject())));
    }

    /**
     * 生成field、order field 与 query field
     * @param query
     * @param fieldList
     * @param sortList
     * @param queryList
     */
    private Map.Entry<Boolean, Boolean> generateFieldList(final Query query, final List<QuerySelectField> fieldList, final List<QuerySelectField> sortList, final List<QuerySelectField> queryList) {
        // The result pair (isAllField, isSensors) is carried as the only entry of a one-element
        // map; isSensors becomes true when any projected, sorted or filtered field is in
        // sensorMap, which sends exchangeQuery down the join path.
        Map<Boolean, Boolean> responseMap = new HashMap<>();
        boolean isAllField = false;
        boolean isSensors = false;

        if (query != null) {
                if (query.getFieldsObject() != null) {
                    Document fieldObj = query.getFieldsObject();
                    // An empty projection means all columns, so "*" is emitted and then every
                    // sensor field is appended with its table alias; with any sensor declared,
                    // isSensors is therefore true even if the query never names a sensor field.
                    if (fieldObj.keySet().isEmpty()) {
                        isAllField = true;

                        QuerySelectField field = new QuerySelectField();
                        field.setFieldName("*");
                        field.setAliasName("");
                        fieldList.add(field);

                        //根据sensors的设置追加关联表字段
                        Iterator<String> iterator = sensorMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            isSensors = true;
                            String fieldName = iterator.next();
                            QuerySelectField addField = new QuerySelectField();
                            fieldList.add(addField);

                            addField.setFieldName(fieldName);
                            addField.setAliasName(sensorMap.get(fieldName).tableAlias());
                        }
                    } else {
                        for (String key : fieldObj.keySet()) {
                            Object value = fieldObj.get(key);
                            // Only fields included with an Integer value of 1 become columns;
                            // exclusions such as {"name": 0} and non-Integer values such as
                            // Boolean true are skipped.
                            if (value instanceof Integer && (Integer) value == 1) {
                                QuerySelectField field = new QuerySelectField();
                                fieldList.add(field);

                                field.setFieldName(key);

                                if (sensorMap.containsKey(key)) {
                                    ModelSensor sensor = sensorMap.get(key);
                                    field.setAliasName(sensor.tableAlias());
                                    isSensors = true;
                                } else {
                                    field.setAliasName("");
                                }
                            }
                        }
                    }
                }

                if (query.getSortObject() != null) {
                    Document fieldObj = query.getSortObject();
                    Iterator<String> iterator = fieldObj.keySet().iterator();

                    while (iterator.hasNext()) {
                        String fieldName = iterator.next();
                        Object fieldValue = fieldObj.get(fieldName);

                        QuerySelectField field = new QuerySelectField();
                        sortList.add(field);

                        field.setFieldName(fieldName);
                        // The sort value is kept as the direction (1 or -1) and converted to a
                        // Sort.Direction later in exchangeQuery.
                        field.setFieldValue(fieldValue);
                        if (sensorMap.containsKey(fieldName)) {
                            ModelSensor sensor = sensorMap.get(fieldName);
                            field.setAliasName(sensor.tableAlias());
                            isSensors = true;
                        } else {
                            field.setAliasName("");
                        }
                    }
                }

                if (query.getQueryObject() != null) {
                    Document fieldObj = query.getQueryObject();
                    // Only top-level keys are read; a value that is an operator document such as
                    // {"$gt": 5} is stored whole as the field value.
                    Iterator<String> iterator = fieldObj.keySet().iterator();

                    while (iterator.hasNext()) {
                        String fieldName = iterator.next();
                        Object fieldValue = fieldObj.get(fieldName);

                        QuerySelectField field = new QuerySelectField();
                        queryList.add(field);

                        field.setFieldName(fieldName);
                        field.setFieldValue(fieldValue);

                        if (sensorMap.containsKey(fieldName)) {
                            ModelSensor sensor = sensorMap.get(fieldName);
                            field.setAliasName(sensor.tableAlias());
                            isSensors = true;
                        } else {
                            field.setAliasName("");
                        }
                    }
                }
        }

        responseMap.put(isAllField, isSensors);
        return responseMap.entrySet().stream().findFirst().get();
    }

    /**
     * Collects the distinct sensors referenced by any field, in first-seen order, and emits one
     * inner join per sensor after the base table.
     */
    private String generateTable(List<QuerySelectField> fieldList, List<QuerySelectField> sortList, List<QuerySelectField> queryList) {
        Set<ModelSensor> sensorSet = new LinkedHashSet<>();
        List<QuerySelectField> allFieldList = new ArrayList<>();

        allFieldList.addAll(fieldList);
        allFieldList.addAll(sortList);
        allFieldList.addAll(queryList);

        for (QuerySelectField field: allFieldList) {
            if (StringUtils.isEmpty(field.getAliasName())) {
                // Writing the base alias into the shared field objects means exchangeQuery later
                // sees every field qualified, including "*" as TA.*.
                field.setAliasName("TA");
            }
            if (sensorMap.containsKey(field.getFieldName())) {
                ModelSensor sensor = sensorMap.get(field.getFieldName());
                sensorSet.add(sensor);
            }
        }

        StringBuffer buffer = new StringBuffer();
        // Uses the inherited collectionName; for example, base "orders" plus a sensor with table
        // "user", alias "U" and conjunction "TA.uid = U.id" yields "orders TA  inner join user U
        // on TA.uid = U.id ".
        buffer.append(String.format("%1$s TA ", collectionName));

        Iterator<ModelSensor> iterator = sensorSet.iterator();
        while (iterator.hasNext()) {
            ModelSensor sensor = iterator.next();
            buffer.append(String.format(" inner join %1$s %2$s ", sensor.tableName(), sensor.tableAlias()));
            buffer.append(String.format(" on %1$s ", sensor.conjunction()));
        }

        return buffer.toString();
    }

    /**
     * Returns the join table expression paired with a rebuilt Query when any sensor field is
     * referenced; otherwise it defers to the superclass with the original query.
     */
    @Override
    protected Optional<Map.Entry<String, Query>> exchangeQuery(final String collectionName, final Query query) {
        List<QuerySelectField> fieldList = new ArrayList<>();
        List<QuerySelectField> sortList = new ArrayList<>();
        List<QuerySelectField> queryList = new ArrayList<>();

        output(query);
        Map.Entry<Boolean, Boolean> entry = generateFieldList(query, fieldList, sortList, queryList);
        boolean isSensors = entry.getValue();

        if (isSensors) {
            String tableName = generateTable(fieldList, sortList, queryList);

            Query nQuery = new Query();

            if (queryList.size() > 0) {
                for (QuerySelectField field : queryList) {
                    // Each filter becomes an equality on "alias.field", e.g. {"status": 1} becomes
                    // TA.status is 1.
                    Criteria criteria = Criteria.where(String.format("%1$s.%2$s", field.getAliasName(), field.getFieldName())).is(field.getFieldValue());
                    nQuery.addCriteria(criteria);
                }
            }

            for (QuerySelectField queryField : fieldList) {
                // After generateTable every alias is filled, so the else branch is taken only if
                // an alias is still empty.
                if (!StringUtils.isEmpty(queryField.getAliasName())) {
                    nQuery.fields().include(String.format("%1$s.%2$s", queryField.getAliasName(), queryField.getFieldName()));
                } else {
                    nQuery.fields().include(queryField.getFieldName());
                }
            }

            // Paging is copied unchanged; only the filter, projection and sort are rewritten.
            nQuery.limit(query.getLimit());
            nQuery.skip(query.getSkip());

            if (sortList.size() > 0) {
                List<Sort.Order> orders = new ArrayList<>();
                for (QuerySelectField field : sortList) {
                    String fieldName = String.format("%1$s.%2$s", field.getAliasName(), field.getFieldName());
                    Integer orderValue = TypeUtils.castToInt(field.getFieldValue());

                    // Any sort value other than 1, such as -1, maps to descending.
                    Sort.Order order = new Sort.Order(orderValue.equals(1) ? Sort.Direction.ASC : Sort.Direction.DESC, fieldName);
                    orders.add(order);
                }
                Sort sort = Sort.by(orders);
                nQuery.with(sort);

            }

            // The key is the FROM-clause text from generateTable and the value is the rewritten
            // query.
            Map<String, Query> responseMap = MapAs.of(tableName, nQuery);
            return responseMap.entrySet().stream().findFirst();
        }

        return super.exchangeQuery(collectionName, query);
    }
}
