/*
 * One page of rows of type T together with a total count, exposed through getters only.
 */
package com.velritix.bean;

import java.util.List;

/**
 * 分页结果 {"rows":[...],"total":N}
 */
public class PageBean<T> {

    private List<T> rows;
    private int total;

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
