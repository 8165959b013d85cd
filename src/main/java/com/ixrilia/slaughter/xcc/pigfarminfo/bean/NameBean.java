/*
 * Wraps one name; nothing in this class assigns it, so getName returns null unless it is filled
 * reflectively.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

public class NameBean {

    private String name;

    public String getName()
    {
        return name;
    }

}
