/*
 * Maps numeric meter type codes to constants. parse scans them, caching values() on first use, and
 * falls back to NORMAL.
 */
package com.fr.android.chart.plot;

/**
 * 仪表盘生成类型
 */
public enum IFMeterType {
	NORMAL(0), BLUE(1), SIMPLE(2);

	private int type;

    IFMeterType(int type) {
		this.type = type;
	}

	private static IFMeterType[] arrayOfValues;

	public static IFMeterType parse(int type) {

		if (arrayOfValues == null) {
			arrayOfValues = IFMeterType.values();
		}

		for (IFMeterType se : arrayOfValues) {
			if (se.type == type) {
				return se;
			}
		}

		return NORMAL;
	}
}
