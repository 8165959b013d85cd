/*
 * Exposes the server base address to which postRequest appends each action.
 */
package com.ixrilia.slaughter.util;

import com.fr.Htps;

/**
 * 用于设置服务器地址.
 */
public final class ServerConfig {
    public static final String URL = Htps.URL;
}
