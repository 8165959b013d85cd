package com.fr.android.bi.model;

import org.json.JSONObject;

/**
 * One dimension of a BI widget's settings, under its key id; written back as it was read.
 */
public class IFBIDimensionModel {

    private final String keyId;
    private final JSONObject dimension;

    public IFBIDimensionModel(String keyId, JSONObject dimension) {
        this.keyId = keyId;
        this.dimension = dimension == null ? new JSONObject() : dimension;
    }

    public String getKeyId() {
        return keyId;
    }

    public JSONObject toJSONObject() {
        return dimension;
    }
}
