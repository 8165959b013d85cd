/*
 * Base class whose constructor stores headName for subclasses to read.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class ExpandBaseEnty {
    protected String headName;

    public ExpandBaseEnty(String headName) {
        this.headName = headName;
    }
}
