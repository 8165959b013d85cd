/*
 * A response wrapper whose info field holds a list of birth_item entries.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class BirthItem extends BaseEntity {

    public List<birth_item> info;

}
