package com.fr.android.tools;

/**
 * One use of an SDK feature: its kind (e.g. "Widget", "Offline") and name.
 */
public class IFFeature {
    private final String kind;
    private final String name;

    private IFFeature(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public static IFFeature createFeature(String kind, String name) {
        return new IFFeature(kind, name);
    }

    @Override
    public String toString() {
        return kind + "/" + name;
    }
}
