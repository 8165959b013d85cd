/*
 * Chinese label tables for pig types, statuses, events, breeds and chart colors, plus two lookups.
 * toLabel folds a detailed boar or sow state into its short label, and toCode turns a state or
 * event label into its numeric code string. Both rebuild their map on every call and return an
 * empty string for an unknown or null key.
 */
package com.ixrilia.slaughter.xcc.utils;

import com.ixrilia.slaughter.R;

import java.util.HashMap;
import java.util.Map;

public class PigStatusMapper {
    //创建字典
    public interface PigDictionary {
        String[] sowTypeLabels = {"母猪", "公猪"};//猪只性别类型
        String[] yesNoLabels = {"是", "否"};//是否列表
        String[] pigStatusLabels = {"后备", "淘汰", "死亡", "在场"};//猪只状态
        String[] eventLabels = {"后备", "空怀", "怀孕", "哺乳", "断奶", "淘汰", "死亡", "转出"};//生产日志记录类型

        String[] breedLabels = {"比系", "丹系", "法系", "加系", "美系", "挪系",
                "瑞典", "台湾", "英系", "自繁", "其他"};//品种列表
        String[] boarTypeLabels = {"后备公猪", "种公猪"};//公猪入栏类型列表
        String[] sowStateLabels = {"后备母猪", "后备空怀母猪", "怀孕母猪", "哺乳母猪",
                "返情空怀母猪", "流产空怀母猪", "妊检空怀母猪", "断奶空怀母猪"};//母猪状态列表

    }

    //昨日数据的类型，分别是配种，分娩和断奶
    public interface YesterdayLabels {
        String[] yesterdayEventLabels = {"昨日配种", "昨日分娩", "昨日断奶"};
    }

    //颜色显示
    public interface BreedColors {
        int[] breedColorIds = {R.color.breed_pie_color_heigh_blue, R.color.breed_pie_color_red, R.color.breed_pie_color_high_yellow,
                R.color.breed_pie_color_green, R.color.breed_pie_color_low_blue};
    }

    /**
     * Public mutable statics that start at 0 and are visible to all code that reads or writes
     * them.
     */
    public static int lastIndex = 0;
    public static int lastCode = 0;


    /**
     * 将内容转换为标签
     */
    public static String toLabel(String c) {
        Map<String, String> map = new HashMap<>();
        // Boar types map to pig-status labels (reserve or on site), while sow states map to event
        // labels. For example, 返情空怀母猪 and 流产空怀母猪 both become 空怀.
        map.put("后备公猪", "后备");
        map.put("种公猪", "在场");
        map.put("后备母猪", "后备");
        map.put("后备空怀母猪", "空怀");
        map.put("怀孕母猪", "怀孕");
        map.put("哺乳母猪", "哺乳");
        map.put("返情空怀母猪", "空怀");
        map.put("流产空怀母猪", "空怀");
        map.put("妊检空怀母猪", "空怀");
        map.put("断奶空怀母猪", "断奶");
        return map.get(c) != null ? map.get(c) : "";

    }

    /**
     * 将描述转换为code
     */
    public static String toCode(String s) {
        Map<String, String> map = new HashMap<>();
        map.put("后备公猪", "500581");
        map.put("种公猪", "500583");
        map.put("后备", "502978");
        map.put("在场", "502986");
        map.put("淘汰", "502983");
        map.put("死亡", "502984");
        // A repeated put with the same key and value leaves the map unchanged, so the repeats here
        // change no code.
        map.put("在场", "502986");
        map.put("后备母猪", "500582");
        map.put("后备空怀母猪", "501575");
        map.put("怀孕母猪", "500584");
        map.put("哺乳母猪", "500585");
        map.put("返情空怀母猪", "500586");
        map.put("流产空怀母猪", "500587");
        map.put("妊检空怀母猪", "500588");
        map.put("断奶空怀母猪", "500589");
        map.put("后备", "502978");
        map.put("空怀", "502982");
        map.put("怀孕", "502979");
        map.put("哺乳", "502980");
        map.put("断奶", "502981");
        map.put("死亡", "502984");
        map.put("转出", "502985");
        return map.get(s) != null ? map.get(s) : "";
    }


}
