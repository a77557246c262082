package com.product.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * 查询参数到查询条件的转换
 */
public interface QueryConvertHandler {

    /**
     * 将不在 identifyMap 中的参数转换为查询条件
     */
    <T> List<Criteria> onConvert(JSONObject paramsObject, Map<String, Integer> identifyMap, Class<T> classzz);

    /**
     * 将查询条件加入 query
     */
    Query baseCreateQuery(Query query, List<Criteria> criteriaList);
}
