/*
 * Maps an integer code to whether the chart animates. parse scans a lazily cached copy of values()
 * and returns ANIMATE for any code it does not match, so parse(5) gives ANIMATE.
 */
package com.fr.android.chart;

public enum IFChartActionModel {
	ANIMATE(0),
	NOANIMATE(1);

	private int action;
	private IFChartActionModel(int action) {
		this.action = action;
	}

	private static IFChartActionModel[] arrayOfValues;

	public static IFChartActionModel parse(int i) {
		if(arrayOfValues == null) {
			arrayOfValues = IFChartActionModel.values();
		}

		for(IFChartActionModel v : arrayOfValues) {
			if(v.action == i) {
				return v;
			}
		}
		return ANIMATE;
	}
}
