package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A save request kept on the device (service name and its form fields) until the server answers,
 * so the list screen can ask for the saved record again.
 */
public class SaveLocalEntity implements Serializable {

    private String url;
    private Map<String, String> params;

    public SaveLocalEntity(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
