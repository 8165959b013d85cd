/*
 * Pairs a code with its display label; toString returns the label, or "" when it is null.
 */
package com.ixrilia.slaughter.util;

public class LabelItem {
	private String code, label;
	public LabelItem(String code, String label) {
		this.code = code;
		this.label = label;
	}

	/**
	 * Stores "" over a null code.
	 */
	public String getCode() {
		if (code == null) {
			code = "";
		}
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label == null ? "" : label;
	}
}
