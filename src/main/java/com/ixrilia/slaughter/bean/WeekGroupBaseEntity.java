/*
 * Generic wrapper whose info list holds rows of a BreedGroupEntity subtype G.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class WeekGroupBaseEntity<G extends BreedGroupEntity> extends BaseEntity {
    public List<G> info;
}
