/*
 * Abstract base for a map-view host; subclasses supply the view, its layout width and height, and
 * a zoom-related flag.
 */
package com.fr.android.chart;

import android.view.View;

public abstract class IFBaseGisMap {
	public abstract void setReportFromZoom(boolean b);

	public abstract View getMapView();

	public abstract int getLayoutWidth();

	public abstract int getLayoutHeight();

}
