/*
 * Holds one Gantt bar's planned and actual start and end positions plus a progress figure, with a
 * separate glyph for each part. Progress is stored in the inherited value slot and the plan glyph
 * in the inherited draw-impl slot, so getValue and getDrawImpl return progress and plan. Positions
 * default to -1 both on construction and when JSON keys are absent. draw paints plan, progress,
 * real start and real end in that order and skips any part whose glyph is null.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGlyph;

import org.json.JSONObject;

/**
 * 甘特图的数据点
 */
public class IFDataPoint4Gantt extends IFDataPoint{
	
	/**
	 * -1 is the value held when no position has been given.
	 */
	private double planStart = -1;
	private double planEnd = -1;
	private double realStart = -1;
	private double realEnd = -1;
	
	private IFGlyph progressImpl;
	private IFGlyph realEndImpl;
	private IFGlyph realStartImpl;
	
	public static final int ALL_VALUE = 0;
	public static final int PLAN_VALUE = 1;
	public static final int REAL_START = 2;
	public static final int REAL_END = 3;
	public static final int PROGRESS = 4;

	
	/**
	 * Progress starts at -1, the same default the positions use.
	 */
	public IFDataPoint4Gantt() {
		super();
		this.setProgress(-1);
	}
	
	public IFDataPoint4Gantt(JSONObject data) {
		super(data);
		// A null JSON object leaves all four positions at -1.
		if (data != null){
			planStart = data.optDouble("planStart", -1);
			planEnd = data.optDouble("planEnd", -1);
			realStart = data.optDouble("realStart", -1);
			realEnd = data.optDouble("realEnd", -1);
		}
	}

    /**
     * Progress has no field of its own; it is the inherited point value.
     */
    public void setProgress(double progress) {
        this.setValue(progress);
    }

    public double getProgress() {
        return this.getValue();
    }

	public void setRealEnd (double end) {
		realEnd = end;
	}
	
	public double getRealEnd () {
		return realEnd;
	}
	
	public void setRealStart(double realStart) {
		this.realStart = realStart;
	}
	
	public double getRealStart() {
		return realStart;
	}
	
	public void setPlanEnd(double planEnd) {
		this.planEnd = planEnd;
	}
	
	public double getPlanEnd() {
		return planEnd;
	}
	
	public void setPlanStart(double planStart) {
		this.planStart = planStart;
	}
	
	public double getPlanStart()	{
		return planStart;
	}
	
	public void setProgressImpl(IFGlyph impl) {
		this.progressImpl = impl;
	}
	
	public IFGlyph getProgressImpl() {
		return progressImpl;
	}
	
	public void setRealEndImpl(IFGlyph impl) {
		this.realEndImpl = impl;
	}
	
	public IFGlyph getRealEndImpl() {
		return realEndImpl;
	}
	
	public void setRealStartImpl(IFGlyph impl) {
        this.realStartImpl = impl;
	}
	
	public IFGlyph getRealStartImpl() {
		return realStartImpl;
	}
	
	/**
	 * The plan glyph reuses the inherited draw-impl slot instead of a field of its own.
	 */
	public void setPlanImpl (IFGlyph impl) {
		setDrawImpl(impl);
	}
	
	public IFGlyph getPlanImpl() {
		return this.getDrawImpl();
	}
	
	/**
	 * Each later glyph paints over the earlier ones, so the real-end marker ends up on top of the
	 * plan bar.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint){
		if (getPlanImpl() != null) {
			getPlanImpl().draw(canvas,  paint);
		}
		if (getProgressImpl() != null) {
			getProgressImpl().draw(canvas,  paint);
		}
		if (getRealStartImpl() != null) {
			getRealStartImpl().draw(canvas,  paint);
		}
		if (getRealEndImpl() != null) {
			getRealEndImpl().draw(canvas,  paint);
		}
	};
	
	
}
