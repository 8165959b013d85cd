/*
 * Drives a set of animation targets from one progress value. setFactor hands every registered
 * shape the percentage as a fraction. clearShapes moves the current shapes into a second list, and
 * dealClearListFactor later pushes that list to the end value 1.
 */
package com.fr.android.chart;

import java.util.ArrayList;
import java.util.List;

public class IFAnimationValueSetter {
	public static final float END_ANIMATE_FACTOR = 1F;

	private List<IFAnimationSetter> list= new ArrayList<IFAnimationSetter>();

	private float factor = 0f;

	private List<IFAnimationSetter> clearList;

	public IFAnimationValueSetter() {
		list.clear();
		clearList = new ArrayList<IFAnimationSetter>();
	}

	public void addShapes(IFAnimationSetter shape) {
		// Adding a shape that is already present moves it to the end instead of storing it twice.
		if (list.contains(shape)) {
			list.remove(list.indexOf(shape));
		}
		list.add(shape);
	}

	/**
	 * 当当前系列的数据点集合发生变化 ， 如果该点在另一个数据集合中不存在的情况 。那么动画过程中不进行绘制的处理，鉴于这种情况进行另一个list记录下
	 */
	public void clearShapes(){
		// Replaces the previous cleared set, so dealClearListFactor finishes only the shapes from
		// the latest clearShapes call.
		clearList.clear();
		for(IFAnimationSetter s : list){
			clearList.add(s);
		}
		list.clear();
	}

	/**
	 * 当处于最后一次的地方进行最后的设置值 。实际上应该只在溢出的地方进行最后的设置。
	 */
	public void dealClearListFactor(){
		for(IFAnimationSetter a : clearList) {
			a.setFactor(END_ANIMATE_FACTOR);
		}
	}

	public void setFactor(float f) {
		factor = f;
		for (int i = 0; i < list.size(); i++) {
			IFAnimationSetter shape = list.get(i);
			// f is a percentage: setFactor(50) keeps 50 for getFactor but gives each shape 0.5.
			shape.setFactor((float) (f / 100.0));
		}
	}

	public float getFactor() {
		return factor;
	}
}
