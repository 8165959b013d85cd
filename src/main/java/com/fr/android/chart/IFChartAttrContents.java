/*
 * Describes the content of series labels: position, text style, guide-line flag, label text and
 * two number formats. The JSON constructor reads each field in turn. It then Base64-decodes
 * "valueFormat" and "percentFormat" using the server encoding and turns each into a Format through
 * IFFormatFactory.
 */
package com.fr.android.chart;

import android.util.Base64;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPosition;

import java.text.Format;

import org.json.JSONObject;

/**
 * 提示的内容
 */
public class IFChartAttrContents extends IFDataSeriesCondition {
	public static final String[] SEPARATOR = new String[]{",", ".", ";", " ", "BR"};
	public static final String RELINE_SEPARATION = "\n";
	private IFPosition position = IFPosition.NULL;
	private IFChartTextAttr textAttr;
	private boolean isShowGuildLine;
	private Format format = null;
	private Format percentFormat = null;
	private String seriesLabel;

	public IFChartAttrContents(){
		// this(null) returns at once, so the no-arg form ends with a new text style, an empty
		// label, position NULL, no guide line and both formats null.
		this(null);
		this.textAttr = new IFChartTextAttr();
		seriesLabel = "";
	}

	public IFChartAttrContents(JSONObject jo){
		if(jo == null){
			return;
		}

		seriesLabel = jo.optString("seriesLabel", "");
		position = IFPosition.parse(jo.optInt("position", 0));
		isShowGuildLine= jo.optBoolean("isShowGuildLine",false);
		textAttr = new IFChartTextAttr(jo.optJSONObject("textAttr"));
		String value = jo.optString("valueFormat");
		// A decoding or format failure is only logged; that format stays null and the rest of the
		// object is still built.
		try {
			value = new String(Base64.decode(value.getBytes(), Base64.NO_WRAP), IFBaseFSConfig.SERVER_ENCODE);
			format = IFFormatFactory.string2Format(value);
		} catch (Exception e){
			IFLogger.error("Error in String Decode");
		}

		String per = jo.optString("percentFormat");
		// Decoded in its own try block, so a bad percent format does not discard the value format
		// already set.
		try {
			per = new String(Base64.decode(per, Base64.NO_WRAP), IFBaseFSConfig.SERVER_ENCODE);
			percentFormat = IFFormatFactory.string2Format(per);
		} catch (Exception e){
			IFLogger.error("Error in String Decode");
		}
	}

	public IFPosition getPosition(){
		return position;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality ignores every field.
		return obj != null && obj instanceof IFChartAttrContents;
	}

	public IFChartTextAttr getTextAttr() {
		return textAttr;
	}

	public boolean isShowGuildLine(){
		return isShowGuildLine;
	}

	public String getSeriesLabel() {
		return seriesLabel;
	}

	public Format getFormat() {
		return format;
	}

	public Format getPercentFormat() {
		return percentFormat;
	}
}
