/*
 * Describes one pie chart slice: a name, a numeric value and a color fixed at construction, plus
 * percent and angle fields.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.bean;

/**
 * 饼状图的界面详情
 */

public class PieDataEntity {
    /**
     * Sets only name, value and color; percent and angle keep 0 and nothing in this class changes
     * them, so toString shows 0.0 for both.
     */
    public PieDataEntity(String name,float value,int color){
        this.name=name;
        this.value=value ;
        this.color=color;
    }




    /**
     * 名称
     */
    private String name;
    /**
     * 值
     */
    private float value;
    /**
     * 占比率
     */
    private float percent;
    /**
     * 颜色
     */
    private int color = 0;

    /**
     * 角度
     */
    private float angle = 0 ;

    public float getValue() {
        return value;
    }


    public int getColor() {
    return color;
}
    @Override
    public String toString() {
        return "PieDataEntity{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", percent=" + percent +
                ", color=" + color +
                ", angle=" + angle +
                '}';
    }
}
