/*
 * Lays out and draws a 3D pie chart, with one pie per category placed side by side. Layout builds
 * an IFPie3D slice for each visible, non-null data point, sized by its share of the category total
 * and projected through the configured projection. It stores each slice on its data point, then
 * places labels and lead lines. Lead lines and inside labels read the stored slices back, so they
 * depend on layout having run. Drawing paints the slices, lets the parent draw, then repaints
 * labels on top. Data tips and rotation are disabled.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFProjection;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Pie;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFPie3D;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IFPie3DPlotGlyph extends IFPiePlotGlyph {

    private static final double ROUND = 360d;
    /**
     * Slice thickness is the radius divided by this, e.g. 20 at radius 100.
     */
    private static final double THICKNESS = 5.0d;

    private int depth = 20;// 厚度
    private List<IFPie3D> pie3DList  = null;
    /**
     * Percent of half the projected arc size by which a separated slice is pushed out.
     */
    private double separatePercent = 10d;//分裂出的圆的比例

    private IFProjection projection;

    public IFPie3DPlotGlyph(JSONObject jsonObject, IFChartGlyph parent) {
        super(jsonObject,parent);
        // A missing key gives 0.
        this.depth = jsonObject.optInt("depth");
        projection = new IFProjection(jsonObject.optJSONObject("projection"));

        pie3DList = new ArrayList<IFPie3D>();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint(canvas, paint);
        // Painted in the order layout added them: category by category, then series by series.
        for (int i = 0; i < pie3DList.size(); i++) {
            pie3DList.get(i).paint(canvas, paint);
        }

        super.draw(canvas, paint);

        //在子类自己画了线之后，lebel需要重新画一遍，层级高了
        for(int seriesIndex = 0, seriesCount = getSeriesSize(); seriesIndex < seriesCount; seriesIndex++) {
            getSeries(seriesIndex).drawLabel(canvas, paint);
        }
    }

    @Override
    public void layoutDataSeriesGlyph() {

        // Emptied first so a repeated layout does not stack old slices.
        pie3DList.clear();

        // Each category gets an equal-width column with its pie centred in it; a 600-wide plot
        // with 3 categories puts centres 100, 300 and 500 from the left edge.
        double widthPerCategory = this.getBounds().getWidth() / getCategoryCount();
        for (int cIndex = 0; cIndex < getCategoryCount(); cIndex++) {
            initLabelData(cIndex);
            double start = 0d;
            // One label path per category, so labels are tested for overlap only within the same
            // pie.
            IFChartGeneralPath generalPath4Labels = new IFChartGeneralPath();
            for (int sIndex = 0; sIndex < getSeriesSize(); sIndex++) {
                IFDataSeries dataSeries = getSeries(sIndex);
                // Hidden series and null values get no slice. dealLeadLineSeries repeats the same
                // checks, so both loops visit the same points.
                if(IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
                    continue;
                }
                IFDataPoint4Pie dataPoint = (IFDataPoint4Pie) dataSeries.getDataPoint(cIndex);
                if(dataPoint.isValueIsNull())continue;

                start = getSeriesStartAngle(cIndex, sIndex);
                IFPoint2D center = new IFPoint2D(widthPerCategory * cIndex + widthPerCategory/ 2 + this.getBounds().getX() , this.getBounds().getCenterY());
                double depth = radius/THICKNESS;
                IFPie3D pie3D = new IFPie3D(0, depth, radius);
                // Share of the full circle, e.g. a 25 percent share spans 90 degrees.
                double extent = this.getPercent(sIndex, cIndex) * ROUND;
                IFChartArc2D arc = projection.projecteeArc(0, radius, start, extent);

                // At the 10 percent setting, a projected arc 200 wide moves a separated slice 10
                // px sideways; the y offset uses the arc height the same way.
                double xAdd = separatePercent/100.0 * arc.getBounds().getWidth()/2;
                double yAdd = separatePercent/100.0 * arc.getBounds().getHeight()/2;
                //没有支持分裂出的效果
                if(!dataPoint.isSeparateOut()) {
                    xAdd = 0;
                    yAdd = 0;
                }
                // Push direction is the slice's half angle plus half a turn, in radians.
                double rotate = Math.toRadians(arc.getAngleHalf()) + Math.PI;
                pie3D.setAttribute(
                        (float) (xAdd * Math.cos(rotate) + center.getX()),
                        (float) (yAdd * Math.sin(rotate) + center.getY()),
                        (float) start, (float) extent, projection);
                pie3D.setLastShape(dataPoint.getShape());
                // Stored so lead lines and inside labels can find this slice later.
                dataPoint.setDrawImpl(pie3D);
                pie3D.getColorInfo().dealCondition(getConditionCollection(), dataPoint,createColors4Series());
                getAnimationsShapes().addShapes(pie3D);
                pie3DList.add(pie3D);
                // 处理标签的范围
                dealLabelBounds(dataPoint,generalPath4Labels);
            }
        }
        // 按顺序排列标签的范围,调整代码
        dealLabelBoundsInOrder();
        dealLeadLineSeries();
    }

    // 在处理和调整标签之后，处理引导线
    @Override public void dealLeadLineSeries() {

        for (int cIndex = 0; cIndex < getCategoryCount(); cIndex++) {
            for (int sIndex = 0; sIndex < getSeriesSize(); sIndex++) {
                IFDataSeries dataSeries = getSeries(sIndex);
                if(IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())) {
                    continue;
                }
                IFDataPoint4Pie dataPoint = (IFDataPoint4Pie) dataSeries.getDataPoint(cIndex);
                if(dataPoint.isValueIsNull())continue;
                IFPie3D pie3d = (IFPie3D)dataPoint.getDrawImpl();
                double start = getSeriesStartAngle(cIndex, sIndex);
                double half = this.getHalfAngle(start, sIndex, cIndex);
                // Each lead line starts from the slice's top face at its half angle reduced modulo
                // 360.
                dealLeadLine(pie3d.top(), dataPoint, half%ROUND);
            }
        }
    }


    // 显示在内部的标签
    @Override protected void dealInsideLabelBounds(IFDataPoint dataPoint) {
        IFChartTextGlyph dataLabel = dataPoint.getDataLabel();
        IFPoint2D point = this.getTopArcCenterPoint(dataPoint);
        // Centres the label on the top arc's centre; a point with no slice gets null bounds.
        if (point != null) {
            double height = getLabelDim(dataPoint).getHeight();
            double width = getLabelDim(dataPoint).getWidth();
            double midX = point.getX() - width / 2;
            double midY = point.getY() - height / 2;
            dataLabel.setBounds(new IFChartRect(midX, midY, width, height));
        } else {
            dataLabel.setBounds(null);
        }
    }

    private IFPoint2D getTopArcCenterPoint(IFDataPoint dataPoint) {
        IFPoint2D point = null;
        if (dataPoint.getDrawImpl() != null) {
            point = ((IFPie3D) dataPoint.getDrawImpl()).getTopArcCenterPoint();
        }
        return point;
    }

    @Override
    protected boolean isNotNeedMoveChangeLabelRadius(IFShape _shape, IFChartRect labelRect){
        return true;
    }

    @Override protected double getPercent(int seriesIndex, int categoryIndex) {
        double d = this.getTotalValue(categoryIndex);
        // A total of zero or less gives every slice a zero share.
        if (d <= 0) {
            return 0;
        }
        //3d饼图按绝对值计算占比
        IFDataSeries dataSeries = this.getSeries(seriesIndex);
        IFDataPoint4Pie dataPoint = (IFDataPoint4Pie) dataSeries.getDataPoint(categoryIndex);
        // Uses the absolute value, so -25 against a total of 100 still takes 0.25 of the circle.
        return Math.abs(dataPoint.getValue())/ d;
    }

    /**
     * 不允许dataTip
     */
    @Override
    public void dealDataTip(int catIndex, int serIndex, IFChartGlyph event){
        return;
    }

    @Override
    public boolean isSupportDataTip(){ //3D饼图不支持数据提示
        return false;
    }

    /**
     * 不允许旋转
     */
    @Override
    public void onRotateStart(IFPoint2D _point, IFChartGlyph event) {
        // Clears the inherited flag so a rotation gesture never starts.
        isRotating = false;
    }

    @Override
    public boolean isSupportRotate(IFPoint2D _point, IFChartGlyph event) {
        return false;
    }

}
