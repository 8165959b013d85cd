/*
 * Models one slice of a 3D pie chart as a top ellipse arc and a bottom arc lowered by depth, both
 * projected through an IFProjection for the current start and extent angles. setAttribute must run
 * before any drawing or geometry call, because getArc2D dereferences projection. draw paints the
 * outer wall and then the gradient top face, while paint adds the two flat cut faces; both briefly
 * scale extent by the animation factor. getFrontPie3d and getBackPie3d split the slice at fixed
 * angles into new IFPie3D pieces that share its position, projection and colour. The front/back
 * tests rely on a tilt angle theta derived from the projection's elevation and focus and the
 * radius.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.fr.android.base.IFProjection;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFColorInfo;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFSpecialGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;

import java.util.ArrayList;

public class IFPie3D extends IFSpecialGlyph implements IFShape, IFAnimationSetter {
    /**
     * Angles here are degrees; ROUND_ANGLE wraps values with %, and PIE_ANGLE is the half turn
     * used both to mirror angles (a becomes 180 - a) and to split the ellipse into halves.
     */
    private static final double ROUND_ANGLE = 360.0;
    private static final double PIE_ANGLE = 180.0;
    private static final double HALF = 0.5;
    /**
     * Offset added to each projected arc's frame in getArc2D.
     */
    private float x = 0;
    private float y = 0;
    /**
     * Projected height of the top face; the bottom face is projected at start_y + depth.
     */
    private float start_y = 0;
    private float depth = 0;
    private float radius = 0;// 半径
    /**
     * Start angle in degrees; start and extent are read by every geometry method, and extent is
     * overwritten for the duration of paint and draw.
     */
    private float start = 0f;
    private float extent = 0;
    private IFProjection projection = null;
    private IFColorInfo colorInfo = null;

    //动画时对变化幅度使用的系数.
    private float factor = 1;
    /**
     * Any non-null value turns off the factor scaling in paint and draw, so the slice is drawn at
     * its full extent.
     */
    private IFShape lastShape = null;

    /**
     * Both default to true; the split methods clear them only on pieces whose edge at that end
     * lies on a split angle (0, 180 or 360) rather than on the slice's own start or end.
     */
    private boolean startEnable = true;
    private boolean endEnable = true;

    /**
     * Colour info starts as a fresh object; projection stays null until setAttribute is called.
     */
    public IFPie3D(double start_y, double depth, double radius) {
        this.start_y = (float) start_y;
        this.depth = (float) depth;
        this.radius = (float) radius;
        colorInfo = new IFColorInfo();
    }

    /**
     * Stores placement and angles only; arcs are recomputed from these on each geometry call, so
     * later changes take effect immediately.
     */
    public void setAttribute(float x, float y, float start, float extent, IFProjection projection) {
        this.x = x;
        this.y = y;

        this.start = start;
        this.extent = extent;

        this.projection = projection;
    }

    public IFColorInfo getColorInfo() {
        return colorInfo;
    }

    public double getExtent() {
        return extent;
    }

    public double getStart() {
        return start;
    }

    /**
     * The reference itself is stored, and the split methods hand this same instance to their
     * pieces.
     */
    public void setColorInfo(IFColorInfo colorInfo) {
        this.colorInfo = colorInfo;
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        // paint side
        float tmpExtent = extent;
        // During animation the arc grows from zero; e.g. factor 0.5 with extent 120 draws 60
        // degrees. The saved value is written back afterwards so geometry queries see the full
        // extent.
        if (null == lastShape) {
            // 动画时弧长从0扩张到饼图所占的角度,一般情况下系数为1
            this.extent = factor * tmpExtent;
        }

        // Only the two flat cut faces are drawn here; the outer wall and top face are drawn by
        // draw.
        paintStartSide(canvas, paint);
        paintEndSide(canvas, paint);
        // restore value
        this.extent = tmpExtent;
    }

    /**
     * 让形状具有绘制的生命周期
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 动画时弧长从0扩张到饼图所占的角度,一般情况下系数为1
        float tmpExtent = extent;
        if (null == lastShape) {
            this.extent = factor * tmpExtent;
        }
        // The wall goes first so the top face painted after it covers where they overlap.
        paintBack(canvas, paint);
        paintTop(canvas, paint);
        this.extent = tmpExtent;
    }

    /**
     * 包含在里面的点
     */
    @Override
    public boolean isContains(IFPoint2D point) {
        // The hit test uses the top arc with its angles mirrored, the same way paintTop draws it;
        // e.g. start 30 and extent 60 give updateStart (180 - 30 - 60 + 360) % 360 = 90 and an end
        // of 150.
        IFChartArc2D top = top();
        // 反向
        double updateStart = (PIE_ANGLE - top.getAngleStart() - top.getAngleExtent() + ROUND_ANGLE) % ROUND_ANGLE;
        double updateExtent = top.getAngleExtent();
        double newStart = updateStart + updateExtent;
        top.setStart((float) updateStart);
        top.setEnd((float) newStart);
        return top.isContains(point);
    }

    @Override
    public IFChartRect getBounds2D() {
        // Bounds come from the top face only, so the wall below it is not included.
        return top().getBounds();
    }

    public void paintStartSide(Canvas canvas, Paint paint) {
        IFChartGeneralPath path = getStartSide();

        // Both cut faces use the same colour adjustment, so they shade alike.
        paint.setColor(IFBaseChartUtils.getColorFromBaseColor(colorInfo.getColor(), 0d, 0.1, -0.15));
        path.paint(canvas, paint);
    }

    public void paintEndSide(Canvas canvas, Paint pnt) {
        IFChartGeneralPath path = getEndSide();
        pnt.setColor(IFBaseChartUtils.getColorFromBaseColor(colorInfo.getColor(), 0d, 0.1, -0.15));
        path.paint(canvas, pnt);
    }

    public void paintTop(Canvas canvas, Paint pnt) {
        // paint top
        IFChartArc2D arc = top();
        // r is half the ellipse width, which makes sX 1 and sY height/width; scaling the canvas by
        // these turns the ellipse into a circle of radius r, so a circular RadialGradient can
        // shade it. E.g. bounds 200 by 100 give r 100 and sY 0.5.
        float r = (float) arc.getBounds().getWidth() / 2;

        // 通过画布的scale把椭圆换算成圆来绘制
        float sX = (float) arc.getBounds().getWidth() / 2 / r;
        float sY = (float) arc.getBounds().getHeight() / 2 / r;
        canvas.scale(sX, sY);
        int color = colorInfo.getColor();
        int baseColor = IFBaseChartUtils.getColorFromBaseColor(color, 0d, -0.2d, 0.25);

        float[] fractions = {0f, 1f};
        int[] arcC = {baseColor, color};

        // The centre is divided by the scale factors because drawing now happens in scaled space;
        // e.g. a centre y of 80 with sY 0.5 becomes 160. The gradient runs from baseColor at the
        // centre to the slice colour at radius r.
        Shader horizontalLine = new RadialGradient((float) (arc.getCenterX() / sX), (float) (arc.getCenterY() / sY), r, arcC, fractions, Shader.TileMode.REPEAT);
        pnt.setShader(horizontalLine);
        // 反向
        double updateStart = (PIE_ANGLE - arc.getAngleStart() - arc.getAngleExtent() + ROUND_ANGLE) % ROUND_ANGLE;
        double updateExtent = arc.getAngleExtent();
        double newStart = updateStart + updateExtent;
        // The arc is rebuilt in scaled coordinates with the mirrored angles, keeping the original
        // arc's useCenter setting.
        IFChartArc2D reverseArc = new IFChartArc2D(arc.getCenterX() / sX, arc.getCenterY() / sY, r, updateStart, newStart, arc.isUseCenter());
        reverseArc.paint(canvas, pnt);

        // restore scale
        canvas.scale(1 / sX, 1 / sY);
        pnt.reset();
    }

    /**
     * 获取起始边的侧面
     */
    public IFChartGeneralPath getStartSide() {
        // Builds the flat cut face at the start angle: from the top rim point down to the bottom
        // rim point, across to the bottom centre, then up to the top centre.
        IFChartArc2D top = getArc2D(0f);
        IFChartArc2D bottom = getArc2D(depth);
        // 起始和终点
        IFPoint2D topStartPt = top.getStartPoint();
        IFPoint2D topCenterPtStart = top.getCenterPoint();
        IFPoint2D bottomStartPt = bottom.getStartPoint();
        IFPoint2D bottomCenterPtStart = bottom.getCenterPoint();

        IFChartGeneralPath s_gp = new IFChartGeneralPath();
        s_gp.moveTo((float) topStartPt.getX(), (float) topStartPt.getY());
        s_gp.lineTo((float) bottomStartPt.getX(), (float) bottomStartPt.getY());
        s_gp.lineTo((float) bottomCenterPtStart.getX(), (float) bottomCenterPtStart.getY());
        s_gp.lineTo((float) topCenterPtStart.getX(), (float) topCenterPtStart.getY()); // 再回到另一个点
        s_gp.closePath(); // 封闭图形，回到起始点。
        return s_gp;
    }

    /**
     * Same shape as getStartSide, built from the end points of both arcs.
     */
    public IFChartGeneralPath getEndSide() {
        IFChartArc2D top = getArc2D(0f);
        IFChartArc2D bottom = getArc2D(depth);
        IFPoint2D topEndPt = top.getEndPoint();
        IFPoint2D topCenterPtEnd = top.getCenterPoint();
        IFPoint2D bottomEndPt = bottom.getEndPoint();
        IFPoint2D bottomCenterPt = bottom.getCenterPoint();

        IFChartGeneralPath e_gp = new IFChartGeneralPath();
        e_gp.moveTo((float) topEndPt.getX(), (float) topEndPt.getY());
        e_gp.lineTo((float) bottomEndPt.getX(), (float) bottomEndPt.getY());
        e_gp.lineTo((float) bottomCenterPt.getX(), (float) bottomCenterPt.getY());
        e_gp.lineTo((float) topCenterPtEnd.getX(), (float) topCenterPtEnd.getY()); // 再回到另一个点..
        e_gp.closePath(); // 封闭图形，回到起始点。

        return e_gp;
    }

    /**
     * deviation shifts the projected height, so 0 gives the top face and depth the bottom. The
     * frame is then moved by x, y plus the arc's centre and half its bounds size, and each call
     * re-runs the projection with the current start and extent.
     */
    public IFChartArc2D getArc2D(float deviation) {
        IFChartArc2D arc = projection.projecteeArc(start_y + deviation, radius, start, extent);

        arc.setFrame(x + arc.getCenterX() + arc.getBounds().getWidth() / 2, y + arc.getCenterY() + arc.getBounds().getHeight() / 2,
                arc.getBounds().getWidth(), arc.getBounds().getHeight());
        return arc;
    }

    /**
     * 画饼图的后侧。
     */
    public void paintBack(Canvas canvas, Paint paint) {
        // Paints only the part of the outer wall whose angles pass isAngleAtFront, the window from
        // 180 - theta to negativeTheta; with theta 0 that is 180..360.
        paint.setColor(IFBaseChartUtils.getColorFromBaseColor(colorInfo.getColor(), 0d, 0.1, -0.10));

        IFChartArc2D topC = top();
        IFChartArc2D bottom = bottom();

        float startAngle = (float) topC.getAngleStart() % 360;
        float endAngle = (float) topC.getAngleEnd() % 360;
        float theta = (float) getTheta();
        IFChartGeneralPath s_gp = new IFChartGeneralPath();
        // Maps a negative theta into 0..360, e.g. -10 gives 350, the far end of the window.
        float negativeTheta = theta < 0 ? theta + 360 : theta;

        if (isAngleAtFront(startAngle)) {
            // 起始角度在正面时
            // 如果终止角度在正面
            if (isAngleAtFront(endAngle)) {
                // Both ends in the window: a short slice lies wholly inside it, while a longer one
                // wraps through the other half, so its two ends are painted separately. E.g. theta
                // 0, start 300, extent 260 (end 200) gives 180..200 and 300..360.
                if (extent < theta * 2 + PIE_ANGLE) {
                    s_gp = getSideArea(topC, bottom, startAngle, endAngle);
                } else {
                    IFChartGeneralPath first = getSideArea(topC, bottom, (float) (PIE_ANGLE - theta), endAngle);
                    IFChartGeneralPath second = getSideArea(topC, bottom, startAngle, negativeTheta);
                    s_gp.append(first, false);
                    s_gp.append(second, false);
                }
            } else {
                s_gp = getSideArea(topC, bottom, startAngle, negativeTheta);
            }
        } else {
            if (isAngleAtFront(endAngle)) {
                s_gp = getSideArea(topC, bottom, (float) (PIE_ANGLE - theta), endAngle);
            } else {
                // Both ends outside the window: a slice narrower than the other half (180 - 2 *
                // theta) has no wall in the window, and the empty path paints nothing; otherwise
                // the whole window is covered.
                if (extent < PIE_ANGLE - theta * 2) {
                } else {
                    s_gp = getSideArea(topC, bottom, (float) (PIE_ANGLE - theta), negativeTheta);
                }
            }
        }
        s_gp.paint(canvas, paint);

    }

    /**
     * 起始角度在背面时,获得背面部分
     *
     * @param pies
     */
    private void backPieBack(ArrayList<IFPie3D> pies) {
        // Used when the start angle is outside the front window; pieces are cut at 0 and 180
        // degrees. E.g. with theta 0, start 30 and extent 200 end at 230, which is in the window,
        // so the else branch yields one piece with extent (180 - 30) % 360 = 150.
        IFChartArc2D top = top();
        top.setUseCenter(false);
        double sAngle = top.getAngleStart();
        double eAngle = top.getAngleExtent() + sAngle;
        double theta = getTheta();
        if (!isAngleAtFront(eAngle)) {
            if (extent < PIE_ANGLE - theta * 2) {
                // 画整个背面
                IFPie3D pie = new IFPie3D(start_y, depth, radius);

                pie.setAttribute(x, y, start, extent, projection);
                pie.setColorInfo(colorInfo);

                pies.add(pie);
            } else {
                // 有两部分弧位于饼图背面
                // 1.从0度到终点。
                IFPie3D p_s = new IFPie3D(start_y, depth, radius);
                double toEnd = (start + extent) % ROUND_ANGLE;
                p_s.setAttribute(x, y, 0, (float) toEnd, projection);
                p_s.setColorInfo(colorInfo);
                p_s.setStartEnable(false);
                // 2.从起点到180度。
                IFPie3D p_e = new IFPie3D(start_y, depth, radius);
                double start180 = (PIE_ANGLE - start) % ROUND_ANGLE;
                p_e.setAttribute(x, y, start, (float) start180, projection);
                p_e.setColorInfo(colorInfo);
                p_e.setEndEnable(false);
                pies.add(p_s);
                pies.add(p_e);
            }

        } else {
            IFPie3D pie = new IFPie3D(start_y, depth, radius);
            double endFanleAngle = (PIE_ANGLE - start) % ROUND_ANGLE;
            pie.setAttribute(x, y, start, (float) endFanleAngle, projection);

            pie.setColorInfo(colorInfo);
            pie.setEndEnable(false);

            pies.add(pie);
        }
    }

    /**
     * 获得饼图后侧(_XZ 平面前面部分)不可见区域。
     */
    public IFPie3D[] getBackPie3d() {
        // Returns the parts of the slice outside the front window as new pieces; an empty array
        // means no part lies there.
        ArrayList<IFPie3D> pies = new ArrayList<IFPie3D>();
        IFChartArc2D top = top();

        top.setUseCenter(false);
        double sAngle = top.getAngleStart();
        double eAngle = top.getAngleExtent() + sAngle;
        double theta = getTheta();
        if (!isAngleAtFront(sAngle)) { // 整个扇形(除了圆心)都在远离视线的一侧
            backPieBack(pies);
        } else {
            if (isAngleAtFront(eAngle)) {
                // E.g. theta 0, start 200, extent 100: both ends are in the window and 100 < 180,
                // so the array comes back empty.
                if (extent < PIE_ANGLE + theta * 2) {
                    // 既然整个扇形在视线的同侧，则它形成的实体应该也在前侧
                    return pies.toArray(new IFPie3D[0]);
                } else {
                    // 画整个背面
                    IFPie3D pie = new IFPie3D(start_y, depth, radius);

                    // The slice wraps past the whole back half, so it becomes 0..180 with both cut
                    // faces cleared, since neither edge is the slice's own.
                    pie.setAttribute(x, y, 0, 180, projection);
                    pie.setColorInfo(colorInfo);
                    pie.setStartEnable(false);
                    pie.setEndEnable(false);

                    pies.add(pie);
                }

            } else {
                // Start in the window, end outside it: the outside part runs from 0 to the end,
                // e.g. start 300 and extent 100 give 100 - (360 - 300) = 40, a piece 0..40.
                IFPie3D pie = new IFPie3D(start_y, depth, radius);
                double fanleAngle = extent - (ROUND_ANGLE - start % ROUND_ANGLE);
                pie.setAttribute(x, y, 0, (float) fanleAngle, projection);

                pie.setColorInfo(colorInfo);
                pie.setStartEnable(false);

                pies.add(pie);
            }
        }
        return pies.toArray(new IFPie3D[pies.size()]);
    }

    /**
     * 获得饼图前侧(_XZ 平面前面部分)可见区域。
     */
    public IFPie3D[] getFrontPie3d() {
        // Counterpart of getBackPie3d returning the parts inside the front window; pieces here are
        // built by assigning fields directly, so their startEnable and endEnable stay true.
        ArrayList<IFPie3D> pies = new ArrayList<IFPie3D>();

        IFChartArc2D top = top();
        top.setUseCenter(false);
        double sAngle = top.getAngleStart();
        double eAngle = top.getAngleExtent() + sAngle;
        double theta = getTheta();
        if (theta < 0) {
            double positiveTheta = ROUND_ANGLE + theta;
        }
        if (isAngleAtFront(sAngle)) {
            frontPieFront(pies);
        } else {
            if (isAngleAtFront(eAngle)) {
                // Start outside, end inside: the piece runs from 180 to the end, e.g. start 100
                // and extent 150 give 250 % 360 - 180 = 70, covering 180..250.
                IFPie3D pie = new IFPie3D(start_y, depth, radius);

                pie.x = x;
                pie.y = y;
                pie.start = 180;
                double fanleAngle = (start + extent) % ROUND_ANGLE - PIE_ANGLE;
                pie.extent = (float) fanleAngle;
                pie.projection = projection;
                pie.colorInfo = colorInfo;

                pies.add(pie);
            } else {
                // A short slice with both ends outside has no front part and adds nothing; a
                // longer one covers the whole window as 180..360.
                if (extent < PIE_ANGLE - theta * 2) {
                } else {
                    // 画整个前面
                    IFPie3D pie = new IFPie3D(start_y, depth, radius);

                    pie.x = x;
                    pie.y = y;
                    pie.start = 180;
                    pie.extent = 180;
                    pie.projection = projection;
                    pie.colorInfo = colorInfo;
                    pies.add(pie);
                }
            }
        }
        return pies.toArray(new IFPie3D[pies.size()]);
    }

    /**
     * Used when the start angle is in the front window. A short slice with its end also in the
     * window is copied whole; a long one wraps and becomes start..360 plus 180..end; an end
     * outside the window leaves start..360.
     */
    private void frontPieFront(ArrayList<IFPie3D> pies) {
        IFChartArc2D top = top();
        double sAngle = top.getAngleStart();
        double eAngle = top.getAngleExtent() + sAngle;
        double theta = getTheta();
        if (theta < 0) {
            double positiveTheta = ROUND_ANGLE + theta;
        }

        if (!isAngleAtBack(eAngle)) {
            if (extent < theta * 2 + PIE_ANGLE) {
                // 画整个正面
                IFPie3D pie = new IFPie3D(start_y, depth, radius);

                pie.x = x;
                pie.y = y;
                pie.start = start;
                pie.extent = extent;
                pie.projection = projection;
                pie.colorInfo = colorInfo;

                pies.add(pie);
            } else {
                // 有两部分弧位于饼图正面
                // 1.从起点到0度。
                IFPie3D p_s = new IFPie3D(start_y, depth, radius);

                p_s.x = x;
                p_s.y = y;
                p_s.start = start;
                // Distance from start up to 360, e.g. start 300 gives 60.
                double start0 = (ROUND_ANGLE - start) % ROUND_ANGLE;
                p_s.extent = (float) start0;
                p_s.projection = projection;
                p_s.colorInfo = colorInfo;
                p_s.endEnable = false;
                // 2.从180度到终点。
                IFPie3D p_e = new IFPie3D(start_y, depth, radius);

                p_e.x = x;
                p_e.y = y;
                p_e.start = (float) PIE_ANGLE;
                // E.g. start 300 and extent 260 end at 560 % 360 = 200, giving a piece of 20 from
                // 180.
                double fanleAngle = (start + extent) % ROUND_ANGLE - PIE_ANGLE;
                p_e.extent = (float) fanleAngle;
                p_e.projection = projection;
                p_e.colorInfo = colorInfo;
                p_e.startEnable = false;

                pies.add(p_s);
                pies.add(p_e);
            }
        } else {
            IFPie3D pie = new IFPie3D(start_y, depth, radius);

            pie.x = x;
            pie.y = y;
            pie.start = start;
            double startTo = ROUND_ANGLE - start % ROUND_ANGLE; // 从起始角度到0度
            pie.extent = (float) startTo;
            pie.projection = projection;
            pie.colorInfo = colorInfo;
            pies.add(pie);

        }
    }

    /**
     * 画饼图正面的负数不可见区域(用于设置背景色)。
     */
    public void paintNegtiveBack(Canvas canvas, Paint paint) {
        // Complement of paintBack: paints the wall only between theta and 180 - theta, the angles
        // isAngleAtFront rejects, inside save/restore so the canvas state is unchanged afterwards.
        canvas.save();

        IFChartArc2D top = top();
        IFChartArc2D bottom = bottom();
        float startAngle = (float) top.getAngleStart() % 360;
        float endAngle = (float) (top.getAngleStart() + top.getAngleExtent()) % 360;
        float theta = (float) getTheta();
        IFChartGeneralPath s_gp = new IFChartGeneralPath();

        if (isAngleAtFront(startAngle)) {
            // 起始角度在正面时
            // 如果终止角度在正面
            if (isAngleAtFront(endAngle)) {
                // Both ends in the front window and a short slice: no wall falls between theta and
                // 180 - theta, so the empty path paints nothing.
                if (extent < 2 * theta + PIE_ANGLE) {
                } else {
                    s_gp = getSideArea(top, bottom, theta, (float) (PIE_ANGLE - theta));
                }
            } else {
                s_gp = getSideArea(top, bottom, theta, endAngle);
            }
        } else {
            if (isAngleAtFront(endAngle)) {
                s_gp = getSideArea(top, bottom, startAngle, (float) (PIE_ANGLE - theta));

            } else {
                // Both ends outside the window: a short slice is painted whole, while a longer one
                // wraps through the window, so each end is painted up to its window edge.
                if (extent < PIE_ANGLE - 2 * theta) {
                    s_gp = getSideArea(top, bottom, startAngle, endAngle);
                } else {
                    IFChartGeneralPath first = getSideArea(top, bottom, theta, endAngle);
                    IFChartGeneralPath second = getSideArea(top, bottom, startAngle, (float) (PIE_ANGLE - theta));
                    s_gp.append(first, false);
                    s_gp.append(second, false);
                }
            }
        }
        s_gp.paint(canvas, paint);

        canvas.restore();
    }

    /**
     * Outlines the wall band between two angles: starts at the top rim at startAngle, follows the
     * top arc, drops to the bottom rim at endAngle, runs back along the bottom arc
     * counterclockwise and closes.
     */
    private IFChartGeneralPath getSideArea(IFChartArc2D topC, IFChartArc2D bottom, float startAngle, float endAngle) {

        IFChartGeneralPath s_gp = new IFChartGeneralPath();

        IFChartGeneralPath p1 = topC.getShapeWithStartEnd(startAngle, endAngle, false);
        IFChartGeneralPath p2 = bottom.getCounterclockwiseShapeWithStartEnd(startAngle, endAngle,
                false);

        IFPoint2D pt1 = topC.getPointWithAngle(startAngle);
        IFPoint2D pt2 = bottom.getPointWithAngle(endAngle);

        s_gp.moveTo((float) pt1.getX(), (float) pt1.getY());
        s_gp.append(p1, true);
        s_gp.lineTo((float) pt2.getX(), (float) pt2.getY());
        s_gp.append(p2, true);
        s_gp.closePath();

        return s_gp;
    }

    /**
     * 获得饼图正面顶端中间的边缘点坐标。
     */
    public IFPoint2D topMiddleEdgePoint() {
        // Angles are negated because screen y grows downward; cos and sin are mapped from -1..1 to
        // 0..1 over the ellipse's bounding box. E.g. arc start 0, extent 90: the middle is -45,
        // giving x = X + 0.854W and y = Y + 0.146H, the upper right.
        IFChartArc2D top = top();
        double middleAngle = -top.getAngleStart() - top.getAngleExtent() / 2;
        double radian = Math.toRadians(middleAngle);
        double x = top.getX() + top.getWidth() * (Math.cos(radian) * HALF + HALF);
        double y = top.getY() + top.getHeight() * (Math.sin(radian) * HALF + HALF);
        return new IFPoint2D(x, y);
    }

    public IFChartArc2D top() {
        return getArc2D(0f);
    }

    public IFChartArc2D bottom() {
        return getArc2D(depth);
    }

    private double getTheta() {
        // theta = asin(-s) in degrees, where s comes from get_sin_theta, so sin(theta) = -s and
        // isAngleAtFront is the test sin(angle) < sin(theta).
        return Math.toDegrees(Math.asin(-get_sin_theta()));
    }

    private boolean isAngleAtFront(double angle) {
        // With theta 0 this accepts angles whose sine is negative, 180..360; with theta -3.3 the
        // window narrows to about 183.3..356.7.
        return (Math.sin(Math.toRadians(angle)) < -get_sin_theta());
    }

    private boolean isAngleAtBack(double angle) {
        return !isAngleAtFront(angle);
    }

    private double get_sin_theta() {
        // s = sin(elevation)^2 * radius / cos(elevation) / focus, elevation given in degrees; e.g.
        // elevation 30, radius 100, focus 500 give 0.25 * 100 / 0.866 / 500, about 0.0577, so
        // theta is about -3.3 degrees.
        double theta = projection.getElevation();
        theta = Math.toRadians(theta);
        int focus = projection.getFocus();
        double sin_theta = Math.pow(Math.sin(theta), 2) * radius / Math.cos(theta) / focus;
        return sin_theta;
    }

    /**
     * 获取正面圆弧的中心点(以shape为坐标系统)
     */
    public IFPoint2D getTopArcCenterPoint() {
        // Returns the midpoint between the top arc's (getX, getY) and its centre point.
        IFChartArc2D top = top();
        IFPoint2D pt = top.getCenterPoint();
        double x = top.getX();
        double xMiddle = (x + pt.getX()) / 2;
        double y = top.getY();
        double yMiddle = (y + pt.getY()) / 2;
        return new IFPoint2D(xMiddle, yMiddle);
    }

    @Override
    public IFShape getShape() {
        return this;
    }

    /**
     * The type is ignored and getAnimationType and getAnimationObject return null, so animation
     * here comes only from the factor.
     */
    @Override
    public void setAnimationType(IFAnimationType type) {
        //ignore
    }

    @Override
    public IFAnimationType getAnimationType() {
        return null;
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return null;
    }

    @Override
    public void setFactor(float factor) {
        // Read by paint and draw, which multiply extent by it while lastShape is null.
        this.factor = factor;
    }

    public void setLastShape(IFShape lastShape) {
        this.lastShape = lastShape;
    }

    public boolean isStartEnable() {
        return startEnable;
    }

    public void setStartEnable(boolean startEnable) {
        this.startEnable = startEnable;
    }

    public boolean isEndEnable() {
        return endEnable;
    }

    public void setEndEnable(boolean endEnable) {
        this.endEnable = endEnable;
    }
}
