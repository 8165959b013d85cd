package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of getDieCauseType: death types and death causes.
 */
public class CauseTypeEntity extends BaseEntity {

    public CauseInfo info;

    public static class CauseInfo {
        public List<BaseDict> type;
        public List<BaseDict> cause;
    }
}
