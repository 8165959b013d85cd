package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Pig dorms (猪舍) the user follows.
 */
public class my_zhuok_follow extends BaseEntity {
    public List<my_zhuok_follow_t> info;

    public class my_zhuok_follow_t {
    }
}
