package com.product.model;

/**
 * 服务调用的会话
 */
public class ServiceSession {

}
