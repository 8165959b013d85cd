/*
 * Serializable base that holds a server response's flag and status strings.
 */
package com.ixrilia.slaughter.widget.shz;

import java.io.Serializable;

public class BaseEntityOa implements Serializable {
    public String flag;
    public String status;
}
