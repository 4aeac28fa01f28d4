/*
 * Read-only generic reply with no setters or constructor, so only a parser fills code and data.
 */
package com.belsato.own.md.old;

/**
 * 服务器的通用返回：code 与 data（Gson 解析）
 */
public class GsonResultBeanForPc<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
