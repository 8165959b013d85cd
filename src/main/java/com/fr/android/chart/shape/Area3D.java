/*
 * Draws one 3D area-chart series as an extruded polygon built from moveTo/lineTo calls, with the
 * top line first and the bottom line after it. Each draw first scales the top line toward the
 * bottom by the growth factor. It then rebuilds and classifies the side faces between depth z and
 * z - deep, and paints the end caps, flat, rising and falling strips, the optional floor and the
 * front polygon. Last, it puts the top points back to their first-draw y values. IFColorInfo
 * supplies every colour, and nothing is filled when its colour is 0.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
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
import com.fr.android.ifbase.IFComparatorUtils;

import java.util.ArrayList;
import java.util.List;

public class Area3D extends IFSpecialGlyph implements IFAnimationSetter {


    /**
     * Tags kept in type_list alongside point_list, one per point, and compared with
     * IFComparatorUtils.equals to tell where a new outline starts.
     */
    private static String MOVE_TO = "moveTo";
    private static String LINE_TO = "lineTo";


    private float factor = 1;                   // 增长因子，动画专用
    /**
     * The front face is projected at depth z and the back face at z - deep, so deep is the
     * thickness of the extrusion.
     */
    private float z = 0;
    private float deep = 60;
    private IFProjection projection = new IFProjection();
    private List<IFPoint2D> point_list = new ArrayList<IFPoint2D>();
    /**
     * Filled only on the first draw, when it is empty, so every later draw resets the top points
     * to the y values they had then.
     */
    private List<IFPoint2D> restore = new ArrayList<IFPoint2D>();
    /**
     * Holds MOVE_TO or LINE_TO for each entry of point_list at the same index, so both lists must
     * grow together.
     */
    private List type_list = new ArrayList();
    private IFColorInfo colorInfo = new IFColorInfo();

    /**
     * Number of top-line points at the start of point_list; the bottom-line points follow in
     * reverse, so top point i pairs with index topSize * 2 - 1 - i.
     */
    private int topSize = 0;
    /**
     * When true, draw also fills the floor face under the series.
     */
    private boolean isFirst = false;

    // 面积图属性信息
    private ArrayList<ArrayList<IFChartGeneralPath>> flatPathArray = new ArrayList<ArrayList<IFChartGeneralPath>>();
    /**
     * positivePaths, positiveStartPoint and positiveEndPoint share indexes, as do the three back
     * lists; calculatePaths refills all of them together on each draw.
     */
    private ArrayList<IFChartGeneralPath> positivePaths = new ArrayList<IFChartGeneralPath>();
    private ArrayList<IFPoint2D> positiveStartPoint = new ArrayList<IFPoint2D>();
    private ArrayList<IFPoint2D> positiveEndPoint = new ArrayList<IFPoint2D>();
    private ArrayList<IFChartGeneralPath> backPaths = new ArrayList<IFChartGeneralPath>();
    private ArrayList<IFPoint2D> backStartPoint = new ArrayList<IFPoint2D>();
    private ArrayList<IFPoint2D> backEndPoint = new ArrayList<IFPoint2D>();


    public Area3D() {

    }

    /**
     * The first argument becomes z and the second the depth.
     */
    public Area3D(double x, double y) {
        setZ((float)x);
        setDeep((float)y);
    }

    public Area3D(float x, float y) {
        setZ(x);
        setDeep(y);
    }


    public void moveTo(float x, float y) {
        getType_list().add(MOVE_TO);
        getPoint_list().add(new IFPoint2D(x, y));
    }

    public void lineTo(float x, float y) {
        getType_list().add(LINE_TO);
        getPoint_list().add(new IFPoint2D(x, y));
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }

    public void setIsFirst(boolean isFirst){
        this.isFirst = isFirst;
    }

    /**
     * Walks back from the end to the most recent non-LINE_TO entry, then appends a LINE_TO to that
     * same point instance. With types [moveTo, lineTo, lineTo] it stops at i = 0 and re-adds point
     * 0. Because the instance is shared, the animation's changes to point 0 also move the closing
     * point.
     */
    public void closePath() {
        int i;
        for(i = getType_list().size() - 1; i >= 0; i--) {
            if(!IFComparatorUtils.equals(getType_list().get(i), LINE_TO)) {
                break;
            }
        }
        // With an empty list, or only LINE_TO entries, i ends at -1 and nothing is appended.
        if(i >= 0) {
            getType_list().add(LINE_TO);
            getPoint_list().add(getPoint_list().get(i));
        }
    }


    /**
     * The paint passes run in a fixed order. Solid fills come before the gradient passes because
     * the shader they set stays on the paint until it is cleared at the end.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {

        /*
        * 面积图动画：保存顶线原始坐标，并按增长因子缩放面积高度
        */
        if(restore.isEmpty()) {
            for(int i = 0; i < topSize; i++) {
                IFPoint2D p = (IFPoint2D) getPoint_list().get(i);
                restore.add(new IFPoint2D(p.getX(), p.getY()));
            }
        }
        // Moves each top point so the area height becomes height * factor above its paired bottom
        // point. Bottom y 200 and top y 100 with factor 0.5 give a new top y of 200 - 50 = 150.
        if(factor != 1) {
            for(int i = 0; i < topSize; i++) {
                IFPoint2D p = (IFPoint2D) getPoint_list().get(i);
                double h = getAreaHeight(i) * factor;
                p.setY(point_list.get(topSize * 2 - i - 1).getY() - h);
            }
        }
        /* 计算各部分路径并缓存起来 */
        calculatePaths();

        /* 绘制面积图各部分 */
        paintLeftRight(canvas, paint);
        // paintLeftRight and paintFlat use setColor only, so they must run while no shader is set;
        // paintPositive and paintBack then set gradients.
        paintFlat(canvas, paint);
        paintPositive(canvas, paint);
        paintBack(canvas, paint);
        // Cleared so the floor and front passes are not painted with the last radial gradient.
        paint.setShader(null);

        /* 若为第一类别,则绘制面积图底面 */
        if(isFirst) {
            paintBottom(canvas, paint);
        }
        /* 绘制正面 */
        paintFront(canvas, paint);

        /*
        * 面积图动画结束后，y坐标复原
        * */
        for(int i = 0; i < topSize; i++) {
            // Undoes the factor scaling, so the stored points stay at full height between frames.
            IFPoint2D p = restore.get(i);
            ((IFPoint2D) getPoint_list().get(i)).setY(p.getY());
        }
    }

    /* point_list中，底线和顶线算作一对，为顶线第i个点 对应的面积的高度 */
    private double getAreaHeight(int i) {
        // Bottom y minus top y in screen coordinates. Top y 100 over bottom y 200 gives 100; the
        // result is negative if the top lies below the bottom.
        double y = point_list.get(topSize * 2 - 1 - i).getY();
        double x = point_list.get(i).getY();
        return y - x;
    }

    /* 绘制面积图底面 */
    private void paintBottom(Canvas canvas, Paint paint){
        canvas.save();
        int fillColor = getColorInfoColor();

        if (fillColor != 0) {
            // size - 2 is the last bottom point when closePath has appended one entry, which pairs
            // with top point 0; topSize is the first bottom point, which pairs with the last top
            // point. Together they span the base line.
            double x1 = point_list.get(point_list.size() - 2).getX();
            double y1 = point_list.get(point_list.size() - 2).getY();
            double x2 = point_list.get(topSize).getX();
            double y2 = point_list.get(topSize).getY();

            IFPoint2D p1 = projection.projectee(x1, y1, z);
            IFPoint2D p2 = projection.projectee(x2, y2, z);
            // The two far corners repeat the base points at z - deep, so the floor is the base
            // line extruded through the depth.
            IFPoint2D p3 = projection.projectee(x2, y2, z - deep);
            IFPoint2D p4 = projection.projectee(x1, y1, z - deep);
            IFChartGeneralPath  path = new IFChartGeneralPath();
            path.moveTo((float)p1.getX(), (float)p1.getY());
            path.lineTo((float)p2.getX(), (float)p2.getY());
            path.lineTo((float)p3.getX(), (float)p3.getY());
            path.lineTo((float)p4.getX(), (float)p4.getY());
            path.closePath();

            paint.setColor(fillColor);
            path.paint(canvas, paint);
        }

        canvas.restore();
    }

     private int getColorInfoColor()  {
        if(getColorInfo() != null && getColorInfo().getColor() != 0) {
            return getColorInfo().getColor();
        } else {
            return 0;
        }
    }

    /*绘制背面+背部部分*/
    private void paintBack(Canvas canvas, Paint paint){
        canvas.save();
        int baseColor = getColorInfoColor();
        if (baseColor != 0) {
            // Both gradient stops are derived from the series colour, so one base colour sets the
            // shading of every rising strip.
            int midColor = IFBaseChartUtils.getColorFromBaseColor(baseColor, 0.0, -0.05, 0.1);
            int lastColor = IFBaseChartUtils.getColorFromBaseColor(baseColor, 0.0, -0.2, 0.25);
            /*
            * 背部背面绘制时使用径向渐变
            */
            int size = backPaths.size();
            for (int i = 0; i < size; i++) {
                IFChartGeneralPath path = backPaths.get(i);
                float[] positions = new float[]{0, 1};
                int[] colors = new int[]{midColor, lastColor};
                float centerX = (float) backStartPoint.get(i).getX();
                float centerY = (float) backStartPoint.get(i).getY();
                // Each gradient is centred on the strip's start point, with a radius equal to the
                // length of the segment in unprojected coordinates.
                float r = getDistance(backStartPoint.get(i), backEndPoint.get(i));
                paint.setShader(new RadialGradient(centerX, centerY,r,colors, positions , Shader.TileMode.CLAMP));
                path.paint(canvas, paint);
            }
        }
        canvas.restore();
    }

    public float getDistance(IFPoint2D startPoint,IFPoint2D endPoint){
        float dx = (float) (startPoint.getX() - endPoint.getX());
        float dy = (float) (startPoint.getY() - endPoint.getY());

        return (float) Math.sqrt( dx*dx + dy*dy );
    }


    /*绘制下降侧面*/
    private void paintPositive(Canvas canvas, Paint paint){
        canvas.save();
        int baseColor = getColorInfoColor();
        if (baseColor != 0) {
            // Falling strips blend from the base colour to a derived colour along their own
            // segment, measured in the unprojected point coordinates.
            int lastColor = IFBaseChartUtils.getColorFromBaseColor(baseColor, 0.0, -0.2, 0.35);
            int size = positivePaths.size();
            for (int i = 0; i < size; i++) {
                IFChartGeneralPath path = positivePaths.get(i);
                float[] positions = new float[]{0, 1};
                int[] colors = new int[]{baseColor, lastColor};
                float startX = (float) positiveStartPoint.get(i).getX();
                float startY = (float) positiveStartPoint.get(i).getY();
                float endX = (float)positiveEndPoint.get(i).getX();
                float endY = (float)positiveEndPoint.get(i).getY();
                paint.setShader(new LinearGradient(startX, startY, endX, endY, colors, positions , Shader.TileMode.CLAMP));
                path.paint(canvas, paint);
            }
        }
        canvas.restore();
    }

    public void paintFlat(Canvas canvas, Paint paint) {
        canvas.save();
        int fillColor = getColorInfoColor();
        if(fillColor != 0) {
            int size = flatPathArray.size();
            for (int i = 0; i < size; i++) {
                // Each entry is one run of adjacent flat segments; getLineShape merges the run
                // into a single path so the run is filled once.
                ArrayList<IFChartGeneralPath> paths = flatPathArray.get(i);
                paint.setColor(fillColor);
                getLineShape(paths).paint(canvas, paint);
            }
        }

        canvas.restore();
    }

    private IFChartGeneralPath getLineShape(ArrayList<IFChartGeneralPath> paths) {
        IFChartGeneralPath result = new IFChartGeneralPath();
        int size = paths.size();
        for (int i = 0; i < size; i++) {
            result.append(paths.get(i), false);
        }
        return result;
    }


    /*绘制两侧*/
    private void paintLeftRight(Canvas canvas,Paint paint){
        canvas.save();
        int fillColor = getColorInfoColor();
        if(fillColor != 0) {
            IFChartGeneralPath[] paths = getGeneralPaths();
            // These indexes assume one moveTo at the start, so every pair is included. The last
            // path is the closing edge from the last bottom point to top point 0, and
            // paths[topSize - 1] joins the last top point to the first bottom point.
            IFChartGeneralPath path_left = paths[paths.length - 1];
            IFChartGeneralPath path_right = paths[topSize - 1];

            int fc = IFBaseChartUtils.getColorFromBaseColor(fillColor, 0, 0.10, -0.10);

            paint.setColor(fc);
            path_left.paint(canvas, paint);
            path_right.paint(canvas, paint);
        }
        canvas.restore();
    }

    /* 绘制正面 */
    protected void paintFront(Canvas canvas, Paint paint) {
        int seriesColor = 0;
        if (getColorInfo() != null && getColorInfo().getColor() != 0) {
            seriesColor = getColorInfo().getColor();
            // Swaps in a brighter series colour only while the front polygon is painted, then
            // restores the original. With colour 0 no swap happens and the current series colour
            // is used.
            getColorInfo().getSeriesAttrColor().setSeriesColor(IFBaseChartUtils.brighter(seriesColor));
        }
        getColorInfo().paint(canvas, paint, getFrontArea());
        if (seriesColor != 0) {
            getColorInfo().getSeriesAttrColor().setSeriesColor(seriesColor);
        }
    }

    /* 计算各部分路径 */
    private void calculatePaths() {
        flatPathArray.clear();
        positivePaths.clear();
        positiveStartPoint.clear();
        positiveEndPoint.clear();
        backPaths.clear();
        backStartPoint.clear();
        backEndPoint.clear();
        /*记录当前累积的平面路径*/
        ArrayList<IFChartGeneralPath> currentFlatPaths = new ArrayList<IFChartGeneralPath>();
        /*上一个记录的平面路径索引*/
        int lastFlatNumber = -1;
        // Only top-line segments are examined, pairs n and n + 1 for n up to topSize - 2. A pair
        // whose second point is MOVE_TO is skipped so no strip bridges two separate outlines.
        for (int n = 0; n < topSize - 1; n++) {
            //跳过开始新面积段的坐标对
            if (!IFComparatorUtils.equals(getType_list().get(n + 1), MOVE_TO)) {
                double x1 = ((IFPoint2D) getPoint_list().get(n)).getX();
                double y1 = ((IFPoint2D) getPoint_list().get(n)).getY();
                double x2 = ((IFPoint2D) getPoint_list().get(n + 1)).getX();
                double y2 = ((IFPoint2D) getPoint_list().get(n + 1)).getY();

                IFPoint2D p1 = getProjection().projectee(x1, y1, getZ());
                IFPoint2D p2 = getProjection().projectee(x2, y2, getZ());
                IFPoint2D p3 = getProjection().projectee(x2, y2, getZ() - getDeep());
                IFPoint2D p4 = getProjection().projectee(x1, y1, getZ() - getDeep());


                IFChartGeneralPath currentPath = new IFChartGeneralPath();
                currentPath.moveTo((float)p1.getX(), (float)p1.getY());
                currentPath.lineTo((float)p2.getX(), (float)p2.getY());
                currentPath.lineTo((float)p3.getX(), (float)p3.getY());
                currentPath.lineTo((float)p4.getX(), (float)p4.getY());
                currentPath.closePath();
                // Segments with y1 > y2 go to the positive list, y1 < y2 to the back list, and
                // equal y to the flat runs.
                if (y1 > y2) {

                    positivePaths.add(currentPath);
                    positiveStartPoint.add((IFPoint2D) getPoint_list().get(n));
                    positiveEndPoint.add((IFPoint2D) getPoint_list().get(n + 1));
                    /* 如果y轴坐标值下降，则作为正面 */
                } else if (y1 < y2) {
                    /* 如果y轴坐标值上升,则作为齿侧面 */
                    backPaths.add(currentPath);
                    backStartPoint.add((IFPoint2D) getPoint_list().get(n));
                    backEndPoint.add((IFPoint2D) getPoint_list().get(n + 1));
                } else {
                    /* 是否连续的平面  */
                    if (lastFlatNumber == n - 1) {
                        currentFlatPaths.add(currentPath);
                        // A run that reaches the last top segment is stored here and a fresh list
                        // started, so the final check below does not store it twice.
                        if (n == topSize - 2) {
                            this.flatPathArray.add(currentFlatPaths);
                            currentFlatPaths = new ArrayList<IFChartGeneralPath>();
                        }
                    } else {
                        // Starts the first run when the first flat segment comes after index 0.
                        if (lastFlatNumber == -1) {
                            currentFlatPaths.add(currentPath);
                            lastFlatNumber = n;
                            continue;
                        }
                        this.flatPathArray.add(currentFlatPaths);
                        currentFlatPaths = new ArrayList<IFChartGeneralPath>();
                        currentFlatPaths.add(currentPath);
                    }
                    lastFlatNumber = n;
                }
            }
        }
        // Stores a run that was still open when the loop ended.
        if (!currentFlatPaths.isEmpty()) {
            this.flatPathArray.add(currentFlatPaths);
        }
    }

    @Override
    public IFShape getShape() {
        // Front polygon plus every side strip, appended without joining lines, describe the full
        // outline of the solid.
        IFChartGeneralPath area = getFrontArea();
        area.append(getLineShape(), false);
        return area;
    }


    /**
     * The type is not stored; this shape animates only through setFactor.
     */
    @Override
    public void setAnimationType(IFAnimationType animationType) {

    }

    @Override
    public IFAnimationType getAnimationType() {
        return null;
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return null;
    }

    public IFShape getLineShape() {
        IFChartGeneralPath lineShape = new IFChartGeneralPath();
        //各侧面
        IFChartGeneralPath[] paths = getGeneralPaths();
        for (int i = 0; i < paths.length; i++) {
            lineShape.append(paths[i], false);
        }
        return lineShape;
    }

    private IFChartGeneralPath[] getGeneralPaths() {
        List list = new ArrayList();

        // Unlike calculatePaths, this walks the whole point list, including the bottom line and
        // the closing edge, so it yields every side strip of the solid.
        for (int n = 0; n < getPoint_list().size() - 1; n++) {
            //跳过开始新面积段的坐标对
            if (!IFComparatorUtils.equals(getType_list().get(n + 1), MOVE_TO)) {
                double x1 = ((IFPoint2D) getPoint_list().get(n)).getX();
                double y1 = ((IFPoint2D) getPoint_list().get(n)).getY();
                double x2 = ((IFPoint2D) getPoint_list().get(n + 1)).getX();
                double y2 = ((IFPoint2D) getPoint_list().get(n + 1)).getY();

                IFPoint2D p1 = getProjection().projectee(x1, y1, getZ());
                IFPoint2D p2 = getProjection().projectee(x2, y2, getZ());
                IFPoint2D p3 = getProjection().projectee(x2, y2, getZ() - getDeep());
                IFPoint2D p4 = getProjection().projectee(x1, y1, getZ() - getDeep());


                IFChartGeneralPath currentPath = new IFChartGeneralPath();
                currentPath.moveTo((float) p1.getX(), (float) p1.getY());
                currentPath.lineTo((float) p2.getX(), (float) p2.getY());
                currentPath.lineTo((float) p3.getX(), (float) p3.getY());
                currentPath.lineTo((float) p4.getX(), (float) p4.getY());
                currentPath.closePath();
                list.add(currentPath);
            }
        }
        return (IFChartGeneralPath[]) list.toArray(new IFChartGeneralPath[list.size()]);
    }

	/*
     * 计算体上的前面积
	 */

    @SuppressWarnings("unchecked")
    private IFChartGeneralPath getFrontArea() {
        // Projects every point at depth z in list order and closes the path, giving the front
        // face.
        IFChartGeneralPath gp = new IFChartGeneralPath();
        for (int i = 0; i < getPoint_list().size(); i++) {
            double x = ((IFPoint2D) getPoint_list().get(i)).getX();
            double y = ((IFPoint2D) getPoint_list().get(i)).getY();

            IFPoint2D p = getProjection().projectee(x, y, getZ());
            if (i == 0) {
                gp.moveTo((float) p.getX(), (float) p.getY());
            } else {
                gp.lineTo((float) p.getX(), (float) p.getY());
            }
        }
        gp.closePath();

        return gp;
    }


    public void setZ(float z) {
        this.z = z;
    }

    public float getZ() {
        return z;
    }

    public void setProjection(IFProjection projection) {
        this.projection = projection;
    }

    public IFProjection getProjection() {
        return projection;
    }

    public void setDeep(float deep) {
        this.deep = deep;
    }

    public float getDeep() {
        return deep;
    }

    /**
     * Stores the given list itself, so a caller that edits it afterwards also changes this shape.
     */
    public void setPoint_list(List point_list) {
        this.point_list = point_list;
    }

    public
    @SuppressWarnings("unchecked")
    List getPoint_list() {
        return point_list;
    }

    public void setType_list(List type_list) {
        this.type_list = type_list;
    }

    public
    @SuppressWarnings("unchecked")
    List getType_list() {
        return type_list;
    }

    public void setColorInfo(IFColorInfo colorInfo) {
        this.colorInfo = colorInfo;
    }

    public IFColorInfo getColorInfo() {
        return colorInfo;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }
}
