package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of meatPigCount: pig counts per farm.
 */
public class RzclEntity extends BaseEntity {

    public List<RZCLItemEntity> info;

}
