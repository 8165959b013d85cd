/*
 * Holds shared chart constants: spacing and data-tip sizes, millisecond conversions, integer codes
 * for time-series, pie and mini-chart types, a default series palette, and unit labels. Unit
 * labels are kept as two index-aligned arrays: the internal keys, and the translated display
 * strings that IFInternationalUtil resolves when the class loads. getUnitKey2Value turns these
 * arrays into a lookup map on its first call. IFChartUtils cycles through CHART_COLOR_ARRAY when a
 * chart has no explicit color style.
 */
package com.fr.android.chart.base;

import android.graphics.Color;

import com.fr.android.ifbase.IFInternationalUtil;

import java.util.HashMap;

/**
 * 常量
 */
public class IFChartConstants {
    // 中文省略号
    public final static String ELLIPSIS = "\u2026";
    public final static String BLANK = "  "; // 两个空格
    public static final String SVG = "svg";
    /**
     * Upper bound of an 8-bit alpha channel, where 255 is fully opaque in Android colors.
     */
    public final static int ALPHA_MAX = 255;

    // 两点之间的间隔（线之类的）。
    public final static double GAP = 4.0D;
    public final static double AXIS_LINE_LABEL_GAP = 5.0D; // 坐标轴标题和线之间的距离
    public static final int BUBBLE_WIDTH = 8;

    // dataTip 常量
    // 上三角形的长宽
    public static final float DATA_TIP_TOP_HEIGHT = 46f;
    public static final float DATA_TIP_TOP_OFFSET = 31f;
    // 底部矩形
    public static final float DATA_TIP_BOTTOM_HEIGHT = 40f;
    public static final float DATA_TIP_BOTTOM_OFFSET = 25f;

    public static final float DATA_TIP_TEXT_GAP = 2f;
    public static final float DATA_TIP_BACK_GAP = 2f;
    public static final float DATA_TIP_LABEL_GAP = 6f;

    public final static float ARROW_GAP = 15F;

    /**
     * Built up by multiplication: 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per day,
     * all of which still fit in an int.
     */
    public final static int MINUTE_2_MILLISECOND = 1000 * 60;
    public final static int HOUR_2_MILLISECOND = MINUTE_2_MILLISECOND * 60;
    public final static int DAY_2_MILLISECOND = HOUR_2_MILLISECOND * 24;
    public final static int SECOND_2_MILLISECOND = 1000;

    // 时间序列类型
    public static final int DAY_TYPE = 1;
    public static final int MONTH_TYPE = 2;
    public static final int YEAR_TYPE = 3;
    public static final int HOUR_TYPE = 4;
    public static final int MINUTE_TYPE = 5;
    public static final int SECOND_TYPE = 6;

    // 饼图类型
    public static final int PIE_NORMAL = 1;

    // 3D迷你图类型
    public static final int BAR_STACK = 3;
    public static final int AREA_STACK = 6;
    public static final int LINE_STACK = 5;
    public static final int BAR_RENDERER = 1;
    public static final int LINE_RENDERER = 2;
    public static final int AREA_RENDERER = 4;
    public static final int BAR3D = 7;
    public static final int BAR3D_STACK = 8;

    /**
     * Index-aligned with UNIT_I18N_VALUES: the key at position i names the display string at the
     * same position, so both arrays must keep the same length and order. Index 0 stands for no
     * unit and maps to an empty string.
     */
    public static final String[] UNIT_I18N_KEYS = new String[]{"DataFunction-None", "Unit_Hundred", "Unit_Thousand", "Unit_Ten_Thousand", "Unit_Hundred_Thousand", "Unit_Million", "Unit_Ten_Million", "Unit_Hundred_Million", "Unit_Billion"};
    // 显示字符串
    public static final String[] UNIT_I18N_VALUES = new String[]{"", IFInternationalUtil.getString("fr_hundred"), IFInternationalUtil.getString("fr_thousand")
            , IFInternationalUtil.getString("fr_ten_thousand"), IFInternationalUtil.getString("fr_hundred_thousand"), IFInternationalUtil.getString("fr_million"),
            IFInternationalUtil.getString("fr_ten_million"), IFInternationalUtil.getString("fr_hundred_million"), IFInternationalUtil.getString("fr_billion")};

    // 对名称转换的映射
    private static HashMap unit_key_to_value = null;
    private static HashMap unit_value_to_key = null;

    /**
     * 根据key值 获取对应的 value
     *
     * @param key
     * @return
     */
    public static String getUnitKey2Value(String key){
        // Built lazily on the first call and then reused, so later calls only read the map.
        if (unit_key_to_value == null){
            unit_key_to_value = new HashMap();
            //初始化
            for (int i = 0; i < UNIT_I18N_KEYS.length; i++) {
                // Relies on the two arrays being index-aligned; a values array shorter than the
                // keys array would throw here.
                unit_key_to_value.put(UNIT_I18N_KEYS[i],UNIT_I18N_VALUES[i]);
            }
            // Alias so that the key None also maps to an empty display string, the same as
            // DataFunction-None. Keys not in the map yield null, so
            // getUnitKey2Value("Unit_Thousand") returns the translated thousand label while an
            // unrecognised key returns null.
            unit_key_to_value.put("None","");//一些兼容处理
        }
        //　返回对应的值
        return unit_key_to_value.containsKey(key) ? unit_key_to_value.get(key).toString() : null;
    }

    /**
     * 图形对应的默认色
     */
    public static final int[] CHART_COLOR_ARRAY = {
            Color.rgb(25, 79, 151), Color.rgb(85, 85, 85), Color.rgb(189, 107, 8), Color.rgb(0, 104, 107),
            Color.rgb(200, 45, 49), Color.rgb(98, 91, 161), Color.rgb(137, 137, 137), Color.rgb(156, 152, 0),
            Color.rgb(0, 127, 84), Color.rgb(161, 149, 197),

            Color.rgb(16, 54, 103), Color.rgb(241, 146, 114), Color.rgb(193, 140, 0), Color.rgb(54, 54, 54),
            Color.rgb(66, 111, 179), Color.rgb(102, 191, 127), Color.rgb(249, 205, 118), Color.rgb(57, 40, 132),
            Color.rgb(0, 174, 113), Color.rgb(147, 170, 214),

            Color.rgb(73, 7, 97), Color.rgb(250, 241, 75), Color.rgb(149, 83, 5), Color.rgb(1, 98, 65),
            Color.rgb(115, 136, 193), Color.rgb(143, 30, 32), Color.rgb(249, 205, 118), Color.rgb(214, 155, 1),
            Color.rgb(183, 183, 183), Color.rgb(81, 31, 144),

            Color.rgb(153, 208, 185), Color.rgb(199, 195, 0)};
}
