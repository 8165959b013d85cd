/*
 * Response wrapper that adds one info item and a message to flag and status.
 */
package com.ixrilia.slaughter.widget.shz;

public class BaseInfoEntityX1<T extends BaseItemEntity> extends BaseEntityOa {
    public T info;
    public String message;

}
