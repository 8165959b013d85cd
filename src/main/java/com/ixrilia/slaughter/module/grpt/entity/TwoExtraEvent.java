/*
 * Carries two String values in an object derived from TypedEntity. Both constructors pass 0 to the
 * parent constructor, and with the int constructor both values stay null until set.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

public class TwoExtraEvent extends TypedEntity {

    String extraO;
    String extraTwo;

    public TwoExtraEvent(int i) {
        super(0);
    }

    public TwoExtraEvent(String extraO, String extraTwo) {
        super(0);
        this.extraO = extraO;
        this.extraTwo = extraTwo;
    }

    public String getExtraO() {
        return extraO;
    }

    public void setExtraO(String extraO) {
        this.extraO = extraO;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }


}
