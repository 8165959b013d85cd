/*
 * Selection item backed by a code and its name, which it adapts to BaseItemEntity and
 * GetSpinnerSelectCallBack.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.GetSpinnerSelectCallBack;

public class JfkmClfEntity extends BaseItemEntity implements GetSpinnerSelectCallBack {

    private String ccode_nm;
    private String ccode;

    public String getCcode_nm() {
        return ccode_nm;
    }

    public void setCcode_nm(String ccode_nm) {
        this.ccode_nm = ccode_nm;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    /**
     * Returns the name alone, which is null if it was never set.
     */
    @Override
    public String toString() {
        return ccode_nm;
    }

    /**
     * Compares by code, while getSelect pairs the code with the name.
     */
    @Override
    public String getCompare() {
        return ccode;
    }

    @Override
    public Dict getSelect() {
        return new Dict(ccode, ccode_nm);
    }
}
