package com.product.query;

import com.alibaba.fastjson.JSONObject;
import com.product.model.ServiceSession;

import java.util.List;

import org.springframework.data.mongodb.core.query.Query;

/**
 * 按JSON参数或Query对象查询表
 */
public interface TemplateQuery {

    <T> List<T> query(ServiceSession session, JSONObject paramsObject, String collectionName, Class<T> classzz);

    <T> T queryFirst(ServiceSession session, JSONObject paramsObject, String collectionName, Class<T> classzz);

    <T> List<T> query(ServiceSession session, Query query, String collectionName, Class<T> classzz);

    <T> T queryFirst(ServiceSession session, Query query, String collectionName, Class<T> classzz);
}
