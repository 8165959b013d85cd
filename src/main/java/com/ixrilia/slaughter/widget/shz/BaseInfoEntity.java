/*
 * Response wrapper that adds one info item and two item lists to flag and status.
 */
package com.ixrilia.slaughter.widget.shz;

import java.util.ArrayList;

public class BaseInfoEntity<T extends BaseItemEntity> extends BaseEntityOa {
    public ArrayList<T> typeNum;
    public T info;  //有单个对象的情况
    public ArrayList<T> infos;

}
