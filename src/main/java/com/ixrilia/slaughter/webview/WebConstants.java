package com.ixrilia.slaughter.webview;

/**
 * Defaults of the web page screen.
 */
public class WebConstants {
    /**
     * Pattern for text that is not an address; %s is the text.
     */
    public static final String DEFAULT_SEARCH_URL = "https://www.baidu.com/s?wd=%s";
}
