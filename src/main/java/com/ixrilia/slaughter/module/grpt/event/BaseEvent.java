/*
 * Generic event that carries a type string plus, depending on which constructor is used, a key, a
 * TypedEntity payload, a source and an int level. No constructor sets both payload and key, so
 * getPayload returns null for keyed events and getKey returns null for payload events. Fields no
 * constructor sets stay null, or 0 for level.
 */
package com.ixrilia.slaughter.module.grpt.event;

import com.ixrilia.slaughter.base.TypedEntity;

public class BaseEvent<T extends TypedEntity> {
    String type;
    T payload;
    String key;
    int level;

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Shows only type and key; payload, source and level are left out of the text.
        return "BaseEvent{" +
                "type='" + type + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

    public BaseEvent(String type, String key) {
        this.type = type;
        this.key = key;
    }

    public BaseEvent(String type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public BaseEvent(String type, String key, int level) {
        this.type = type;
        this.key = key;
        this.level = level;
    }

    public String getSource() {
        return source;
    }

    String source;

    public BaseEvent(String type,String key, String source,int level ) {
        this.type = type;
        this.source=source;
        this.key = key;
        this.level = level;
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }
}
