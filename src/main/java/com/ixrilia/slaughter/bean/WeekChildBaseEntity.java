/*
 * Generic wrapper whose info list holds rows of a BreedChildEntity subtype C.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class WeekChildBaseEntity<C extends BreedChildEntity> extends BaseEntity {
 public   List<C> info;
}
