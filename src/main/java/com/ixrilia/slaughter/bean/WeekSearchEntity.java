/*
 * Pairs a week group wrapper with a breeds child wrapper, typed G and C.
 */
package com.ixrilia.slaughter.bean;

public class WeekSearchEntity<G extends BreedGroupEntity, C extends BreedChildEntity> extends BaseEntity {
    public WeekGroupBaseEntity<G> week;
    public WeekChildBaseEntity<C> breeds;
}
