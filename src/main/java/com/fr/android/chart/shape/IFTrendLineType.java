/*
 * Trend line kinds, each with a fixed integer code; parse maps a code back to its kind and falls
 * back to LINEAR for unknown codes.
 */
package com.fr.android.chart.shape;

/**
 * 趋势线线型
 *
 */
public enum IFTrendLineType {
	LINEAR(0), // 线性
	POLYNOMIAL(1), // 多项式
	LOG(2), // 对数
	EXPONENT(3), // 指数
	POWER(4), // 幂
	MA(5); // 均线

	private int code;

	private IFTrendLineType(int code) {
		this.code = code;
	}

	public int toInt() {
		return this.code;
	}

	private static IFTrendLineType[] arrayOfValues;

	public static IFTrendLineType parse(int code) {
		// Cached once, since every values() call returns a new array.
		if (arrayOfValues == null) {
			arrayOfValues = IFTrendLineType.values();
		}

		for (IFTrendLineType item : arrayOfValues) {
			if (item.code == code) {
				return item;
			}
		}

		return IFTrendLineType.LINEAR;
	}

}
