/*
 * Runtime exception carrying a string error code beside its message; Lombok generates getCode.
 */
package com.product.exception;

import lombok.Getter;

/**
 * 带错误码的运行时异常
 */
@Getter
public class ServiceRuntimeException extends RuntimeException {

    private final String code;

    public ServiceRuntimeException(String code, String message) {
        super(message);
        this.code = code;
    }
}
