/*
 * Adds to BaseEntity a public info list of one_no_item objects.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class OneNoItem extends BaseEntity {

    public List<one_no_item> info;
}
