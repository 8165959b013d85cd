/*
 * Wraps a list of SHZEntity rows and a message, with the flag and status inherited from
 * BaseEntityOa, and prints all four in toString.
 */
package com.ixrilia.slaughter.widget.shz;

import java.util.List;

public class TJEntity extends BaseEntityOa {

    /**
     * Public as well as exposed through accessors, so code may change info and message without the
     * setters.
     */
    public List<SHZEntity> info;
    public String message;

    @Override
    public String toString() {
        return "TJEntity{" +
                "info=" + info +
                ", message='" + message + '\'' +
                ", flag='" + flag + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public List<SHZEntity> getInfo() {
        return info;
    }

    public void setInfo(List<SHZEntity> info) {
        this.info = info;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
