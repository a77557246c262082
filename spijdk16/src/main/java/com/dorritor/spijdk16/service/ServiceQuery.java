package com.dorritor.spijdk16.service;

import java.util.List;
import java.util.Map;

/**
 * 获取SPI注册信息
 */
public interface ServiceQuery {

    /**
     * 获取SPI注册信息
     */
    List<Map<String,Object>> query(Map<String, Object> options, boolean isProject);

    <T> T queryFirst(Map<String, Object> options, boolean isProject);

}
