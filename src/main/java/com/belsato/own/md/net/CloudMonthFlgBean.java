/*
 * Holds the month-flag reply through getters and setters, so a bean-based JSON mapper can fill it.
 */
package com.belsato.own.md.net;

import java.util.List;

/**
 * Days of a month that hold cloud records; code 0 means the list is valid.
 */
public class CloudMonthFlgBean {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    /**
     * Null until setData is called; the list that was set is returned as is.
     */
    public List<String> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CloudMonthFlgBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
