package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Sows (母猪) the user follows.
 */
public class my_souzhu_follow extends BaseEntity {
    public List<my_souzhu_follow_t> info;

    public class my_souzhu_follow_t {
    }
}
