/*
 * Gives each path segment kind an integer code and routes segments into a pair of paths. Moves and
 * lines go straight into path. Quadratic and cubic points are buffered in xyPath until the next
 * move or line, when IFBaseChartUtils.curveTo flushes them into path.
 */
package com.fr.android.chart.shape;

import com.fr.android.chart.base.IFBaseChartUtils;

public enum IFPathMoveType {
    MOVE_TO(0),
    LINE_TO(1),
    QUAD_TO(2),
    CURVE_TO(3),
    CLOSE(4);

    private int type;

    private IFPathMoveType(int type) {
        this.type = type;
    }


    private static IFPathMoveType[] arrayOfValues = null;

    public static IFPathMoveType parse(int moveType) {
        // values() is cached on first use; an unknown code falls back to MOVE_TO, so parse never
        // returns null.
        if(arrayOfValues == null) {
            arrayOfValues = values();
        }

        for(IFPathMoveType candidate:IFPathMoveType.arrayOfValues) {
            if (candidate.type == moveType) {
                return candidate;
            }
        }

        return MOVE_TO;
    }

    public static void dealPathType(IFChartGeneralPath path,
                                           IFChartGeneralPath xyPath, IFPathMoveType moveType, float moveX,
                                           float moveY) {
        // Buffered curve points are flushed and cleared before the straight step, so they end
        // before the new point.
        if (moveType == MOVE_TO) {
            IFBaseChartUtils.curveTo(path, xyPath);
            xyPath.reset();
            path.moveTo(moveX, moveY);
        } else if (moveType == LINE_TO) {
            IFBaseChartUtils.curveTo(path, xyPath);
            xyPath.reset();
            path.lineTo(moveX, moveY);
        } else if (moveType == QUAD_TO) {
            // Seeds an empty buffer with the last point of path, so path must already hold a point
            // or the index becomes -1. CLOSE matches no branch and has no effect.
            if (xyPath.getX().isEmpty()) {
                xyPath.moveTo(path.getX(path.getXSize() - 1), path
                        .getY(path.getY().size() - 1));
            }
            xyPath.lineTo(moveX, moveY);
        } else if (moveType == CURVE_TO) {
            if (xyPath.getX().isEmpty()) {
                xyPath.moveTo(path.getX(path.getXSize() - 1), path
                        .getY(path.getY().size() - 1));
            }

            xyPath.lineTo(moveX, moveY);
        }

    }
}
