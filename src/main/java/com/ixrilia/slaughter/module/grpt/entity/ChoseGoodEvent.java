package com.ixrilia.slaughter.module.grpt.entity;

/**
 * EventBus message of the order screens; type names what happened ("doneChose": the goods
 * choice is over).
 */
public class ChoseGoodEvent {
    private String type;

    public ChoseGoodEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
