/*
 * Lists the paint states a chart shape can be in, each with an integer code, and groups them
 * through static checks for drawing, layout and disappearing.
 */
package com.fr.android.chart;

public enum IFChartPaintStateType {

    /**不绘制图形*/
    DISAPPEAR(0),
    /**尚未布局、绘制*/
    UNENABLE(1),
    /**已预布局尚未绘制*/
    ENABLE(2),
    /**直接显示的图形*/
    APPEAR(3),
    /**透明状态*/
    TRANSPARENT(4),
    /**处于消失的状态*/
    DISAPPEARING(5);

    private int code;

    IFChartPaintStateType(int code){
        this.code = code;
    }

    private static IFChartPaintStateType[] arrayOfValues;

    public static IFChartPaintStateType parse(int typecode) {
        // values() returns a new array on each call, so the first result is cached and reused.
        if (arrayOfValues == null) {
            arrayOfValues = values();
        }
        IFChartPaintStateType[] types = arrayOfValues;
        int j = types.length;

        // A linear search by code; example: parse(3) returns APPEAR, and an unknown code such as 9
        // falls back to UNENABLE.
        for(int i = 0; i < j; ++i) {
            IFChartPaintStateType preferenceType = types[i];
            if (preferenceType.code == typecode) {
                return preferenceType;
            }
        }

        return UNENABLE;
    }

    /**
     * 表明此图形是否需要绘制
     * @return - 在ENABLE/APPEAR/TRANSPARENT/DISAPPEARING 状态的图形都应该被绘制到界面
     */
    public static boolean isDraw(IFChartPaintStateType state){
        return state == APPEAR || state == ENABLE || state == TRANSPARENT || state == DISAPPEARING;
    }

    /**
     * 此状态是否需要预布局计算
     * @return - 只有在消失和不可用状态才不需要进行预布局计算
     */
    public static boolean notCalculateLayout(IFChartPaintStateType state){
        // DISAPPEARING is the only state that isDraw draws and this method also excludes from
        // layout.
        return state == DISAPPEAR || state == UNENABLE || state == DISAPPEARING;
    }

    /**
     * 图形是否处于消失状态
     */
    public static boolean isDisappear(IFChartPaintStateType state){
        return state == DISAPPEAR || state == DISAPPEARING;
    }
}
