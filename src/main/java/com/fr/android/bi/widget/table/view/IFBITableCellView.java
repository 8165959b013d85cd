/*
 * Table cell text view that draws a one-pixel border in lineColor around itself and, near its
 * right edge, either a colored dot or an expand/collapse triangle.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

public class IFBITableCellView extends TextView {

	private Paint paint;
	private Path path;
	private int lineColor;
	private int icon = 0;
	private int expandIcon = 0;

	public static final int EXPAND = 1;
	public static final int COLLAPSE = 2;

	public IFBITableCellView(Context context) {
		super(context);
		paint = new Paint();
		path = new Path();
		lineColor = Color.parseColor("#eaeaea");
		setGravity(Gravity.CENTER);
		setPadding(IFHelper.dip2px(context, 4), 0, IFHelper.dip2px(context, 4), 0);
		setTextSize(11);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setLevel(int level) {
		// Indents text by (2*level+1)*4 dp: level 0 gets 4dp and level 2 gets 20dp, while the
		// right padding stays at 4dp.
		setPadding(IFHelper.dip2px(getContext(), (2 * level + 1) * 4), 0, IFHelper.dip2px(getContext(), 4), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(lineColor);
		paint.setStrokeWidth(1);
		int width = getWidth();
		int height = getHeight();

		// Edges are drawn at 0 and at width-1 and height-1, so all four lines fall inside the
		// view's bounds.
		canvas.drawLine(0, 0, width - 1, 0, paint);
		canvas.drawLine(0, 0, 0, height - 1, paint);
		canvas.drawLine(width - 1, 0, width - 1, height - 1, paint);
		canvas.drawLine(0, height - 1, width - 1, height - 1, paint);

		// The dot takes precedence: icon is used as a color, and any non-zero icon hides the
		// expand triangle. The dot has a 5dp radius and is centered two radii plus 2 pixels left
		// of the right edge.
		if (icon != 0) {
			int length = IFHelper.dip2px(getContext(), 5);
			paint.setColor(icon);
			canvas.drawCircle(width - length * 2 - 2, height / 2, length, paint);
		} else if (expandIcon != 0) {
			int length = IFHelper.dip2px(getContext(), 4);
			int paddingRight = IFHelper.dip2px(getContext(), 15);
			int y = height / 2;
			paint.setColor(IFUIConstants.TEXT_COLOR_BLUE);
			path.reset();
			// COLLAPSE draws a triangle pointing right; EXPAND or any other non-zero value draws
			// one pointing down, 15dp in from the right edge.
			if (expandIcon == COLLAPSE) {
				path.moveTo(width - paddingRight, y + length);
				path.lineTo(width - paddingRight + length, y);
				path.lineTo(width - paddingRight, y - length);
			} else {
				path.moveTo(width - paddingRight - length, y);
				path.lineTo(width - paddingRight + length, y);
				path.lineTo(width - paddingRight, y + length);
			}

			path.close();
			canvas.drawPath(path, paint);
		}

	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setExpandIcon(int expandIcon) {
		this.expandIcon = expandIcon;
	}
}
