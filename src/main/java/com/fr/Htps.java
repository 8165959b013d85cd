package com.fr;

import com.ixrilia.slaughter.ui.ApiConfig;

/**
 * Base address of the breeding backend. It ends with "/", since every action is appended to it
 * and Retrofit needs the slash. It is read from the server setting (see {@link ApiConfig#url}),
 * so it is not a compile-time constant that callers would copy.
 */
public final class Htps {

    public static final String URL = ApiConfig.url("http://203.0.113.10:8080/breed/");

    private Htps() {
    }
}
