package com.ixrilia.slaughter.ui;

/**
 * Server addresses of the office backend, and the one setting that moves every server address.
 * <p>
 * The system property {@link #SERVER_PROPERTY} holds a base such as {@code http://127.0.0.1:8080}.
 * When it is set, {@link #url(String)} puts it in place of the scheme, host and port of an address
 * written in the code; when it is unset, the written address is used as it is.
 */
public final class ApiConfig {

    /** Name of the system property that gives the base of every server address. */
    public static final String SERVER_PROPERTY = "slaughter.server";

    /** Base of every office path (login, Audit/..., LeadeQuery/...); ends with "/". */
    public static String BASE_URL = url("http://oa.example/oa/");

    /** Base of the office web app, used for the apppics picture GET; ends with "/". */
    public static String baseUrl = BASE_URL;

    private ApiConfig() {
    }

    /**
     * Returns the given fixed address with its scheme, host and port replaced by the setting, or
     * the address itself when the setting is unset or the address has no scheme.
     */
    public static String url(String fixed) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (fixed == null || server == null || server.trim().length() == 0) {
            return fixed;
        }
        int scheme = fixed.indexOf("://");
        if (scheme < 0) {
            return fixed;
        }
        int end = fixed.length();
        for (int i = scheme + 3; i < fixed.length(); i++) {
            char c = fixed.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + fixed.substring(end);
    }
}
