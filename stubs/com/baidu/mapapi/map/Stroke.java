// Stand-in for the Baidu map SDK's Stroke (com.baidu.mapapi.map). No real library code.
package com.baidu.mapapi.map;

public final class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
