/*
 * Records a chart shape as parallel lists of end points, segment kinds and control points, mirrors
 * each segment into an android.graphics.Path, and draws and hit-tests it by plot mode and
 * animation factor. The builders append one entry to every list and to the Android path, and the
 * constructors, transform and append(IFShape, boolean) replay data through them. draw and paint
 * set stroke or fill and dispatch on the mode. That either draws the stored path or rebuilds a
 * temporary one from the lists, with points interpolated by factor toward a center, a previous
 * shape or mirrored points. factor, centerPoint and lastShape are read at draw time, and reset
 * clears geometry but keeps them.
 */
package com.fr.android.chart.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.shapes.Shape;

import com.fr.android.base.IFArrayUtils;
import com.fr.android.base.IFShape;
import com.fr.android.chart.AffineTransform;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartActionPlot;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.stable.IFHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @class com.fr.android.chart.shape.IFChartGeneralPath
 * <p>
 * 主要是通过Point2d 和 PathType 构成一串路径
 * 并且对这串路径有很多操作。比如reset。
 * <p>
 * <p>
 * 画图的时候，如果需要去画多条曲线或者面，
 * 那么可以通过reset()方法进行重置，以进行接下来的绘制。
 * <p>
 */
public class IFChartGeneralPath extends Shape implements IFShape, IFAnimationSetter {

    /**
     * Half the vertical thickness, before IFHelper.calculateSize, of the band isContains builds
     * around a LINE plot so a thin stroke can still be hit; the band spans this value above and
     * below the line.
     */
    private static final int GAP = 20;

    /**
     * 构成路径的点集
     */
    private List<Float> x = new ArrayList<Float>();
    /**
     * x, y, type and ctrl are parallel lists. Each builder adds exactly one entry to each of them,
     * so index i holds one end point, its segment kind and its control data: null for move, line
     * and close, one IFPoint2D for a quad, an IFPoint2D[2] for a cubic.
     */
    private List<Float> y = new ArrayList<Float>();

    /**
     * 构成路径的点之间的操作。在先画实在画之前所确定的。
     */
    private List<IFPathMoveType> type = new ArrayList<IFPathMoveType>();

    /**
     * 曲线所需的控制点集。
     */
    private List ctrl = new ArrayList();

    /**
     * Kept in step with the lists by every builder. NONE drawing, bounds, drag border, intersect
     * and non-line hit tests read it directly, while the animated modes rebuild from the lists
     * instead.
     */
    private Path path = new Path();

    /**
     * Interpolation weight for the animated modes; at the default 1 most modes draw points at
     * their stored positions.
     */
    private float factor = 1;

    /**
     * Scaling origin for both radar modes, which read it without a null check, so it must be set
     * before drawing in those modes.
     */
    private IFPoint2D centerPoint = null;

    /**
     * Shape whose point i, and control i, is the starting position of point i in area and top-fold
     * animations; when null, the area mode starts from this shape's own mirrored points.
     */
    private IFChartGeneralPath lastShape = null;

    private boolean isXYScatter = false;

    /**
     * In HIGHLOWLINE mode, true grows the bar from the larger y toward the smaller, false from the
     * smaller toward the larger.
     */
    private boolean upDown = false;

    private double yZero = 0;

    /**
     * Chooses the clipping direction for the line reveal and the hit band: true expects x to
     * decrease along the entries, false to increase.
     */
    private boolean axisReversed = false;

    /**
     * Decides which routine drawPath dispatches to.
     */
    private IFChartActionPlot actionPlot = IFChartActionPlot.NONE;

    /**
     * CHOSEN adds highlight effects in the radar, line and top-fold modes.
     */
    private IFAnimationType animationType = IFAnimationType.DEFAULT;

    public IFChartGeneralPath() {
        if (path == null) {
            path = new Path();
        }
        reset();
        factor = 1;
    }

    public IFChartGeneralPath(JSONObject obj) {
        if (path == null) {
            path = new Path();
        }
        reset();
        factor = 1;
        if (obj != null) {
            JSONArray xx = obj.optJSONArray("x");
            JSONArray yy = obj.optJSONArray("y");
            JSONArray types = obj.optJSONArray("type");
            JSONArray ctrls = obj.optJSONArray("ctrl");
            // Entry i of "x" and "y" is one point; index 0 always becomes a move whatever its
            // type, so the Android path begins with a move.
            for (int i = 0; i < xx.length(); i++) {
                // When the "type" array is absent every index is parsed from code 1.
                IFPathMoveType type = IFPathMoveType.parse(types == null ? 1 : types.optInt(i));
                if (type == IFPathMoveType.MOVE_TO || i == 0) {
                    moveTo(xx.optInt(i), yy.optInt(i));
                } else if (type == IFPathMoveType.LINE_TO) {
                    lineTo(xx.optInt(i), yy.optInt(i));
                } else if (type == IFPathMoveType.QUAD_TO) {
                    // Control points come from the "ctrl" array at the same index, with keys x and
                    // y for a quad and x0, y0, x1, y1 for a cubic; optInt truncates fractional
                    // coordinates to whole numbers.
                    JSONObject ctrlObj = ctrls.optJSONObject(i);
                    quadTo(ctrlObj.optInt("x"), ctrlObj.optInt("y"), xx.optInt(i), yy.optInt(i));
                } else if (type == IFPathMoveType.CURVE_TO) {
                    JSONObject ctrlObj = ctrls.optJSONObject(i);
                    curveTo(ctrlObj.optInt("x0"), ctrlObj.optInt("y0"), ctrlObj.optInt("x1"),
                            ctrlObj.optInt("y1"), xx.optInt(i), yy.optInt(i));
                } else if (type == IFPathMoveType.CLOSE) {
                    closePath();
                }
            }
        }
    }

    public IFChartGeneralPath(String[] xx, String[] yy, String[] types, String[] ctrls) {
        if (path == null) {
            path = new Path();
        }
        reset();
        factor = 1;
        // Leaves an empty path when either coordinate array is empty; types must be at least as
        // long as xx.
        if (IFArrayUtils.isEmpty(xx) || IFArrayUtils.isEmpty(yy)) {
            return;
        }
        for (int i = 0; i < xx.length; i++) {
            // Unlike the JSON constructor, index 0 keeps its own kind, and Android Path starts a
            // line drawn with no preceding move at (0,0).
            IFPathMoveType type = IFPathMoveType.parse(Integer.valueOf(types[i]));
            if (type == IFPathMoveType.MOVE_TO) {
                moveTo(Float.valueOf(xx[i]), Float.valueOf(yy[i]));
            } else if (type == IFPathMoveType.LINE_TO) {
                lineTo(Float.valueOf(xx[i]), Float.valueOf(yy[i]));
            } else if (type == IFPathMoveType.QUAD_TO) {
                // A quad's control point is two numbers joined by "qt", e.g. "12.5qt40" gives
                // (12.5, 40); a cubic packs four numbers joined by "ct".
                String[] ctrlStr = ctrls[i].split("qt");
                quadTo(Float.valueOf(ctrlStr[0]), Float.valueOf(ctrlStr[1]), Float.valueOf(xx[i]), Float.valueOf(yy[i]));
            } else if (type == IFPathMoveType.CURVE_TO) {
                String[] ctrlStr = ctrls[i].split("ct");
                curveTo(Float.valueOf(ctrlStr[0]), Float.valueOf(ctrlStr[1]), Float.valueOf(ctrlStr[2])
                        , Float.valueOf(ctrlStr[3]), Float.valueOf(xx[i]), Float.valueOf(yy[i]));
            } else if (type == IFPathMoveType.CLOSE) {
                closePath();
            }
        }
    }

    public void setActionPlot(IFChartActionPlot actionPlot) {
        this.actionPlot = actionPlot;
    }

    public void setCenterPoint(IFPoint2D centerPoint) {
        this.centerPoint = centerPoint;
    }

    public float getX(int i) {
        // Out-of-range indexes yield 0 instead of throwing, so a lastShape shorter than this path
        // makes its missing points interpolate from 0.
        return i < x.size() && i >= 0 ? x.get(i) : 0;
    }

    public Float[] getXX() {
        // Copies the points into a new array; changing the array does not change the path.
        return x.toArray(new Float[x.size()]);
    }

    public int getXSize() {
        return x.size();
    }

    public float getY(int i) {
        return i < y.size() && i >= 0 ? y.get(i) : 0;
    }

    public Float[] getYY() {
        return y.toArray(new Float[y.size()]);
    }

    public Object getCtrl(int i) {
        // Gives null out of range and for move, line and close entries; a quad yields an IFPoint2D
        // and a cubic an IFPoint2D[2].
        return i < ctrl.size() && i >= 0 ? ctrl.get(i) : null;
    }

    public IFPathMoveType getType(int i) {
        // Out-of-range indexes read as MOVE_TO.
        return i >= 0 && i < type.size() ?
                type.get(i) : IFPathMoveType.MOVE_TO;
    }

    public void setAxisReversed(boolean axisReversed) {
        this.axisReversed = axisReversed;
    }

    /**
     * 判断当前GeneralPath对象是否为空
     *
     * @return 为空则为true, 否则为false
     */
    public boolean isEmpty() {
        // Judged only by the point list, so content added through append(Path) does not count.
        return x.isEmpty();
    }

    /**
     * 添加MoveTo的操作，并记录当前点情况
     *
     * @param px 当前点x坐标
     * @param py 当前点y坐标
     */
    public void moveTo(float px, float py) {
        // Every builder writes all four lists and the Android path in one call, keeping the list
        // lengths equal; index-based readers elsewhere depend on that.
        type.add(IFPathMoveType.MOVE_TO);
        x.add(px);
        y.add(py);
        ctrl.add(null);
        path.moveTo(px, py);
    }

    /**
     * 添加LineTo的操作，并记录当前点的情况
     *
     * @param px 当前点的x坐标
     * @param py 当前点的y坐标
     */
    public void lineTo(float px, float py) {
        type.add(IFPathMoveType.LINE_TO);
        x.add(px);
        y.add(py);
        ctrl.add(null);
        path.lineTo(px, py);
    }

    /**
     * 添加QuadTo的操作，并记录控制点和当前点的情况
     *
     * @param cx 控制点的x坐标
     * @param cy 控制点的y坐标
     * @param px 下一点的x坐标
     * @param py 下一点的y坐标
     */
    public void quadTo(float cx, float cy, float px, float py) {
        type.add(IFPathMoveType.QUAD_TO);
        x.add(px);
        y.add(py);
        // Stored as a single IFPoint2D, which transform, append and botArea cast getCtrl(i) back
        // to.
        ctrl.add(new IFPoint2D(cx, cy));
        path.quadTo(cx, cy, px, py);
    }

    public void computeBounds(RectF bounds, boolean exact) {
        // Delegates to the Android path, so content added through append(Path) is included.
        path.computeBounds(bounds, exact);
    }

    public IFChartGeneralPath transform(AffineTransform tx) {
        // Replays each entry through the builders of a new path, with end and control points
        // mapped by tx. The result has default settings (NONE mode, factor 1, no center or
        // lastShape), not this path's.
        IFChartGeneralPath temp = new IFChartGeneralPath();

        for (int i = 0; i < x.size(); i++) {
            if (type.get(i) == IFPathMoveType.MOVE_TO) {
                IFPoint2D p = tx.transform(new IFPoint2D(x.get(i), y.get(i)), null);
                temp.moveTo((float) p.getX(), (float) p.getY());
            } else if (type.get(i) == IFPathMoveType.LINE_TO) {
                IFPoint2D p = tx.transform(new IFPoint2D(x.get(i), y.get(i)), null);
                temp.lineTo((float) p.getX(), (float) p.getY());
            } else if (type.get(i) == IFPathMoveType.QUAD_TO) {
                IFPoint2D p = tx.transform(new IFPoint2D(x.get(i), y.get(i)), null);
                IFPoint2D cp = tx.transform((IFPoint2D) getCtrl(i), null);
                temp.quadTo((float) cp.getX(), (float) cp.getY(), (float) p.getX(), (float) p.getY());
            } else if (type.get(i) == IFPathMoveType.CURVE_TO) {
                IFPoint2D p = tx.transform(new IFPoint2D(x.get(i), y.get(i)), null);
                IFPoint2D[] cps = (IFPoint2D[]) ctrl.get(i);
                IFPoint2D cp1 = tx.transform(cps[0], null);
                IFPoint2D cp2 = tx.transform(cps[1], null);
                temp.curveTo((float) cp1.getX(), (float) cp1.getY(), (float) cp2.getX(), (float) cp2.getY()
                        , (float) p.getX(), (float) p.getY());
            } else if (type.get(i) == IFPathMoveType.CLOSE) {
                // Replayed with closePath, which recomputes the closing point from the already
                // transformed move.
                temp.closePath();
            }
        }

        return temp;
    }

    /**
     * 添加CurveTo的操作，并记录控制点和当前点的情况
     *
     * @param c1x 第一个控制点的x坐标
     * @param c1y 第一个控制点的y坐标
     * @param c2x 第二个控制点的x坐标
     * @param c2y 第二个控制点的y坐标
     * @param px  下一点的x坐标
     * @param py  下一点的y坐标
     */
    public void curveTo(float c1x, float c1y, float c2x, float c2y, float px, float py) {
        type.add(IFPathMoveType.CURVE_TO);
        x.add(px);
        y.add(py);
        // Both control points are kept together as one two-element array at this index.
        IFPoint2D cs[] = {new IFPoint2D(c1x, c1y), new IFPoint2D(c2x, c2y)};
        ctrl.add(cs);
        path.cubicTo(c1x, c1y, c2x, c2y, px, py);
    }

    /**
     * 添加闭合的操作。
     */

    public void closePath() {
        //首先找到最后一个MoveTo
        int lastMoveIndex = -1;
        // Searches backward for the latest move so the close returns to the start of the current
        // sub-path. Example: after move(0,0), line(10,0), move(5,5), line(9,9), the close appends
        // (5,5).
        for (int i = type.size() - 1; i >= 0; i--) {
            if (type.get(i) == IFPathMoveType.MOVE_TO) {
                lastMoveIndex = i;
                break;
            }
        }
        if (lastMoveIndex != -1) {
            type.add(IFPathMoveType.CLOSE);
            x.add(x.get(lastMoveIndex));
            y.add(y.get(lastMoveIndex));
            // Drawn as lineTo rather than Path.close, and stored with coordinates, so index-based
            // loops interpolate and clip the CLOSE entry like any other point.
            path.lineTo(x.get(lastMoveIndex), y.get(lastMoveIndex));

            ctrl.add(null);
        } else if (!type.isEmpty()) {
            type.add(IFPathMoveType.CLOSE);
            x.add(x.get(0));
            y.add(y.get(0));
            ctrl.add(null);

            path.lineTo(x.get(0), y.get(0));
        }
    }

    /**
     * 把传过来的IFChartGeneralPath，如果isConnect，
     * 就将这个IFChartGeneralPath的第一点用LineTo直接连接到当前的点。
     *
     * @param pathIn    需要连接到当前路径的路径
     * @param isConnect 是否需要连接到最后一点
     */
    public void append(IFShape pathIn, boolean isConnect) {
        if (pathIn instanceof IFChartGeneralPath) {
            IFChartGeneralPath chartGeneralPath = (IFChartGeneralPath) pathIn;
            for (int i = 0; i < chartGeneralPath.getXSize(); i++) {
                // With isConnect, entry 0, whatever its kind, becomes a lineTo from this path's
                // current end, joining both outlines into one contour. Without it, entry 0 keeps
                // its kind.
                if (i == 0 && isConnect) {
                    lineTo(chartGeneralPath.getX(i), chartGeneralPath.getY(i));
                } else {

                    IFPathMoveType type = chartGeneralPath.getType(i);
                    if (type == IFPathMoveType.MOVE_TO) {
                        moveTo(chartGeneralPath.getX(i), chartGeneralPath.getY(i));
                    } else if (type == IFPathMoveType.LINE_TO) {
                        lineTo(chartGeneralPath.getX(i), chartGeneralPath.getY(i));
                    } else if (type == IFPathMoveType.CURVE_TO) {
                        IFPoint2D[] c = (IFPoint2D[]) chartGeneralPath.getCtrl(i);
                        curveTo((float) c[0].getX(), (float) c[0].getY()
                                , (float) c[1].getX(), (float) c[1].getY()
                                , chartGeneralPath.getX(i), chartGeneralPath.getY(i));
                    } else if (type == IFPathMoveType.QUAD_TO) {
                        IFPoint2D c = (IFPoint2D) chartGeneralPath.getCtrl(i);
                        quadTo((float) c.getX(), (float) c.getY(), chartGeneralPath.getX(i), chartGeneralPath.getY(i));
                    } else if (type == IFPathMoveType.CLOSE) {
                        // The replayed close is resolved against this path's entries, so it
                        // returns to the latest move in the combined path. With isConnect that can
                        // be a move from before the append.
                        closePath();
                    }
                }
            }

        } else if (pathIn instanceof IFChartRect) {
            // A rectangle becomes a closed contour through its corners in the order (x,y),
            // (x+w,y), (x+w,y+h), (x,y+h); other shape types add nothing.
            IFChartRect rect = (IFChartRect) pathIn;
            float x = (float) rect.getX();
            float y = (float) rect.getY();
            float width = (float) rect.getWidth();
            float height = (float) rect.getHeight();
            moveTo(x, y);
            lineTo(x + width, y);
            lineTo(width + x, y + height);
            lineTo(x, y + height);
            closePath();
        }
    }

    public void reset() {
        // Clears the four lists and the Android path together but keeps mode, factor, centerPoint,
        // lastShape and the flags, so one object can be refilled for the next curve or area.
        ctrl.clear();
        x.clear();
        y.clear();
        type.clear();
        path.reset();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The style is set on the caller's paint and stays afterwards; the radar routines branch
        // on it to choose stroke or fill.
        paint.setStyle(Paint.Style.STROKE);
        drawPath(canvas, paint);
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        drawPath(canvas, paint);
    }

    private void drawPath(Canvas g2d, Paint brush) {
        // With no entries nothing is drawn, even if append(Path) added content to the Android
        // path.
        if (x == null || x.size() == 0) {
            return;
        }

        brush.setAntiAlias(true);
        // setFlags replaces the paint's whole flag set with anti-aliasing alone, dropping any
        // other flags the caller had set.
        brush.setFlags(Paint.ANTI_ALIAS_FLAG);

        // NONE and unlisted modes draw the stored Android path directly. The other modes build a
        // temporary path from the point lists using factor and draw that.
        switch (actionPlot) {
            case NONE:
                g2d.drawPath(path, brush);
                break;
            case AREA:
                drawAreaPath(g2d, brush);
                break;
            case RADAR:
                drawRadarPath(g2d, brush);
                break;
            case RADAR_DISAPPEAR:
                drawRadarDisappear(g2d, brush);
                break;
            case LINE:
                drawLinePath(g2d, brush);
                break;
            case XY:
                drawXYPath();
                break;
            case TOPFOLDLINE:
                drawTopFoldLinePath(g2d, brush);
                break;
            case HIGHLOWLINE:
                drawHighLowLine(g2d, brush);
                break;
            default:
                g2d.drawPath(path, brush);
                break;
        }
    }

    private void drawHighLowLine(Canvas g2d, Paint brush) {
        // Uses only entries 0 and 1, so at least two are needed; x comes from entry 0, and the two
        // y values are sorted so y1 is the smaller. Example: y values 100 and 40 at factor 0.5
        // draw from 100 to 70 with upDown, or from 40 to 70 without.
        float x = this.x.get(0);

        float y1 = this.y.get(1);
        float y2 = this.y.get(0);
        if (y1 > y2) {
            y1 = this.y.get(0);
            y2 = this.y.get(1);
        }

        IFChartGeneralPath temp = new IFChartGeneralPath();
        if (upDown) {
            temp.moveTo(x, y2);
            temp.lineTo(x, y2 + (y1 - y2) * factor);
            temp.draw(g2d, brush);
        } else {
            temp.moveTo(x, y1);
            temp.lineTo(x, y1 + (y2 - y1) * factor);
            temp.draw(g2d, brush);
        }
    }

    private void drawAreaPath(Canvas g2d, Paint brush) {
        // Fills the area outline, using lastShape as the animation's starting positions.
        defaultAreaAction(g2d, brush, lastShape);
    }


    private void drawRadarPath(Canvas g2d, Paint brush) {
        // For CHOSEN, a solid blur whose radius is the calculateSize result of the stroke width,
        // at least 2, edges the shape; the mask filter stays on the caller's paint.
        if (animationType == IFAnimationType.CHOSEN) {
            float size = IFHelper.calculateSize(brush.getStrokeWidth());
            if (size < 2.0F) {
                size = 2.0F;
            }
            brush.setMaskFilter(new BlurMaskFilter((int) size, BlurMaskFilter.Blur.SOLID));
        }

        IFChartGeneralPath tempPath = new IFChartGeneralPath();

        for (int i = 0; i < x.size(); i++) {
            double cx = centerPoint.getX();
            double cy = centerPoint.getY();
            // Scales each point about centerPoint by factor: x = cx + (x - cx) * factor. Example:
            // cx 100, x 160, factor 0.5 gives 130, and factor 0 collapses onto the center. Only
            // move, line and close entries are copied.
            float x = (float) (cx + (this.x.get(i) - cx) * factor);
            float y = (float) (cy + (this.y.get(i) - cy) * factor);
            IFPathMoveType type = this.type.get(i);
            if (type == IFPathMoveType.MOVE_TO) {
                tempPath.moveTo(x, y);
            } else if (type == IFPathMoveType.LINE_TO) {
                tempPath.lineTo(x, y);
            } else if (type == IFPathMoveType.CLOSE) {
                tempPath.closePath();
            }
        }
        // Strokes when the caller's paint is in stroke mode; otherwise it fills at alpha 127, and
        // that alpha remains on the paint.
        if (brush.getStyle() == Paint.Style.STROKE) {
            tempPath.draw(g2d, brush);
        } else {
            brush.setAlpha(127);
            tempPath.paint(g2d, brush);
        }
    }

    private void drawRadarDisappear(Canvas g2d, Paint brush) {
        // The reverse of drawRadarPath: factor 0 shows the full shape, a rising factor pulls
        // points to the center, and at 1 or more nothing is drawn.
        if (factor >= 1) {
            return;
        }

        IFChartGeneralPath tempPath = new IFChartGeneralPath();

        for (int i = 0; i < x.size(); i++) {
            double cx = centerPoint.getX();
            double cy = centerPoint.getY();
            // Moves each point toward the center by the factor's share of the gap; for example, x
            // 160 with cx 100 at factor 0.25 gives 145.
            float x = (float) (this.x.get(i) + (cx - this.x.get(i)) * factor);
            float y = (float) (this.y.get(i) + (cy - this.y.get(i)) * factor);
            IFPathMoveType type = this.type.get(i);
            if (type == IFPathMoveType.MOVE_TO) {
                tempPath.moveTo(x, y);
            } else if (type == IFPathMoveType.LINE_TO) {
                tempPath.lineTo(x, y);
            } else if (type == IFPathMoveType.CLOSE) {
                tempPath.closePath();
            }
        }
        if (brush.getStyle() == Paint.Style.STROKE) {
            tempPath.draw(g2d, brush);
        } else {
            brush.setAlpha(127);
            tempPath.paint(g2d, brush);
        }
    }

    private void usePointsDrawPath(Canvas g2d, Paint brush) {
        Path temp = new Path();
        for (int i = 0; i < getXSize(); i++) {
            if (i + 1 >= getXSize()) {
                break;
            }

            float x = getX(i);
            float y = getY(i);

            IFPathMoveType pathType = type.get(i + 1);
            if (pathType == IFPathMoveType.MOVE_TO || i == 0) {
                temp.moveTo(x, y);
            } else if (pathType == IFPathMoveType.LINE_TO || type.get(i + 1) == IFPathMoveType.CLOSE) {
                temp.lineTo(getX(i + 1), getY(i + 1));
            } else if (pathType == IFPathMoveType.QUAD_TO) {
                IFPoint2D ctrl = (IFPoint2D) this.ctrl.get(i + 1);
                temp.quadTo((float) ctrl.getX(), (float) ctrl.getY(), this.x.get(i + 1), this.y.get(i + 1));
            } else if (pathType == IFPathMoveType.CURVE_TO) {
                IFPoint2D[] ctrl = (IFPoint2D[]) this.ctrl.get(i + 1);
                temp.cubicTo((float) ctrl[0].getX(), (float) ctrl[0].getY(), (float) ctrl[1].getX(), (float) ctrl[1].getY(), getX(i + 1), this.y.get(i + 1));
            } else if (pathType == IFPathMoveType.CLOSE) {
                temp.close();
            }
        }
        g2d.drawPath(temp, brush);
    }


    private void topArea(IFChartGeneralPath path, IFChartGeneralPath curveTempPath, int i, IFChartGeneralPath lastShape2, int xSize) {
        // Handles index i in the first half of the area outline. The start is the point at the
        // mirrored index xSize-1-i, or lastShape2's point i when given, and the drawn value is
        // start + (own - start) * factor. Example: own y 50, start y 200, factor 0.4 gives 140.
        float x = this.x.get(i);
        float y = this.y.get(i);
        float bottomX = this.x.get(xSize - 1 - i);
        float bottomY = this.y.get(xSize - 1 - i);
        if (lastShape2 != null) {
            bottomX = lastShape2.getX(i);
            bottomY = lastShape2.getY(i);
        }
        x = bottomX + (x - bottomX) * factor;
        y = bottomY + (y - bottomY) * factor;
        IFPathMoveType pathType = this.type.get(i);
        if (pathType == IFPathMoveType.MOVE_TO) {
            // A straight entry first hands any buffered curve points to IFBaseChartUtils.curveTo
            // with path, then empties the buffer so they are not emitted twice.
            IFBaseChartUtils.curveTo(path, curveTempPath);
            curveTempPath.reset();
            path.moveTo(x, y);
        } else if (pathType == IFPathMoveType.LINE_TO) {
            IFBaseChartUtils.curveTo(path, curveTempPath);
            curveTempPath.reset();
            path.lineTo(x, y);
        } else if (pathType == IFPathMoveType.CLOSE) {
            IFBaseChartUtils.curveTo(path, curveTempPath);
            curveTempPath.reset();
            path.closePath();
        } else if (pathType == IFPathMoveType.QUAD_TO) {
            // Quad and cubic entries ignore their stored control points here. Only their
            // interpolated end points are buffered, starting from path's last point, until the
            // next straight entry or a later flush.
            if (curveTempPath.x.isEmpty()) {
                curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
            }
            curveTempPath.lineTo(x, y);
        } else if (pathType == IFPathMoveType.CURVE_TO) {
            if (curveTempPath.x.isEmpty()) {
                curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
            }
            curveTempPath.lineTo(x, y);
        }
    }

    private void botArea(IFChartGeneralPath path, IFChartGeneralPath curveTempPath, int i, IFChartGeneralPath lastShapes) {
        // Flushes the points buffered by the top half first, so the first bottom call completes
        // the top edge before the bottom edge starts.
        IFBaseChartUtils.curveTo(path, curveTempPath);
        curveTempPath.reset();

        float x = this.x.get(i);
        float y = this.y.get(i);

        // Without lastShapes the bottom points stay at their stored positions; with it, they move
        // from lastShapes' matching entries.
        if (lastShapes != null) {
            float bottomX = lastShapes.getX(i);
            float bottomY = lastShapes.getY(i);
            x = bottomX + (x - bottomX) * factor;
            y = bottomY + (y - bottomY) * factor;
        }
        IFPathMoveType pathType = this.type.get(i);
        if (pathType == IFPathMoveType.MOVE_TO) {
            path.moveTo(x, y);
        } else if (pathType == IFPathMoveType.LINE_TO) {
            path.lineTo(x, y);
        } else if (pathType == IFPathMoveType.CLOSE) {
            path.closePath();
        } else if (pathType == IFPathMoveType.QUAD_TO) {
            // Unlike the top half, quad and cubic entries keep real control points, interpolated
            // against lastShapes' control at the same index, which must be of the same kind for
            // the cast to hold.
            IFPoint2D ctrl = (IFPoint2D) this.ctrl.get(i);
            float ctrlX = (float) ctrl.getX();
            float ctrlY = (float) ctrl.getY();

            if (lastShapes != null) {
                IFPoint2D botCtrl = (IFPoint2D) lastShapes.getCtrl(i);
                float bottomX = (float) botCtrl.getX();
                float bottomY = (float) botCtrl.getY();
                ctrlX = bottomX + (ctrlX - bottomX) * factor;
                ctrlY = bottomY + (ctrlY - bottomY) * factor;
            }

            path.quadTo(ctrlX, ctrlY, x, y);
        } else if (pathType == IFPathMoveType.CURVE_TO) {
            IFPoint2D[] ctrl = (IFPoint2D[]) this.ctrl.get(i);
            float ctrlX1 = (float) ctrl[0].getX();
            float ctrlY1 = (float) ctrl[0].getY();
            float ctrlX2 = (float) ctrl[1].getX();
            float ctrlY2 = (float) ctrl[1].getY();

            if (lastShapes != null) {
                IFPoint2D[] botCtrl = (IFPoint2D[]) lastShapes.getCtrl(i);
                float x1 = (float) botCtrl[0].getX();
                float y1 = (float) botCtrl[0].getY();
                float x2 = (float) botCtrl[1].getX();
                float y2 = (float) botCtrl[1].getY();
                ctrlX1 = x1 + (ctrlX1 - x1) * factor;
                ctrlY1 = y1 + (ctrlY1 - y1) * factor;
                ctrlX2 = x2 + (ctrlX2 - x2) * factor;
                ctrlY2 = y2 + (ctrlY2 - y2) * factor;
            }

            path.curveTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, x, y);
        }
    }

    private void defaultAreaAction(Canvas g2d, Paint brush, IFChartGeneralPath lastShape2) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        int xSize = x.size();
        // A trailing close is left out of the count, so it neither shifts the midpoint nor gets
        // mirrored.
        if (type.get(xSize - 1) == IFPathMoveType.CLOSE) {
            xSize--;
        }

        for (int i = 0; i < xSize; i++) {
            // Indexes below xSize/2.0 form the top edge and the rest the bottom edge. Example: 6
            // counted entries give 0-2 top and 3-5 bottom; 5 give 0-2 top and 3-4 bottom.
            if (i < xSize / 2.0) {
                topArea(path, curveTempPath, i, lastShape2, xSize);
            } else {
                botArea(path, curveTempPath, i, lastShape2);
            }
        }

        // No closing entry is added; filling an open contour closes it implicitly.
        path.paint(g2d, brush);
    }

    private void changeAreaShapeAction(Canvas g2d, Paint brush, IFChartGeneralPath lastShape2) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        for (int i = 0; i < this.x.size(); i++) {
            float bottomX = lastShape2.getX(i);
            float bottomY = lastShape2.getY(i);
            float x = bottomX + (this.x.get(i) - bottomX) * factor;
            float y = bottomY + (this.y.get(i) - bottomY) * factor;
            IFPathMoveType pathType = this.type.get(i);
            if (pathType == IFPathMoveType.MOVE_TO) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.moveTo(x, y);
            } else if (pathType == IFPathMoveType.LINE_TO) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.lineTo(x, y);
            } else if (pathType == IFPathMoveType.CLOSE) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.closePath();
            } else if (pathType == IFPathMoveType.QUAD_TO) {
                if (curveTempPath.x.isEmpty()) {
                    curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
                }
                curveTempPath.lineTo(x, y);
            } else if (pathType == IFPathMoveType.CURVE_TO) {
                if (curveTempPath.x.isEmpty()) {
                    curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
                }
                curveTempPath.lineTo(x, y);
            }
        }

        IFBaseChartUtils.curveTo(path, curveTempPath);

        path.paint(g2d, brush);
    }

    private void drawLinePath(Canvas g2d, Paint brush) {

        BlurMaskFilter maskFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        float lineWidth = IFHelper.calculateSize(brush.getStrokeWidth());
        // Halo width is 8 when the calculateSize result is under 2, else four times that result;
        // e.g. 3 gives 12.
        float chosenLineWidth = lineWidth < 2.0F ? 8.0F : lineWidth * 4;
        if (axisReversed) {
            // For CHOSEN, a wide stroke at alpha 25 draws a halo. Width and color, including its
            // alpha, are then restored and the line is drawn with a 1-pixel normal blur. After the
            // switch the blurred line is drawn again for every animation type.
            switch (animationType) {
                case CHOSEN:
                    int color = brush.getColor();
                    brush.setStrokeWidth(chosenLineWidth);
                    brush.setAlpha(25);
                    dealInAxisRe(g2d, brush);

                    brush.setStrokeWidth(lineWidth);
                    brush.setColor(color);
                    brush.setMaskFilter(maskFilter);
                    dealInAxisRe(g2d, brush);
                    break;
                default:
                    break;

            }
            brush.setMaskFilter(maskFilter);
            dealInAxisRe(g2d, brush);
        } else {
            switch (animationType) {
                case CHOSEN:
                    int color = brush.getColor();
                    brush.setStrokeWidth(chosenLineWidth);
                    brush.setAlpha(25);
                    dealInNotAxisRe(g2d, brush);

                    brush.setStrokeWidth(lineWidth);
                    brush.setColor(color);
                    brush.setMaskFilter(maskFilter);
                    dealInNotAxisRe(g2d, brush);
                    break;
                default:
                    break;

            }
            brush.setMaskFilter(maskFilter);
            dealInNotAxisRe(g2d, brush);
        }
    }

    private void dealInAxisRe(Canvas g2d, Paint brush) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        // Mirror of dealInNotAxisRe for x decreasing along the entries: the boundary x0 - factor *
        // (x0 - xLast) moves left as factor grows.
        float pathLengthX = this.x.get(0) - this.x.get(this.x.size() - 1);
        float afterHappenX = factor * pathLengthX;

        for (int i = 0; i < x.size(); i++) {
            float x = this.x.get(i);
            float y = this.y.get(i);
            // Same clip-and-interpolate rule as dealInNotAxisRe, with the comparisons reversed for
            // a leftward reveal.
            if (this.x.get(i) < this.x.get(0) - afterHappenX) {
                // 当横坐标越界时
                if (i - 1 >= 0) {
                    if (this.x.get(i - 1) > this.x.get(0) - afterHappenX && this.type.get(i) != IFPathMoveType.MOVE_TO) {
                        x = this.x.get(0) - afterHappenX;
                        float percent = (x - this.x.get(i - 1)) / (this.x.get(i) - x);
                        float y1 = percent * this.y.get(i);
                        y = (y1 + this.y.get(i - 1)) / (percent + 1);
                    }
                }
            }

            IFPathMoveType type = this.type.get(i);
            if (this.x.get(i) < this.x.get(0) - afterHappenX) {
                if (i - 1 >= 0) {
                    if (this.x.get(i - 1) <= this.x.get(0) - afterHappenX) {
                        break;
                    }
                }
            }
            if (type == IFPathMoveType.MOVE_TO) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.moveTo(x, y);
            } else if (type == IFPathMoveType.LINE_TO) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.lineTo(x, y);
            } else if (type == IFPathMoveType.CLOSE) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.closePath();
            } else if (type == IFPathMoveType.QUAD_TO) {
                if (curveTempPath.x.isEmpty()) {
                    curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
                }
                curveTempPath.lineTo(x, y);
            } else if (type == IFPathMoveType.CURVE_TO) {
                if (curveTempPath.x.isEmpty()) {
                    curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
                }
                curveTempPath.lineTo(x, y);
            }
        }


        IFBaseChartUtils.curveTo(path, curveTempPath);

        path.draw(g2d, brush);
    }

    private void dealInNotAxisRe(Canvas g2d, Paint brush) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        // Reveals the line rightward from its first point as factor grows, and assumes x increases
        // along the entries. The boundary is x0 + factor * (xLast - x0); x from 0 to 200 at factor
        // 0.25 puts it at 50.
        float pathLengthX = this.x.get(this.x.size() - 1) - this.x.get(0);
        float afterHappenX = factor * pathLengthX;

        for (int i = 0; i < x.size(); i++) {
            float x = this.x.get(i);
            float y = this.y.get(i);
            // The first point past the boundary is pulled onto it when its predecessor is inside
            // and it is not a move, with y interpolated linearly. Example: prev (0,10), point
            // (100,30), boundary 25 gives percent 25/75 = 1/3 and y (10 + 10) / (4/3) = 15.
            if (this.x.get(i) > this.x.get(0) + afterHappenX) {
                // 当横坐标越界时
                if (i - 1 >= 0) {
                    if (this.x.get(i - 1) < this.x.get(0) + afterHappenX && this.type.get(i) != IFPathMoveType.MOVE_TO) {
                        x = this.x.get(0) + afterHappenX;
                        float percent = (x - this.x.get(i - 1)) / (this.x.get(i) - x);
                        float y1 = percent * this.y.get(i);
                        y = (y1 + this.y.get(i - 1)) / (percent + 1);
                    }
                }
            }

            IFPathMoveType type = this.type.get(i);

            // Stops at a point whose predecessor is also at or past the boundary, so the clipped
            // point is the only one drawn beyond it.
            if (this.x.get(i) > this.x.get(0) + afterHappenX) {
                if (i - 1 >= 0) {
                    if (this.x.get(i - 1) >= this.x.get(0) + afterHappenX) {
                        break;
                    }
                }
            }
            // Straight entries flush buffered curve points before adding themselves; quad and
            // cubic entries are buffered by end point only.
            if (type == IFPathMoveType.MOVE_TO) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.moveTo(x, y);
            } else if (type == IFPathMoveType.LINE_TO) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.lineTo(x, y);
            } else if (type == IFPathMoveType.CLOSE) {
                IFBaseChartUtils.curveTo(path, curveTempPath);
                curveTempPath.reset();
                path.closePath();
            } else if (type == IFPathMoveType.QUAD_TO) {
                if (curveTempPath.x.isEmpty()) {
                    curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
                }
                curveTempPath.lineTo(x, y);
            } else if (type == IFPathMoveType.CURVE_TO) {
                if (curveTempPath.x.isEmpty()) {
                    curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
                }
                curveTempPath.lineTo(x, y);
            }
        }


        // Final flush, because the loop flushes only when a straight entry follows buffered curve
        // points.
        IFBaseChartUtils.curveTo(path, curveTempPath);

        path.draw(g2d, brush);
    }

    private Path getContainsPath(float extraHeight) {
        IFChartGeneralPath parentPath = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        // Unscaled length, so the boundary equals the last x and only points beyond it are
        // clipped; every y is offset by extraHeight.
        float pathLengthX = this.x.get(this.x.size() - 1) - this.x.get(0);

        for (int i = 0; i < x.size(); i++) {
            float x = this.x.get(i);
            float y = this.y.get(i) + extraHeight;
            if (this.x.get(i) > this.x.get(0) + pathLengthX) {
                // 当横坐标越界时
                if (i - 1 > 0) {
                    if (this.x.get(i - 1) < this.x.get(0) + pathLengthX && this.type.get(i) != IFPathMoveType.MOVE_TO) {
                        x = this.x.get(0) + pathLengthX;
                        float percent = (x - this.x.get(i - 1)) / (this.x.get(i) - x);
                        float y1 = percent * this.y.get(i);
                        y = (y1 + this.y.get(i - 1)) / (percent + 1);
                    }
                }
            }

            IFPathMoveType type = this.type.get(i);

            if (this.x.get(i) > this.x.get(0) + pathLengthX) {
                if (i - 1 >= 0) {
                    if (this.x.get(i - 1) >= this.x.get(0) + pathLengthX) {
                        break;
                    }
                }
            }
            // Each point goes to IFPathMoveType.dealPathType with the parent path and the curve
            // buffer; the buffer is flushed once after the loop.
            IFPathMoveType.dealPathType(parentPath, curveTempPath, type, x, y);
        }


        IFBaseChartUtils.curveTo(parentPath, curveTempPath);

        // Returns the temporary object's Android path, which isContains then extends with lines
        // and another path.
        return parentPath.getPath();
    }

    private Path getContainsPathBack(float extraHeight) {
        IFChartGeneralPath parentPath = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        float pathLengthX = this.x.get(this.x.size() - 1) - this.x.get(0);

        // Walks from last to first to trace the far side of the hit band.
        for (int i = this.x.size() - 1; i >= 0; i--) {
            float x = this.x.get(i);
            float y = this.y.get(i) + extraHeight;
            if (this.x.get(i) > this.x.get(0) + pathLengthX) {
                // 当横坐标越界时
                if (i - 1 > 0) {
                    if (this.x.get(i - 1) < this.x.get(0) + pathLengthX && this.type.get(i) != IFPathMoveType.MOVE_TO) {
                        x = this.x.get(0) + pathLengthX;
                        float percent = (x - this.x.get(i - 1)) / (this.x.get(i) - x);
                        float y1 = percent * this.y.get(i);
                        y = (y1 + this.y.get(i - 1)) / (percent + 1);
                    }
                }
            }

            if (this.x.get(i) > this.x.get(0) + pathLengthX) {
                if (i - 1 >= 0) {
                    if (this.x.get(i - 1) >= this.x.get(0) + pathLengthX) {
                        break;
                    }
                }
            }
            // Point i takes the kind of entry i+1, because in reverse the segment ending at i is
            // the one stored at i+1. The last point wraps to entry 0's kind; with 4 entries, index
            // 3 uses type 0 and index 2 uses type 3.
            IFPathMoveType.dealPathType(parentPath, curveTempPath, this.type.get((i + 1) % getXSize()), x, y);
        }


        IFBaseChartUtils.curveTo(parentPath, curveTempPath);
        return parentPath.getPath();
    }

    private Path getContainsPathRe(float extraHeight) {
        IFChartGeneralPath parentPath = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        // Reversed-axis form: the boundary x0 - (x0 - xLast) equals the last x, and the clip looks
        // at neighbour i+1 instead of i-1.
        float pathLengthX = this.x.get(0) - this.x.get(this.x.size() - 1);

        for (int i = 0; i < x.size(); i++) {
            float x = this.x.get(i);
            float y = this.y.get(i) + extraHeight;
            if (this.x.get(i) < this.x.get(0) - pathLengthX) {
                // 当横坐标越界时
                if (i + 1 < getXSize()) {
                    if (this.x.get(i + 1) > this.x.get(0) - pathLengthX && this.type.get(i) != IFPathMoveType.MOVE_TO) {
                        x = this.x.get(0) - pathLengthX;
                        float percent = (x - this.x.get(i + 1)) / (this.x.get(i) - x);
                        float y1 = percent * this.y.get(i);
                        y = (y1 + this.y.get(i + 1)) / (percent + 1);
                    }
                }
            }

            IFPathMoveType type = this.type.get(i);

            if (this.x.get(i) < this.x.get(0) - pathLengthX) {
                if (i + 1 < getXSize()) {
                    if (this.x.get(i + 1) <= this.x.get(0) - pathLengthX) {
                        break;
                    }
                }
            }
            IFPathMoveType.dealPathType(parentPath, curveTempPath, type, x, y);
        }


        IFBaseChartUtils.curveTo(parentPath, curveTempPath);
        return parentPath.getPath();
    }

    private Path getContainsPathReBack(float extraHeight) {
        IFChartGeneralPath parentPath = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        float pathLengthX = this.x.get(0) - this.x.get(this.x.size() - 1);

        for (int i = this.x.size() - 1; i >= 0; i--) {
            float x = this.x.get(i);
            float y = this.y.get(i) + extraHeight;
            if (this.x.get(i) < this.x.get(0) - pathLengthX) {
                // 当横坐标越界时
                if (i + 1 < getXSize()) {
                    if (this.x.get(i + 1) > this.x.get(0) - pathLengthX && this.type.get(i) != IFPathMoveType.MOVE_TO) {
                        x = this.x.get(0) - pathLengthX;
                        float percent = (x - this.x.get(i + 1)) / (this.x.get(i) - x);
                        float y1 = percent * this.y.get(i);
                        y = (y1 + this.y.get(i + 1)) / (percent + 1);
                    }
                }
            }

            if (this.x.get(i) < this.x.get(0) - pathLengthX) {
                if (i + 1 < getXSize()) {
                    if (this.x.get(i + 1) <= this.x.get(0) - pathLengthX) {
                        break;
                    }
                }
            }
            // Same wrapped kind lookup as getContainsPathBack, for the reversed axis.
            IFPathMoveType.dealPathType(parentPath, curveTempPath, this.type.get((i + 1) % getXSize()), x, y);
        }


        IFBaseChartUtils.curveTo(parentPath, curveTempPath);
        return parentPath.getPath();
    }

    private void drawXYPath() {

    }

    private void drawTopFoldLinePath(Canvas g2d, Paint brush) {
        // Strokes only the top edge of an area outline, animated like topArea. The width is the
        // calculateSize result, at least 2, and is used as the solid blur radius for CHOSEN.
        float lineWidth = IFHelper.calculateSize(brush.getStrokeWidth());
        if (lineWidth < 2.0F) {
            lineWidth = 2.0F;
        }
        if (animationType == IFAnimationType.CHOSEN) {
            brush.setMaskFilter(new BlurMaskFilter((int) lineWidth, BlurMaskFilter.Blur.SOLID));
        } else {
            brush.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        }
        IFChartGeneralPath path = new IFChartGeneralPath();
        IFChartGeneralPath curveTempPath = new IFChartGeneralPath();

        int xSize = x.size();
        if (type.get(xSize - 1) == IFPathMoveType.CLOSE) {
            xSize--;
        }

        // Indexes below xSize/2.0, trailing close excluded, make up the top edge, matching
        // defaultAreaAction's split.
        for (int i = 0; i < xSize / 2.0; i++) {
            topLine(path, curveTempPath, i, xSize);
        }

        IFBaseChartUtils.curveTo(path, curveTempPath);
        brush.setAntiAlias(true);
        path.draw(g2d, brush);

        // CHOSEN restrokes the same path with a 1-pixel normal blur over the solid-blurred stroke.
        if (animationType == IFAnimationType.CHOSEN) {
            brush.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
            path.draw(g2d, brush);
        }
    }

    private void topLine(IFChartGeneralPath path, IFChartGeneralPath curveTempPath, int i, int xSize) {
        // Same interpolation as topArea, but reads the lastShape field.
        float x = this.x.get(i);
        float y = this.y.get(i);
        float bottomX = this.x.get(xSize - 1 - i);
        float bottomY = this.y.get(xSize - 1 - i);
        if (lastShape != null) {
            bottomX = lastShape.getX(i);
            bottomY = lastShape.getY(i);
        }
        x = bottomX + (x - bottomX) * factor;
        y = bottomY + (y - bottomY) * factor;
        IFPathMoveType pathType = this.type.get(i);
        if (pathType == IFPathMoveType.MOVE_TO) {
            IFBaseChartUtils.curveTo(path, curveTempPath);
            curveTempPath.reset();
            path.moveTo(x, y);
        } else if (pathType == IFPathMoveType.LINE_TO) {
            IFBaseChartUtils.curveTo(path, curveTempPath);
            curveTempPath.reset();
            // Android Path starts a line drawn with no preceding move at (0,0), so an empty path
            // is first moved to this point, giving the following line zero length.
            if (path.isEmpty()) {
                path.moveTo(x, y);
            }
            path.lineTo(x, y);
        } else if (pathType == IFPathMoveType.CLOSE) {
            IFBaseChartUtils.curveTo(path, curveTempPath);
            curveTempPath.reset();
            path.closePath();
        } else if (pathType == IFPathMoveType.QUAD_TO) {
            if (curveTempPath.x.isEmpty()) {
                curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
            }
            curveTempPath.lineTo(x, y);
        } else if (pathType == IFPathMoveType.CURVE_TO) {
            if (curveTempPath.x.isEmpty()) {
                curveTempPath.moveTo(path.getX(path.getXSize() - 1), path.getY(path.y.size() - 1));
            }
            curveTempPath.lineTo(x, y);
        }
    }

    @Override
    public boolean isContains(IFPoint2D point) {
        if (x == null || x.isEmpty()) {
            return false;
        }
        // For LINE mode it builds a closed ribbon: forward trace at y + pathHeight, a line to the
        // last point at y - pathHeight, the reverse trace at y - pathHeight, then back to the
        // first point at y + pathHeight. Points within about pathHeight of the line then hit;
        // other modes test the stored path.
        float pathHeight = IFHelper.calculateSize(GAP);
        Path tempPath = path;
        Region region = new Region();
        if (actionPlot == IFChartActionPlot.LINE) {
            if (axisReversed) {
                tempPath = getContainsPathRe(pathHeight);
                tempPath.lineTo(getX(x.size() - 1), getY(x.size() - 1) - pathHeight);
                tempPath.addPath(getContainsPathReBack(-pathHeight));
                tempPath.lineTo(x.get(0), y.get(0) + pathHeight);
            } else {
                tempPath = getContainsPath(pathHeight);
                tempPath.lineTo(getX(x.size() - 1), getY(x.size() - 1) - pathHeight);
                tempPath.addPath(getContainsPathBack(-pathHeight));
                tempPath.lineTo(x.get(0), y.get(0) + pathHeight);
            }
        }

        // The region is clipped to 0..10000 on both axes, so content outside never hits; the
        // point's coordinates are truncated to int first.
        region.setPath(tempPath, new Region(0, 0, 10000, 10000));
        return region.contains((int)point.getX(), (int)point.getY());
    }


    @Override
    public IFChartRect getBounds2D() {
        if (path == null) {
            return new IFChartRect();
        } else {
            RectF rectangle2D = new RectF();
            // With exact false, curve control points may enlarge the bounds beyond the drawn
            // outline.
            path.computeBounds(rectangle2D, false);
            return new IFChartRect(rectangle2D.left, rectangle2D.top, rectangle2D.width(), rectangle2D.height());
        }
    }

    @Override
    public void drawDragBorder(Canvas g2d, Paint brush) {
        // Strokes the stored Android path as-is, ignoring mode and factor, and leaves the paint in
        // stroke style.
        brush.setStyle(Paint.Style.STROKE);
        g2d.drawPath(path, brush);
    }

    @Override
    public void setAnimationType(IFAnimationType type) {
        this.animationType = type;
    }

    @Override
    public IFAnimationType getAnimationType() {
        return animationType;
    }

    @Override
    public void setFactor(float factor) {
        // No clamping; values outside 0..1 extrapolate in the interpolating modes, and
        // radar-disappear draws nothing at 1 or above.
        this.factor = factor;
    }

    public void setLastShape(IFChartGeneralPath lastShape) {
        // Its entries must line up by index with this path's; missing indexes read as 0 through
        // getX and getY.
        this.lastShape = lastShape;
    }

    public void append(Path path) {
        // Adds only to the Android path, not the point lists. Default drawing, bounds and non-line
        // hit tests see this content, while the animated modes, isEmpty and the point getters do
        // not.
        this.path.addPath(path);
    }

    public Path getPath() {
        // Returns the live Android path; changes to it bypass the point lists.
        return path;
    }

    public boolean intersect(IFChartRect rect) {
        // True only when the region built from the path is a single rectangle containing all of
        // rect, per Region.quickContains. A non-rectangular path gives false, and false does not
        // prove rect lies outside.
        Region region = new Region();
        region.setPath(path, new Region(0, 0, 10000, 10000));
        return region.quickContains((int)rect.getX(), (int)rect.getY(),
                (int)(rect.getX() + rect.getWidth()), (int)(rect.getY() + rect.getHeight()));
    }

    public void setUpDown(boolean upDown) {
        this.upDown = upDown;
    }

    public IFChartGeneralPath getLastShape() {
        return lastShape;
    }

    public List<Float> getX() {
        // Returns the live list, not a copy; edits through it change the points without touching
        // the Android path or the other lists.
        return x;
    }

    public List<Float> getY() {
        return y;
    }
}
