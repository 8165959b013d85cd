package com.fr.android.bi.model;

import org.json.JSONObject;

/**
 * One dimension of a BI widget's configuration, kept under the key it had in "dimensions" so it
 * is written back unchanged.
 */
public class IFBIDimensionModel {
    private final String keyId;
    private final JSONObject dimension;

    public IFBIDimensionModel(String keyId, JSONObject dimension) {
        this.keyId = keyId;
        this.dimension = dimension;
    }

    public String getKeyId() {
        return keyId;
    }

    /**
     * A dimension that was null is written as JSONObject.NULL, so its key stays in the output.
     */
    public Object toJSONObject() {
        return dimension == null ? JSONObject.NULL : dimension;
    }
}
