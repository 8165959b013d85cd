/*
 * Generic response holder that pairs a list of BaseItemEntity subtypes with a message string, on
 * top of BaseEntityOa.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseEntityOa;
import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

import java.util.ArrayList;

public class BaseInfoEntityX<T extends BaseItemEntity> extends BaseEntityOa {
    public ArrayList<T> info;
    public String message;

}
