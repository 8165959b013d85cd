/*
 * Reads a JSON layout description from a raw resource. When the root type is "border", it takes
 * the "el" of the item whose region is "center". It then rewrites each child item's size and
 * position so adjacent components end up COMP_INTERVAL units apart. Reading or parsing failures
 * yield an empty JSONObject. Any non-border type also leaves the result empty, so callers get an
 * object without items.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;

import com.github.jdsjlzx.R;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTools {
    /**
     * Gap between neighbouring components in layout units; each inner edge gives up half of it.
     */
    private final static int COMP_INTERVAL = 4;

    private static JSONObject getData(Context context) {
        // 1.获取资源中的演示数据文件
        InputStream is = context.getResources().openRawResource(R.color.abc_background_cache_hint_selector_material_light);
        // 现在的is代表了一个字节流,接下来我们要把字节流转换成字符串
        StringBuilder builder = new StringBuilder();
        Scanner in = null;
        try {
            in = new Scanner(is, "UTF-8");
            // Lines are joined without separators, which JSON parsing tolerates.
            while (in.hasNextLine()) {
                String line = in.nextLine();
                builder.append(line);
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                in.close();
            }
        }
        // Stays an empty object if the text is not valid JSON, since the parse error is swallowed.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(builder.toString());
        } catch (JSONException e) {

        }
        return data;
    }

    public static JSONObject getLayoutData(Context context) {
        JSONObject result;
        JSONObject source = getData(context);
        result = new JSONObject();

        String type = source.optString("type");
        if ("border".equals(type)) {
            //只取中间
            JSONArray items = source.optJSONArray("items");
            // Assumes a border layout has an "items" array; if several items are "center", the
            // last one wins.
            for (int i = 0, size = items.length(); i < size; i++) {
                JSONObject comp = items.optJSONObject(i);
                String region = comp.optString("region");
                if ("center".equals(region)) {
                    result = comp.optJSONObject("el");
                }
            }
        }
        try {
            fixAndScale(result, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按组件之间的间隙修正各组件的位置和宽高
     *
     * @throws JSONException
     */
    private static void fixAndScale(JSONObject layoutElement, Context context) throws JSONException {
        int windowWidth = IFLabUtils.getWindowWidth(context);
        int windowHeight = IFLabUtils.getWindowHeight(context);
        int fitLayoutWidth = layoutElement.optInt("fitLayoutWidth");
        int fitLayoutHeight = layoutElement.optInt("fitLayoutHeight");
        boolean compState = layoutElement.optBoolean("compState");
        boolean appRelayout = layoutElement.optBoolean("appRelayout");

        JSONArray children = layoutElement.optJSONArray("items");
        if (children == null) {
            return;
        }
        // Each child adjusts only its own box, using the layout's total size to tell edge items
        // from inner ones.
        for (int i = 0, size = children.length(); i < size; i++) {
            JSONObject comp = children.optJSONObject(i);
            int width = comp.optInt("width");
            int height = comp.optInt("height");
            int x = comp.optInt("x");
            int y = comp.optInt("y");
            // With fitLayoutWidth 400, an item at x 0 with width 200 becomes width 198 at x 0. An
            // item at x 200 with width 200 touches the right edge, so it becomes width 198 at x
            // 202. The gap between them is 202 - 198 = 4.
            comp.put("width", getTrueWidthOrHeight(width, x, fitLayoutWidth));
            comp.put("height", getTrueWidthOrHeight(height, y, fitLayoutHeight));
            // 非边缘的组件偏移半个间隙
            comp.put("x", x * 1.0F + (x == 0 ? 0 : COMP_INTERVAL / 2));
            comp.put("y", y * 1.0F + (y == 0 ? 0 : COMP_INTERVAL / 2));
        }
    }

    /**
     * 获取修改后的组件宽度和高度, 布局文件中的组件和组件之间的间隙是COMP_INTERVAL
     *
     * @param oldWH 原宽度或高度
     * @param oldXY 原横坐标或纵坐标
     * @param allWH 布局的总宽度或总高度
     * @return 计算得出的控件宽度和高度
     */
    private static float getTrueWidthOrHeight(float oldWH, float oldXY, float allWH) {
        // Full-span items keep their size. Items touching one edge lose half a gap, and inner
        // items lose a whole gap, half on each side. For example, x 100 and width 100 in a width
        // of 400 gives 96.
        if (oldWH != allWH && ((oldXY == 0) || (allWH == oldXY + oldWH))) {
            oldWH = oldWH - COMP_INTERVAL / 2;
        } else if (oldWH != allWH && (oldXY != 0) && (allWH != oldXY + oldWH)) {
            oldWH = oldWH - COMP_INTERVAL;
        }
        return oldWH;
    }
}
