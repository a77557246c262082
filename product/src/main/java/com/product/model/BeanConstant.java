/*
 * Paging defaults: a zero-based page number and twenty rows per page.
 */
package com.product.model;

/**
 * 常量定义
 */
public class BeanConstant {

    /**
     * 分页默认值, 页号从0开始(PageRequest)
     */
    public static class QueryPage {
        public static final Integer DEFAULT_PAGENO = 0;
        public static final Integer DEFAULT_PAGESIZE = 20;
    }
}
