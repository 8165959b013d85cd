/*
 * Builds the 2D outline paths of a projected cylinder, or a sector of one, for 3D chart drawing: a
 * top arc at depth start_y, a bottom arc at start_y + depth, flat faces at the start and end
 * angles, and curved front and back walls. Each shape method rebuilds its geometry from the
 * current fields and the IFProjection, and nothing is cached between calls, so setAttrbute or the
 * setters must run before shapes are requested. To build a curved wall, the code sorts the arc's
 * start and end angles into front or back against the silhouette angle from getTheta. It then cuts
 * quadrilaterals between arc generator lines with getSideIFChartGeneralPath and clips them to a
 * bounding box. CylinderSide orders flat faces from several cylinders by their angular distance
 * from 90 degrees.
 */
package com.fr.android.chart.plot;

import com.fr.android.base.IFProjection;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFColorInfo;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFEllipse;

/**
 * 立体柱 圆柱
 */
public class IFCylinder {
    private static final double HALF = 0.5;
    private static final double DETERMINANT_EPSILON = 0.01;
    private static final double PIE_ANGLE = 180.0;
    private static final double ROUND_ANGLE = 360.0;
    private static final double ANGLE_EPSILON = 0.05;

    // 基本属性
    private double x;// X坐标
    /**
     * x and y are screen offsets added to every projected arc and ellipse frame, so the projection
     * itself works around the origin.
     */
    private double y;// Y坐标
    private double start_y = 0;// 伴随y轴的z值
    private double start = 0;// 开始角度
    private double extent = ROUND_ANGLE;// 角度跨度
    /**
     * The top face sits at z = start_y and the bottom face at z = start_y + depth; bottom() passes
     * depth as an offset to getIFChartArc2D.
     */
    private double depth = 60;// 圆柱高度
    /**
     * The radius feeds projecteeArc and also the silhouette and inner-view formulas in
     * get_sin_theta and isInner.
     */
    private float R = 60;// 底圆半径

    // 辅助属性
    private boolean startEnable = true;
    private boolean endEnable = true;

    /**
     * Pairs a cylinder with one of its two flat faces, so that faces from many cylinders can be
     * sorted together; compareTo casts its argument and so accepts only another CylinderSide.
     */
    public static class CylinderSide implements Comparable {
        public IFCylinder cylinder;
        public boolean isStart = false;// 这个面在圆柱体上是当作起始面还是结束面？

        public CylinderSide(IFCylinder cylinder, boolean isstart) {
            this.cylinder = cylinder;
            this.isStart = isstart;
        }

        @Override
        public int compareTo(Object o) {
            CylinderSide si = (CylinderSide) o;
            // A start face lies at the start angle and an end face at start + extent, so a
            // cylinder with start 30 and extent 60 has its end face at 90.
            double si1sb = isStart ? cylinder.start : cylinder.start + cylinder.extent;
            double si2sb = si.isStart ? si.cylinder.start : si.cylinder.start + si.cylinder.extent;
            // Folding |angle − 90| mod 360 into [0, 180] gives the angular distance from 90
            // degrees: 45 gives 45, 0 gives 90, and 270 or −90 give 180.
            double ii1 = Math.abs(si1sb - 90) % ROUND_ANGLE;
            double ii2 = Math.abs(si2sb - 90) % ROUND_ANGLE;
            //另一个角度,沿Y轴向下为0度,向上为180度
            //由于存在角度重叠的情况,所以存在需要附加的保护,当两面相同的时候.基于圆柱朝向进行一部分处理
            ii1 = ii1 > PIE_ANGLE ? ROUND_ANGLE - ii1 : ii1;
            ii2 = ii2 > PIE_ANGLE ? ROUND_ANGLE - ii2 : ii2;
            // On a near tie (difference under 0.05), each angle is moved 1 degree into its own
            // cylinder's sweep, using the sign of extent, and the distances are recomputed; a zero
            // extent leaves its angle unmoved.
            if (Math.abs(ii1 - ii2) < 0.05) {
                if (cylinder.getExtent() != 0) {
                    // Worked tie: cylinder A (start −30, extent 30) ends at 0 and is nudged to −1,
                    // distance 91; cylinder B (start 0, extent 60) starts at 0 and is nudged to 1,
                    // distance 89, so B's face sorts first.
                    si1sb = isStart ? cylinder.start + (cylinder.getExtent() / Math.abs(cylinder.getExtent())) : cylinder.start + cylinder.getExtent() - (cylinder.getExtent() / Math.abs(cylinder.getExtent()));
                }
                if (si.cylinder.getExtent() != 0) {
                    si2sb = si.isStart ? si.cylinder.start + (si.cylinder.getExtent() / Math.abs(si.cylinder.getExtent())) : si.cylinder.start + si.cylinder.getExtent() - (si.cylinder.getExtent() / Math.abs(si.cylinder.getExtent()));
                }
                ii1 = Math.abs(si1sb - 90) % ROUND_ANGLE;
                ii2 = Math.abs(si2sb - 90) % ROUND_ANGLE;
                ii1 = ii1 > PIE_ANGLE ? ROUND_ANGLE - ii1 : ii1;
                ii2 = ii2 > PIE_ANGLE ? ROUND_ANGLE - ii2 : ii2;
            }
            //附加的保护结束
            if (ii1 < ii2) {
                return -1;
            } else if (ii1 > ii2) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    private IFProjection projection = null;
    private IFColorInfo colorInfo = null;

    /**
     * The constructor gives default projection and color objects; x, y, start and extent keep
     * their field defaults until setAttrbute or the setters run.
     */
    public IFCylinder(double _start_y, double _depth, double _r) {
        projection = new IFProjection();
        colorInfo = new IFColorInfo();

        start_y = _start_y;
        depth = _depth;
        R = (float) _r;
    }

    /**
     * Replaces the projection as well as the position and angles, so every later shape uses the
     * projection passed here.
     */
    public void setAttrbute(double _x, double _y, double _start, double _extent, IFProjection _projection) {
        x = _x;
        y = _y;
        start = _start;
        extent = _extent;
        projection = _projection;
    }

    /**
     * 圆柱的底部弧面
     *
     * @return 底部圆弧面
     */
    public IFChartArc2D bottom() {
        // The bottom cap uses the same start and extent as the top, pushed depth further along z.
        return getIFChartArc2D(depth);
    }

    private IFEllipse getEllipseTop() {
        // Always projects the full 0–360 circle, whatever the sector angles, so the ellipse box
        // covers the whole base and gives stable horizontal reference lines.
        IFChartArc2D arc = projection.projecteeArc(start_y, R, 0, 360);
        IFChartRect rect = arc.getBounds2D();
        return new IFEllipse((float) (rect.getX() + x), (float) (rect.getY() + y), (float) (rect.getWidth()), (float) (rect.getHeight()), 0, 360, true);
    }

    private IFEllipse getEllipseBottom() {
        // 底面椭圆
        IFChartArc2D arc = projection.projecteeArc(start_y + (int) depth, R, 0, 360);
        IFChartRect rect = arc.getBounds2D();
        return new IFEllipse((float) (rect.getX() + x), (float) (rect.getY() + y), (float) (rect.getWidth()), (float) (rect.getHeight()), 0, 360, true);
    }

    /**
     * Returns a quad between the horizontal center lines of the two ellipses, joined with the full
     * top ellipse; callers use only its bounding box as a clip rectangle, which spans from the top
     * ellipse down to the bottom ellipse's center line.
     */
    private IFChartGeneralPath getBackInBottom(IFEllipse topEllipse, IFEllipse bottomEllipse) {
        IFChartGeneralPath rs = new IFChartGeneralPath();
        // 顶部内部
        rs.moveTo(topEllipse.getX(), topEllipse.getCenterY());
        rs.lineTo(topEllipse.getMaxX(), topEllipse.getCenterY());
        rs.lineTo(bottomEllipse.getMaxX(), bottomEllipse.getCenterY());
        rs.lineTo(bottomEllipse.getX(), bottomEllipse.getCenterY());
        rs.closePath();
        rs.append(topEllipse.getPath(), false);
        return rs;
    }

    /**
     * Returns the silhouette angle in degrees. With R 60, focus 600 and elevation 30,
     * get_sin_theta is about 0.0289, so θ ≈ −1.65; the visible outline touches the ellipse at θ
     * and 180 − θ (181.65).
     */
    private double getTheta() {
        return Math.toDegrees(Math.asin(-get_sin_theta()));
    }

    /**
     * Receives the background path in rs, and every branch that does not reassign rs returns it
     * unchanged; a null result tells back() that no back wall is visible for this negative sweep.
     */
    private IFChartGeneralPath initBackSideWhenExtentLessThanZero(IFChartArc2D hudu, IFChartArc2D hudu1, IFEllipse e, IFEllipse e1, IFChartGeneralPath rs) {
        double start = hudu.getAngleStart();
        double extent = hudu.getAngleExtent();
        double end = start + extent;
        double sin_theta = getTheta();
        //设置四个点
        IFPoint2D p = new IFPoint2D(e.getX(), e.getY());
        IFPoint2D p1 = new IFPoint2D(e.getMaxX(), e.getY());
        IFPoint2D p2 = new IFPoint2D(e1.getX(), e1.getMaxY());
        IFPoint2D p3 = new IFPoint2D(e1.getMaxX(), e1.getMaxY());
        // Cases split on whether the top arc's start and end fall in the front band; each chosen
        // stretch runs between an arc end and a silhouette angle θ or 180 − θ.
        if (isAngleAtFront(start)) {
            if (isAngleAtBack(end)) {
                //前上后下
                //以后面为主
                rs = getSideIFChartGeneralPath(hudu, hudu1, PIE_ANGLE - sin_theta, end, p, p1, p2, p3);
            } else {
                //前上前下
                if (extent > -(PIE_ANGLE + 2.0 * sin_theta)) {
                    //不覆盖
                    rs = null;
                }
            }
        } else {
            if (isAngleAtFront(end)) {
                //后上前下
                rs = getSideIFChartGeneralPath(hudu, hudu1, start, sin_theta, p, p1, p2, p3);
            } else {
                //后上后下
                if (extent > -(PIE_ANGLE - 2.0 * sin_theta)) {
                    rs = getSideIFChartGeneralPath(hudu, hudu1, start, end, p, p1, p2, p3);
                } else {
                    rs = getSideIFChartGeneralPath(hudu, hudu1, sin_theta, start, p, p1, p2, p3);
                    rs.append(getSideIFChartGeneralPath(hudu, hudu1, end, PIE_ANGLE - sin_theta, p, p1, p2, p3), false);
                }
            }
        }
        return rs;
    }

    /**
     * This mirrors the negative-sweep method with the angle pairs reversed for a positive extent;
     * untouched branches return the passed-in path, and null means no visible back wall.
     */
    private IFChartGeneralPath initBackSideWhenExtentMoreThanZero(IFChartArc2D hudu, IFChartArc2D hudu1, IFEllipse e, IFEllipse e1, IFChartGeneralPath rs) {
        double start = hudu.getAngleStart();
        double extent = hudu.getAngleExtent();
        double end = start + extent;
        double sin_theta = getTheta();
        //设置四个点
        IFPoint2D p = new IFPoint2D(e.getX(), e.getY());
        IFPoint2D p1 = new IFPoint2D(e.getMaxX(), e.getY());
        IFPoint2D p2 = new IFPoint2D(e1.getX(), e1.getMaxY());
        IFPoint2D p3 = new IFPoint2D(e1.getMaxX(), e1.getMaxY());
        if (isAngleAtFront(start)) {
            if (isAngleAtBack(end)) {
                // 前上后下
                rs = getSideIFChartGeneralPath(hudu, hudu1, sin_theta, end, p, p1, p2, p3);
            } else {
                // A positive sweep under 180 + 2θ with both ends in front never reaches the back
                // band, so null is returned.
                if (extent < PIE_ANGLE + 2 * sin_theta) {
                    rs = null;// 前上前下，且extent<180+2sin_theta不覆盖
                }
            }
        } else {
            if (isAngleAtFront(end)) {
                // 后上前下
                rs = getSideIFChartGeneralPath(hudu, hudu1, PIE_ANGLE - sin_theta, start, p, p1, p2, p3);

            } else {
                // 后上后下，此时有extent>0
                if (extent < PIE_ANGLE - 2 * sin_theta) {
                    rs = getSideIFChartGeneralPath(hudu, hudu1, end, start, p, p1, p2, p3);

                } else {
                    rs = getSideIFChartGeneralPath(hudu, hudu1, PIE_ANGLE - sin_theta, start, p, p1, p2, p3);
                    rs.append(getSideIFChartGeneralPath(hudu, hudu1, sin_theta, end, p, p1, p2, p3), false);

                }

            }
        }
        return rs;
    }

    public boolean isStartEnable() {
        return startEnable;
    }

    public boolean isEndEnable() {
        return endEnable;
    }

    /**
     * 圆柱的后侧面
     *
     * @return 返回圆柱的侧面
     */
    public IFChartGeneralPath getBack() {
        // An alternative back-wall builder that clips its result to the bounds of getFrontIntTop
        // instead of the top-ellipse band used by back(). It compares against the extent field.
        IFChartGeneralPath rs = new IFChartGeneralPath();
        IFChartArc2D hudu = this.top();
        hudu.setUseCenter(false);
        IFChartArc2D hudu1 = this.bottom();
        hudu1.setUseCenter(false);
        IFEllipse e = getEllipseTop();
        IFEllipse e1 = getEllipseBottom();
        IFChartGeneralPath int_front_top = getFrontIntTop(e, e1);
        double start = hudu.getAngleStart();
        double end = start + hudu.getAngleExtent();
        //设置四个点
        IFPoint2D p = new IFPoint2D(e.getX(), e.getY());
        IFPoint2D p1 = new IFPoint2D(e.getMaxX(), e.getY());
        IFPoint2D p2 = new IFPoint2D(e1.getX(), e1.getMaxY());
        IFPoint2D p3 = new IFPoint2D(e1.getMaxX(), e1.getMaxY());
        double sin_theta = getTheta();
        // A negative θ wraps to 360 + θ (−1.65 becomes 358.35), so that a strip running from an
        // angle up to the right silhouette point is given in ascending degrees.
        double positiveTheta = sin_theta;
        if (sin_theta < 0) {
            //回弹到正数
            positiveTheta = ROUND_ANGLE + sin_theta;
        }
        if (isAngleAtFront(start)) {
            //前上
            if (isAngleAtBack(end)) {
                //前上后下
                rs = getSideIFChartGeneralPath(hudu, hudu1, start, positiveTheta, p, p1, p2, p3);
            } else {
                //前上前下
                if (extent < PIE_ANGLE + 2 * sin_theta) {
                    // Both ends are in front and the sweep is shorter than the front band, so the
                    // single strip between start and end is used.
                    rs = getSideIFChartGeneralPath(hudu, hudu1, start, end, p, p1, p2, p3);
                } else {
                    //同后上前下
                    IFChartGeneralPath rs1 = null;
                    IFChartGeneralPath rs2 = null;

                    rs1 = getSideIFChartGeneralPath(hudu, hudu1, PIE_ANGLE - sin_theta, end, p, p1, p2, p3);
                    rs2 = getSideIFChartGeneralPath(hudu, hudu1, start, positiveTheta, p, p1, p2, p3);
                    // For a long front sweep, the strips on both sides of the back are appended to
                    // the empty starting path rather than replacing it.
                    rs.append(rs1, false);
                    rs.append(rs2, false);
                }
            }
        } else {
            //后上
            if (isAngleAtFront(end)) {
                //后上前下
                rs = getSideIFChartGeneralPath(hudu, hudu1, PIE_ANGLE - sin_theta, end, p, p1, p2, p3);
            } else {
                //后上后下
                if (!(extent < PIE_ANGLE - 2 * sin_theta)) {
                    rs = getSideIFChartGeneralPath(hudu, hudu1, PIE_ANGLE - sin_theta, positiveTheta, p, p1, p2, p3);
                }
            }
        }
        // Clipping to a rectangle trims the quads, which reach the top and bottom box edges, to
        // the vertical extent of the cylinder body.
        rs.intersect(int_front_top.getBounds2D());
        return rs;
    }

    /**
     * 小于0度的圆柱的后侧面
     *
     * @return 返回圆柱的后侧面
     */
    public IFChartGeneralPath getNegtiveBack() {
        // Counterpart of getBack for negative sweeps, clipped to the getBackInBottom box; if no
        // branch assigns rs, it stays an empty path.
        IFChartGeneralPath rs = new IFChartGeneralPath();
        IFChartArc2D h = this.top();
        h.setUseCenter(false);
        IFChartArc2D h1 = this.bottom();
        h1.setUseCenter(false);
        IFEllipse e = getEllipseTop();
        IFEllipse e1 = getEllipseBottom();
        IFChartGeneralPath background_bottom = getBackInBottom(e, e1);
        double start = h.getAngleStart();
        double end = start + h.getAngleExtent();
        //设置四个点
        IFPoint2D p = new IFPoint2D(e.getX(), e.getY());
        IFPoint2D p1 = new IFPoint2D(e.getMaxX(), e.getY());
        IFPoint2D p2 = new IFPoint2D(e1.getX(), e1.getMaxY());
        IFPoint2D p3 = new IFPoint2D(e1.getMaxX(), e1.getMaxY());
        double sin_theta = getTheta();
        if (isAngleAtFront(start)) {
            //前上
            if (isAngleAtBack(end)) {
                //前上后下
                rs = getSideIFChartGeneralPath(h, h1, sin_theta, end, p, p1, p2, p3);
            } else {
                //前上前下
                if (!(extent < PIE_ANGLE + 2 * sin_theta)) {
                    // A sweep covering at least the front band with both ends in front shows the
                    // whole back, so the background quad itself is used.
                    rs = background_bottom;
                }
            }
        } else {
            //后上
            if (isAngleAtFront(end)) {
                //后上前下
                rs = getSideIFChartGeneralPath(h, h1, start, PIE_ANGLE - sin_theta, p, p1, p2, p3);
            } else {
                //后上后下
                if (extent < PIE_ANGLE - 2 * sin_theta) {
                    rs = getSideIFChartGeneralPath(h, h1, start, end, p, p1, p2, p3);
                } else {
                    // 同后上前下
                    IFChartGeneralPath rs1 = null;
                    IFChartGeneralPath rs2 = null;
                    rs1 = getSideIFChartGeneralPath(h, h1, sin_theta, end, p, p1, p2, p3);
                    rs2 = getSideIFChartGeneralPath(h, h1, start, PIE_ANGLE - sin_theta, p, p1, p2, p3);
                    rs.append(rs1, false);
                    rs.append(rs2, false);

                }
            }
        }
        rs.intersect(background_bottom.getBounds2D());
        return rs;
    }

    /**
     * 圆柱样式的情况下的后面
     *
     * @return 圆柱后侧面
     */
    public IFChartGeneralPath back() {
        // Chooses between two constructions: at steep elevations (isInner) it outlines the top and
        // bottom arcs directly; otherwise it builds strips by the sign of extent. A zero extent
        // leaves result null, which becomes an empty path.
        IFChartGeneralPath result = null;
        IFChartArc2D top = this.top();
        top.setUseCenter(false);
        IFChartArc2D bottom = this.bottom();
        bottom.setUseCenter(false);
        double start = top.getAngleStart();
        double extent = top.getAngleExtent();
        // start + extent is the top arc's end angle, passed to whenInnerBack as the angle where
        // the bottom arc begins its return trace.
        double buttonStart = start + extent;
        //内径优选
        if (isInner()) {
            result = whenInnerBack(top, bottom, buttonStart);
        } else {
            //外径
            IFEllipse topEllipse = getEllipseTop();
            IFEllipse bottomEllipse = getEllipseBottom();
            IFChartGeneralPath background_bottom = getBackInBottom(topEllipse, bottomEllipse);
            if (extent < 0) {
                //可视弧度为负数的计算
                result = initBackSideWhenExtentLessThanZero(top, bottom, topEllipse, bottomEllipse, background_bottom);
            } else if (extent > 0) {
                //可视弧度为正数的计算
                result = initBackSideWhenExtentMoreThanZero(top, bottom, topEllipse, bottomEllipse, background_bottom);
            }
            if (result == null) {
                result = new IFChartGeneralPath();
            } else {
                // The clip box comes from the same background path that the init methods may
                // return unchanged.
                result.intersect(background_bottom.getBounds2D());
            }
        }
        return result;
    }

    /**
     * Traces the top arc, draws a line to the bottom arc's end point, then re-angles the bottom
     * arc and appends it connected, forming one closed-looking band. This modifies the bottom
     * object passed in.
     */
    private IFChartGeneralPath whenInnerBack(IFChartArc2D top, IFChartArc2D bottom, double start) {
        IFChartGeneralPath rs = new IFChartGeneralPath();
        rs.append(top.getGeneralPath(), true);
        rs.lineTo((float) bottom.getEndPoint().getX(), (float) bottom.getEndPoint().getY());
        // The int casts truncate toward zero, so an end angle of 45.7 becomes 45 and the bottom
        // trace can differ from the top by under a degree; the end uses the extent field.
        bottom.setStart((int) (start));
        bottom.setEnd((int) (start - extent));
        rs.append(bottom.getGeneralPath(), true);
        return rs;
    }

    /**
     * The quad between the two ellipse center lines is combined with the bottom sector's path; its
     * bounding box is the clip rectangle for getBack, and front() passes the whole path in as the
     * fallback result.
     */
    private IFChartGeneralPath getFrontIntTop(IFEllipse topEllipse, IFEllipse bottomEllipse) {

        // 用于做角度后截断

        IFChartGeneralPath rs = new IFChartGeneralPath();
        // 中部 前面 顶部 内部
        rs.moveTo(topEllipse.getX(), topEllipse.getCenterY());
        rs.lineTo(topEllipse.getMaxX(), topEllipse.getCenterY());
        rs.lineTo(bottomEllipse.getMaxX(), bottomEllipse.getCenterY());
        rs.lineTo(bottomEllipse.getX(), bottomEllipse.getCenterY());
        rs.closePath();

        rs.append(bottom().getGeneralPath(), false);
        return rs;
    }

    /**
     * Builds the visible front wall for a positive sweep; null means nothing in front is visible,
     * and branches that do not assign rs return the getFrontIntTop path passed in.
     */
    private IFChartGeneralPath initFrontSizeWhenExtentMoreThanZero(IFChartArc2D top, IFChartArc2D bottom, IFEllipse topEllipse, IFEllipse bottomEllipse, IFChartGeneralPath rs) {
        double start = top.getAngleStart();
        double extent = top.getAngleExtent();
        double end = start + extent;
        double sin_theta = getTheta();
        //设置四个点
        IFPoint2D p = new IFPoint2D(topEllipse.getX(), topEllipse.getY());
        IFPoint2D p1 = new IFPoint2D(topEllipse.getMaxX(), topEllipse.getY());
        IFPoint2D p2 = new IFPoint2D(bottomEllipse.getX(), bottomEllipse.getMaxY());
        IFPoint2D p3 = new IFPoint2D(bottomEllipse.getMaxX(), bottomEllipse.getMaxY());
        if (isAngleAtFront(start)) {
            if (isAngleAtBack(end)) {
                rs = getSideIFChartGeneralPath(top, bottom, start, sin_theta, p, p1, p2, p3);
            } else {
                // 前上前下，此时有extent>0
                if (extent < PIE_ANGLE + 2 * sin_theta) {
                    // With both ends in front and a sweep shorter than 180 + 2θ, the whole sweep
                    // is front wall, given as a single strip from end back to start.
                    rs = getSideIFChartGeneralPath(top, bottom, end, start, p, p1, p2, p3);
                } else {
                    // 同后上前下
                    IFChartGeneralPath rs1 = null;
                    IFChartGeneralPath rs2 = null;
                    rs1 = getSideIFChartGeneralPath(top, bottom, PIE_ANGLE - sin_theta, end, p, p1, p2, p3);
                    rs2 = getSideIFChartGeneralPath(top, bottom, start, sin_theta, p, p1, p2, p3);
                    // rs1 is reused as the result, so rs2 is appended onto that object.
                    rs = rs1;
                    rs.append(rs2, false);

                }
            }
        } else {
            if (isAngleAtFront(end)) {
                // 后上前下
                rs = getSideIFChartGeneralPath(top, bottom, PIE_ANGLE - sin_theta, end, p, p1, p2, p3);
            } else {
                // 后上后下
                if (extent < PIE_ANGLE - 2 * sin_theta) {
                    // Both ends at the back and a sweep shorter than the back band means the arc
                    // never crosses to the front.
                    rs = null;
                }
            }
        }

        return rs;
    }

    /**
     * Negative-sweep counterpart of the front builder, with the same null and pass-through rules
     * and the start and end roles swapped.
     */
    private IFChartGeneralPath initFrontSizeWhenExtentLessThanZero(IFChartArc2D top, IFChartArc2D bottom, IFEllipse topEllipse, IFEllipse bottomEllipse, IFChartGeneralPath rs) {
        double start = top.getAngleStart();
        double extent = top.getAngleExtent();
        double end = start + extent;
        double sin_theta = getTheta();
        //设置四个点
        IFPoint2D p = new IFPoint2D(topEllipse.getX(), topEllipse.getY());
        IFPoint2D p1 = new IFPoint2D(topEllipse.getMaxX(), topEllipse.getY());
        IFPoint2D p2 = new IFPoint2D(bottomEllipse.getX(), bottomEllipse.getMaxY());
        IFPoint2D p3 = new IFPoint2D(bottomEllipse.getMaxX(), bottomEllipse.getMaxY());
        if (isAngleAtFront(start)) {
            if (isAngleAtBack(end)) {
                // 前上后下
                rs = getSideIFChartGeneralPath(top, bottom, PIE_ANGLE - sin_theta, start, p, p1, p2, p3);
            } else {
                // 前上前下
                if (extent > -(PIE_ANGLE + 2 * sin_theta)) {
                    rs = getSideIFChartGeneralPath(top, bottom, end, start, p, p1, p2, p3);
                } else {
                    // 同后上前下
                    IFChartGeneralPath rs1 = null;
                    IFChartGeneralPath rs2 = null;
                    rs1 = getSideIFChartGeneralPath(top, bottom, PIE_ANGLE - sin_theta, start, p, p1, p2, p3);
                    rs2 = getSideIFChartGeneralPath(top, bottom, end, sin_theta, p, p1, p2, p3);
                    rs = rs1;
                    rs.append(rs2, false);

                }
            }
        } else {
            if (isAngleAtFront(end)) {
                // 后上前下
                rs = getSideIFChartGeneralPath(top, bottom, end, sin_theta, p, p1, p2, p3);
            } else {
                // 后上后下
                if (extent > -(PIE_ANGLE - 2 * sin_theta)) {
                    rs = null;
                }
            }
        }
        return rs;
    }

    /**
     * 圆柱的前侧面
     *
     * @return 圆柱的前侧面
     */
    public IFChartGeneralPath front() {
        // Returns the curved front wall, never null. In the inner view, and when extent is 0, the
        // result is an empty path.
        IFChartGeneralPath rs = null;
        if (isInner()) {
            //内径时无前侧面
            rs = new IFChartGeneralPath();
        } else {
            IFChartArc2D h = this.top();
            // The arcs are set to use their center before being handed to the strip builders,
            // unlike back(), which turns this off.
            h.setUseCenter(true);
            IFChartArc2D h1 = this.bottom();
            h1.setUseCenter(true);
            double extent = h.getAngleExtent();
            IFEllipse e = getEllipseTop();
            IFEllipse e1 = getEllipseBottom();
            // 用于生成底层前表面
            IFChartGeneralPath int_front_top = getFrontIntTop(e, e1);
            if (extent < 0) {
                //可视弧度为负数的计算
                rs = initFrontSizeWhenExtentLessThanZero(h, h1, e, e1, int_front_top);
            } else if (extent > 0) {
                //可视弧度为正数的计算
                rs = initFrontSizeWhenExtentMoreThanZero(h, h1, e, e1, int_front_top);
            }
            if (rs == null) {
                rs = new IFChartGeneralPath();
            }
        }
        return rs;
    }

    /**
     * 立体柱的顶部圆柱面
     *
     * @return 立体柱的顶部圆柱面
     */
    public IFChartArc2D top() {
        // The top cap is the sector projected at z = start_y with no depth offset.
        return getIFChartArc2D(0.0);
    }

    /**
     * 立体柱的起始面扇形
     *
     * @return 立体柱起始面扇形
     */
    public IFChartGeneralPath getStartSide() {
        // Closed quad for the start-angle face: bottom center, bottom start point, top start
        // point, top center. getEndSide builds the same shape at the end angle.
        IFChartArc2D h = top();
        IFChartArc2D h1 = bottom();
        IFChartGeneralPath rs = new IFChartGeneralPath();
        rs.moveTo((float) (h1.getCenterX()), (float) (h1.getCenterY()));
        rs.lineTo((float) h1.getStartPoint().getX(), (float) h1.getStartPoint().getY());
        rs.lineTo((float) h.getStartPoint().getX(), (float) h.getStartPoint().getY());
        rs.lineTo((float) h.getCenterX(), (float) h.getCenterY());
        rs.closePath();
        return rs;
    }

    /**
     * 立体柱的结束面扇形
     *
     * @return 立体柱结束面扇形
     */
    public IFChartGeneralPath getEndSide() {
        IFChartArc2D h = top();
        IFChartArc2D h1 = bottom();
        IFChartGeneralPath rs = new IFChartGeneralPath();
        rs.moveTo((float) (h1.getCenterX()), (float) (h1.getCenterY()));
        rs.lineTo((float) h1.getEndPoint().getX(), (float) h1.getEndPoint().getY());
        rs.lineTo((float) h.getEndPoint().getX(), (float) h.getEndPoint().getY());
        rs.lineTo((float) h.getCenterX(), (float) h.getCenterY());
        rs.closePath();
        return rs;
    }

    /**
     * Projects the sector at z = start_y + addZ, then resets the arc frame to its bounds shifted
     * by (x, y); every cap and wall shares this placement.
     */
    private IFChartArc2D getIFChartArc2D(double addZ) {
        IFChartArc2D f = projection.projecteeArc(start_y + addZ, R, start, extent);
        IFChartRect r = f.getBounds2D();
        f.setFrame(r.getX() + x, r.getY() + y, r.getWidth(), r.getHeight());
        return f;
    }

    /**
     * get 立体柱矩形
     *
     * @return 立体柱矩形面
     */
    public IFShape getShape() {
        // Combines the front wall with the top cap into one closed outline, for example as a hit
        // or clip area for the whole bar.
        IFChartGeneralPath rs = new IFChartGeneralPath();
        IFChartGeneralPath top_g = new IFChartGeneralPath();
        IFChartArc2D h = top();
        top_g.append(h, false);
        IFChartGeneralPath bottom_g = front();
        if (bottom_g != null) {
            rs.append(bottom_g, false);
        }

        rs.append(h, false);
        rs.closePath();

        return rs;
    }

    /**
     * Shape methods read the projection on every call, so a replacement takes effect on the next
     * call; it must be non-null before any shape is requested.
     */
    public void setProjection(IFProjection projection) {
        this.projection = projection;
    }

    public IFProjection getProjection() {
        return projection;
    }

    public void setColorInfo(IFColorInfo colorInfo) {
        this.colorInfo = colorInfo;
    }

    public IFColorInfo getColorInfo() {
        return colorInfo;
    }

    public void setX(double _x) {
        x = _x;
    }

    public void setY(double _y) {
        y = _y;
    }

    /**
     * start and extent are in degrees. A negative extent sweeps the other way, and front() and
     * back() branch on its sign.
     */
    public void setStart(double _start) {
        start = _start;
    }

    public void setExtent(double _extent) {
        extent = _extent;
    }

    public double getExtent() {
        return extent;
    }


    /**
     * For the two angles, it joins matching top and bottom arc points into generator lines and
     * cuts each line with the horizontal top edge of the top ellipse box (p, p1) and the bottom
     * edge of the bottom ellipse box (p2, p3). The four cuts form a quad.
     */
    private static IFChartGeneralPath getSideIFChartGeneralPath(IFChartArc2D hudu, IFChartArc2D hudu1, double start, double end, IFPoint2D p, IFPoint2D p1, IFPoint2D p2, IFPoint2D p3) {
        IFPoint2D p13 = getArcPoint(hudu, start);
        IFPoint2D p14 = getArcPoint(hudu1, start);
        IFPoint2D p15 = getArcPoint(hudu, end);
        IFPoint2D p16 = getArcPoint(hudu1, end);
        //得到4个点
        IFPoint2D s1 = intersectsPoint(p13, p14, p, p1);
        IFPoint2D s2 = intersectsPoint(p13, p14, p2, p3);
        IFPoint2D s3 = intersectsPoint(p15, p16, p, p1);
        IFPoint2D s4 = intersectsPoint(p15, p16, p2, p3);
        IFChartGeneralPath rs;
        // If any generator is parallel to an edge, including when its top and bottom points
        // coincide, the intersection is null and an empty path is returned instead of a partial
        // shape.
        if (s1 != null && s2 != null && s3 != null && s4 != null) {
            rs = new IFChartGeneralPath();
            rs.moveTo((float) s1.getX(), (float) s1.getY());
            rs.lineTo((float) s2.getX(), (float) s2.getY());
            rs.lineTo((float) s4.getX(), (float) s4.getY());
            rs.lineTo((float) s3.getX(), (float) s3.getY());
            rs.closePath();

        } else {
            rs = new IFChartGeneralPath();
        }
        return rs;
    }

    // 两条直线(非线段)的交点，近似平行时返回null
    static private IFPoint2D intersectsPoint(IFPoint2D l1_p1, IFPoint2D l1_p2, IFPoint2D l2_p1, IFPoint2D l2_p2) {
        // Each line is written as a·x − b·y = c; Cramer's rule solves the pair. For example, x = 0
        // (from (0,0) to (0,10)) against y = 5 (from (−5,5) to (5,5)) gives DP = −100 and the
        // point (0,5).
        double Ay = l2_p2.getY() - l2_p1.getY();
        double Ax = l2_p2.getX() - l2_p1.getX();
        double By = l1_p2.getY() - l1_p1.getY();
        double Bx = l1_p2.getX() - l1_p1.getX();
        double DP = Ay * Bx - By * Ax;
        // The threshold is absolute, in squared coordinate units, so very short segments can count
        // as parallel even when they are not.
        if (Math.abs(DP) < DETERMINANT_EPSILON) {
            return null;// 平行或重合，无交点
        }
        double C2 = Ay * l2_p1.getX() - Ax * l2_p1.getY();
        double C1 = By * l1_p1.getX() - Bx * l1_p1.getY();
        double x = (Bx * C2 - Ax * C1) / DP;
        double y = (C2 * By - C1 * Ay) / DP;
        return new IFPoint2D(x, y);
    }

    /**
     * Reports the inner view when cos(elevation) ≤ √(1+d²) − d, with d = focus / (2R). For focus
     * 600 and R 60, d = 5 gives about 0.099, so elevations of about 84.3° or more count as inner.
     */
    private boolean isInner() {
        int elevation = projection.getElevation();
        int focus = projection.getFocus();
        double div = focus / (2 * R);
        double maxElevation = Math.sqrt(1 + div * div) - div;
        if (Math.cos(Math.toRadians(elevation)) <= maxElevation) {
            //内径
            return true;
        } else {
            return false;
        }
    }

    private boolean isAngleAtFront(double angle) {
        // Strict less-than: angles exactly on a silhouette boundary count as back. With sin_theta
        // 0.0289, the front band is about 181.65° to 358.35°, which getArcPoint draws in the lower
        // half of the box.
        double sina = Math.sin(Math.toRadians(angle));
        //注意,这里需要严格判断
        return sina < -get_sin_theta() ? true : false;
    }

    private boolean isAngleAtBack(double angle) {
        return !isAngleAtFront(angle);

    }

    private double get_sin_theta() {
        double cos_alph = Math.toRadians(projection.getElevation());
        int focus = projection.getFocus();
        // The variable holds the elevation in radians. Ratio R·sin²(e) / (cos(e)·focus): elevation
        // 30, R 60, focus 600 gives 15 / 519.6 ≈ 0.0289. The value must stay within [−1, 1] for
        // getTheta's asin to return a number, and it grows without bound as elevation nears 90.
        double sin_theta = R * Math.pow(Math.sin(cos_alph), 2) / (Math.cos(cos_alph) * focus);
        return sin_theta;

    }

    /**
     * 立体柱顶部弧中点与给定点的中点
     *
     * @return 立体柱顶部的中心点
     */
    public IFPoint2D topCenterPoint(IFPoint2D center) {
        IFChartArc2D h = this.top();
        // The middle angle of the sweep, negated like in getArcPoint: start 0 with extent 90 gives
        // −45 degrees, a point on the upper-right part of the top ellipse box.
        double angle_en = (-h.getAngleStart()) - (h.getAngleExtent() / 2);
        angle_en = Math.toRadians(angle_en);
        double x = h.getX() + h.getWidth() * (0.5 + 0.5 * Math.cos(angle_en));
        double y = h.getY() + h.getHeight() * (0.5 + 0.5 * Math.sin(angle_en));
        // Returns the midpoint between that arc point and the given center.
        return new IFPoint2D((x + center.getX()) / 2, (y + center.getY()) / 2);
    }

    public static IFPoint2D getArcPoint(IFChartArc2D arc2D, double en) {
        // Parametric point on the ellipse inscribed in the arc's frame. Negating the angle makes
        // degrees run counterclockwise on a y-down screen: 0 is the right middle, 90 the top
        // middle, 180 the left and 270 the bottom.
        double x = arc2D.getX() + arc2D.getWidth() * (0.5 + 0.5 * Math.cos(Math.toRadians(-en)));
        double y = arc2D.getY() + arc2D.getHeight() * (0.5 + 0.5 * Math.sin(Math.toRadians(-en)));
        return new IFPoint2D(x, y);
    }
}
