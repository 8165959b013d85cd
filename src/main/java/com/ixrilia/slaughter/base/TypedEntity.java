/*
 * Item base that carries an int type, which BaseRecyclerAdapter returns as the view type.
 */
package com.ixrilia.slaughter.base;

public class TypedEntity {
    public int entityType;

    public TypedEntity(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityType() {
        return entityType;
    }
}
