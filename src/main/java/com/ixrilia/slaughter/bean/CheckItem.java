package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of checkInfoById: the check records of one pig.
 */
public class CheckItem extends BaseEntity {

    public List<check_item> info;

}
