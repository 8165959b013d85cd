/*
 * Maps an integer code to an animation type. parse scans a lazily cached copy of values() and
 * falls back to DEFAULT for any code it does not match, so parse(9) gives DEFAULT.
 */
package com.fr.android.chart;

public enum IFAnimationType {
	NONE(0),
	DEFAULT(1),
	CHOSEN(2),
	CHOSEN_STACK(3),
	RANDOM(4);

	private int type;
	private IFAnimationType(int type) {
		this.type = type;
	}

	private static IFAnimationType[] arrayOfValues;

	public static IFAnimationType parse(int i) {
		if(arrayOfValues == null) {
			arrayOfValues = IFAnimationType.values();
		}
		for(IFAnimationType v : arrayOfValues) {
			if(v.type == i) {
				return v;
			}
		}
		return DEFAULT;
	}
}
