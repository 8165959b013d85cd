/*
 * Read-only flag and count; only same-package code can set either field.
 */
package com.ixrilia.slaughter.module.grpt.event;

public class EventFlags {
    boolean enabled;
    int count;

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }
}
