package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of ablactationInfoById: the weaning records of one pig.
 */
public class DuanNaiItem extends BaseEntity {

    public List<ablactation_item> info;

}
