/*
 * Adds public info, message and id_key fields to BaseEntity; each DataBean holds one id_key.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class MyBaseEntity extends BaseEntity {
    public List<DataBean> info;
    public String message;
    public String id_key;

    public class DataBean {
        public String id_key;
    }
}
