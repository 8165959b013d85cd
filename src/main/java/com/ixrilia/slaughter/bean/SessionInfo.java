/*
 * Holds a flag and an info string, a UserInfo and a list of OtherStatisticsItem, with plain
 * accessors and a toString that nests the toString of the user and of each list entry.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class SessionInfo implements Serializable {

    /**
     * Fixed so that serialized instances still load after compatible class changes; a different
     * value makes deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544610464481L;
    private String flag;
    private String info;
    private UserInfo usrinfo;
    private List<OtherStatisticsItem> resinfo;

    public List<OtherStatisticsItem> getResinfo() {
        return resinfo;
    }

    public void setResinfo(List<OtherStatisticsItem> resinfo) {
        this.resinfo = resinfo;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public UserInfo getUsrinfo() {
        return usrinfo;
    }

    public void setUsrinfo(UserInfo usrinfo) {
        this.usrinfo = usrinfo;
    }

    @Override
    public String toString() {
        return "SessionInfo{" +
                "flag='" + flag + '\'' +
                ", info='" + info + '\'' +
                ", usrinfo=" + usrinfo +
                ", resinfo=" + resinfo +
                '}';
    }
}
