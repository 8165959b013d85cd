/*
 * Process-wide mutable statics holding the session token and login object.
 */
package com.ixrilia.slaughter.entity;

import com.fr.Login;

public class God {

    public static String TOKEN = "";

    public static Login sLogin;

}
