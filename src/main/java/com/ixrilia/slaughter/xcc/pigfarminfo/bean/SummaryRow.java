/*
 * Holds a row title and its text, set once in the constructor and read only through the getters.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

/**
 * One (title, content) line of the yesterday's-production tables.
 */
public class SummaryRow {

    private String title;
    private String content;

    public SummaryRow(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
