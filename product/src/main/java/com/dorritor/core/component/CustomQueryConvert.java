/*
 * Turns every request parameter that is not a key of identifyMap into an equality Criteria, in the
 * JSONObject's entry order, and baseCreateQuery adds each one to the given Query. Example:
 * {"flag":1,"page_no":2} with page_no in identifyMap yields one criterion, flag is 1.
 */
package com.dorritor.core.component;

import com.alibaba.fastjson.JSONObject;
import com.product.service.QueryConvertHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 默认的查询条件转换: 每个参数都是相等条件
 */
public class CustomQueryConvert implements QueryConvertHandler {

    @Override
    public <T> List<Criteria> onConvert(JSONObject paramsObject, Map<String, Integer> identifyMap, Class<T> classzz) {
        List<Criteria> criteriaList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : paramsObject.entrySet()) {
            // Only the presence of the key counts; the Integer mapped to it is never read.
            if (!identifyMap.containsKey(entry.getKey())) {
                criteriaList.add(Criteria.where(entry.getKey()).is(entry.getValue()));
            }
        }
        return criteriaList;
    }

    @Override
    public Query baseCreateQuery(Query query, List<Criteria> criteriaList) {
        // Mutates the Query passed in and returns that same instance, not a copy.
        for (Criteria criteria : criteriaList) {
            query.addCriteria(criteria);
        }
        return query;
    }
}
