/*
 * Holds a single mutable title that a tab binds as its text.
 */
package com.pelmebex.phf.bean;

/**
 * One tab title in the analysis tab strip.
 */
public class QueryBean {
    public String title;

    public QueryBean(String title) {
        this.title = title;
    }
}
