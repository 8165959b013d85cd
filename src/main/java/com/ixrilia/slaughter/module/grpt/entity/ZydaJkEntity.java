/*
 * Adds two department fields and two person fields to BaseItemEntity, each stored and returned
 * unchanged by its setter and getter; the two codes are ints defaulting to 0 and the two names are
 * Strings defaulting to null.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

public class ZydaJkEntity extends BaseItemEntity {
    private String cdepname;
    private int cdepcode;
    private int cpersoncode;
    private String cpersonname;

    public String getCdepname() {
        return cdepname;
    }

    public void setCdepname(String cdepname) {
        this.cdepname = cdepname;
    }

    public int getCdepcode() {
        return cdepcode;
    }

    public void setCdepcode(int cdepcode) {
        this.cdepcode = cdepcode;
    }

    public int getCpersoncode() {
        return cpersoncode;
    }

    public void setCpersoncode(int cpersoncode) {
        this.cpersoncode = cpersoncode;
    }

    public String getCpersonname() {
        return cpersonname;
    }

    public void setCpersonname(String cpersonname) {
        this.cpersonname = cpersonname;
    }
}
