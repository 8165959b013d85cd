/*
 * Lays out bar rectangles for a category plot and drives the data-tip interaction on them.
 * getBarShape turns one series value into a rectangle: getBarPercent and getBarStartPercent place
 * the bar along the category axis in fractions of one category unit, and a stacked or unstacked
 * helper maps the value span onto the value axis, with isHorizontal deciding which screen
 * coordinate each axis supplies. getBarShape4GanttPlot builds the same kind of rectangle from two
 * date values and keeps it inside its category band. The drag, align, click and nearest-point
 * handlers read the rectangles already stored on data points, skip points without one, and share
 * the chosen series and category through dataTip, seriesIndex, categoryIndex and chooseDataPoint.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFDateAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTipButton;
import com.fr.android.chart.shape.IFDataTipButton4Bar;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public abstract class IFBarPlotGlyph extends IFCategoryPlotGlyph {
  /**
   * In getBarPercent each gap between neighbouring bars adds minus this value, so -0.25 leaves a
   * quarter of a bar width between bars of one category.
   */
  protected static final double DEFAULT_SERIES_GAP = -0.25d;
  // 标签的GAP为Bar宽度的 0.13， 即一小段距离
  private static final double GAP = 0.13d;
  // 最大宽度为40px
  private static final double MAX_WIDTH = 40d;

  /**
   * Boolean for horizontal or not.
   */
  protected boolean isHorizontal = false;

  /**
   * double 相邻两个系列重叠的百分比
   */
  protected double seriesOverlapPercent = DEFAULT_SERIES_GAP;

  /**
   * double 类别间隔百分比
   */
  protected double categoryIntervalPercent = 2d;


  public IFBarPlotGlyph() {
    super();
    this.seriesOverlapPercent = DEFAULT_SERIES_GAP;
    // The no-arg path uses an interval of 1 bar width, unlike the field initialiser of 2 that the
    // JSON constructor falls back on.
    this.categoryIntervalPercent = 1d;
    this.isHorizontal = false;
  }

  public IFBarPlotGlyph(JSONObject jsonObject) {
    super(jsonObject);
    if (jsonObject != null) {
      // optBoolean yields false when the key is absent, so a JSON object without it always gives a
      // vertical plot.
      this.isHorizontal = jsonObject.optBoolean("isHorizontal");
      this.seriesOverlapPercent = jsonObject.optDouble("seriesOverlapPercent", this.seriesOverlapPercent);
      // A missing key keeps the field initialisers. A null object keeps the initialisers too, and
      // there the interval is 2, not the 1 set by the no-arg constructor.
      this.categoryIntervalPercent = jsonObject.optDouble("categoryIntervalPercent", this.categoryIntervalPercent);
    }
  }

  public void setHorizontal(boolean horizontal) {
    this.isHorizontal = horizontal;
  }

  public boolean isHorizontal() {
    return isHorizontal;
  }

  public void setSeriesOverlapPercent(double percent) {
    this.seriesOverlapPercent = percent;
  }

  /**
   * category 间距离百分比
   */
  public void setCategoryIntervalPercent(double percent) {
    this.categoryIntervalPercent = percent;
  }

  protected IFChartRect getBarShape(IFDataSeries ifDataSeries, IFCategoryPlotGlyph categoryPlotGlyph, int category,
                                    IFBarDataWithAxisGlyph barData) {

    // Bar width as a fraction of one category unit; barNumber is the count of bars that share a
    // category.
    double barWidthPercent = categoryPlotGlyph.getBarPercent(barData.barNumber);
    double barStartPercent = categoryPlotGlyph.getBarStartPercent(barWidthPercent, category, barData);

    // 值
    double[] valueInfo = null;
    // The value is passed through getDataPointPercentValue before it is mapped onto the value
    // axis.
    double vals = getDataPointPercentValue(ifDataSeries, category);
    //  交叉值
    double crossValue = barData.yAxisGlyph.getCrossValueInPlot();
    // 类别长度
    double length = barData.xAxisGlyph.getUnitLen() * barWidthPercent;
    // 类别开始点
    double cateStart = calculateCateStart(barData, barWidthPercent, barStartPercent);

    valueInfo = calculateValueStartAndLength(ifDataSeries, categoryPlotGlyph, barData, vals, crossValue, category);

    IFChartRect shape = new IFChartRect();
    shape.setAxisReversed(barData.yAxisGlyph.isAxisReversed());
    shape.setHorizontal4Bounds(isHorizontal);
    // Stacked bars count as negative only below zero, since they grow from the running sum;
    // unstacked bars compare against the cross value, so with a cross value of 10 a value of 5
    // counts as negative, and a value equal to the cross value does too.
    shape.setNegativeValue((this.isStacked() && vals < 0) || (!this.isStacked() && vals <= crossValue));

    // Horizontal bars take their value span along x and their category span along y; vertical bars
    // swap the two.
    if (isHorizontal()) {
      shape.setRect(valueInfo[0],
          cateStart,
          valueInfo[1],
          length);
    } else {
      shape.setRect(cateStart, valueInfo[0], length, valueInfo[1]);
    }

    return shape;
  }

  /**
   * bar 类别开始点坐标
   */
  private double calculateCateStart(IFBarDataWithAxisGlyph barData, double barWidthPercent, double barStartPercent) {
    // Of the two ends of the bar's category span, the far end (start plus width) is used unless
    // the axis is reversed, then the near end; the reversal flag is read from the plot's own x
    // axis, while the positions come from barData's x axis.
    return isHorizontal() ?
            getxAxisGlyph().isAxisReversed() ? barData.xAxisGlyph.getPointInBounds(barStartPercent).getY() : barData.xAxisGlyph.getPointInBounds(barStartPercent + barWidthPercent).getY() :
            getxAxisGlyph().isAxisReversed() ? barData.xAxisGlyph.getPointInBounds(barStartPercent + barWidthPercent).getX() : barData.xAxisGlyph.getPointInBounds(barStartPercent).getX();
  }

  /**
   * 计算值坐标
   */
  private double[] calculateValueStartAndLength(IFDataSeries ifDataSeries, IFCategoryPlotGlyph categoryPlotGlyph, IFBarDataWithAxisGlyph barData, double vals, double crossValue, int category) {
    return isStacked() ? valueStartAndLength4Stacked(ifDataSeries, categoryPlotGlyph, barData, vals, category) : valueStartAndLength4Unstacked(ifDataSeries, barData, vals, crossValue, category);
  }

  /**
   * Positive and negative values stack separately: each sign asks getPreSum4Bar for the running
   * sum of earlier bars of that sign, so a negative bar starts below the earlier negatives instead
   * of overlapping the positive stack.
   */
  private double[] valueStartAndLength4Stacked(IFDataSeries ifDataSeries, IFCategoryPlotGlyph categoryPlotGlyph, IFBarDataWithAxisGlyph barData, double vals, int category) {
    // y轴反转状态
    boolean yAxisReversed = getyAxisGlyph().isAxisReversed();
    double valueStart = 0d;
    double length = 0d;
    if (vals >= 0) {// 正值
      double preSum = categoryPlotGlyph.getPreSum4Bar(ifDataSeries.getSeriesIndex(), category, false);
      // For a positive bar the corner lies at preSum (horizontal) or preSum + vals (vertical); a
      // reversed value axis swaps the two ends.
      valueStart = isHorizontal() ?
              yAxisReversed ? barData.yAxisGlyph.getPointInBounds(preSum + vals).getX() : barData.yAxisGlyph.getPointInBounds(preSum).getX() :
              yAxisReversed ? barData.yAxisGlyph.getPointInBounds(preSum).getY() : barData.yAxisGlyph.getPointInBounds(preSum + vals).getY();
      // Length is the on-screen distance between the running sum and the running sum plus this
      // value.
      length = barData.yAxisGlyph.get2ValueLength(preSum, preSum + vals);
    } else {// 负值，需要独立出来，求最小的负值位置，防止overlap
      double preSum = categoryPlotGlyph.getPreSum4Bar(ifDataSeries.getSeriesIndex(), category, true);
      valueStart = isHorizontal() ?
              yAxisReversed ? barData.yAxisGlyph.getPointInBounds(preSum).getX() : barData.yAxisGlyph.getPointInBounds(preSum + vals).getX() :
              yAxisReversed ? barData.yAxisGlyph.getPointInBounds(preSum + vals).getY() : barData.yAxisGlyph.getPointInBounds(preSum).getY();
      length = barData.yAxisGlyph.get2ValueLength(preSum + vals, preSum);
    }

    return new double[]{valueStart, length};
  }

  /**
   * An unstacked bar always spans from the cross value to its own value, whichever is larger.
   */
  private double[] valueStartAndLength4Unstacked(IFDataSeries ifDataSeries, IFBarDataWithAxisGlyph barData, double vals, double crossValue, int category) {
    double[] result = new double[2];

    // y轴反转状态
    boolean yAxisReversed = getyAxisGlyph().isAxisReversed();

    // The corner is picked from the larger or smaller of vals and crossValue by axis direction and
    // reversal; for a vertical, non-reversed axis a value above the cross value starts at vals and
    // otherwise at crossValue.
    double valueStart = vals > crossValue ?
            isHorizontal() ? yAxisReversed ? barData.yAxisGlyph.getPointInBounds(vals).getX() : barData.yAxisGlyph.getPointInBounds(crossValue).getX() :
                    yAxisReversed ? barData.yAxisGlyph.getPointInBounds(crossValue).getY() : barData.yAxisGlyph.getPointInBounds(vals).getY() :
            isHorizontal() ? yAxisReversed ? barData.yAxisGlyph.getPointInBounds(crossValue).getX() : barData.yAxisGlyph.getPointInBounds(vals).getX() :
                    yAxisReversed ? barData.yAxisGlyph.getPointInBounds(vals).getY() : barData.yAxisGlyph.getPointInBounds(crossValue).getY();
    result[0] = valueStart;

    // get2ValueLength is called with the same two values in either case, so its result is the
    // length of the bar whatever the sign.
    double length = barData.yAxisGlyph.get2ValueLength(vals, crossValue);

    result[1] = length;
    return result;
  }

  @Override
  public double getBarPercent(int serieslength) {
    // Width in category units is 1 over the sum of n bar widths, n - 1 gaps and the category
    // interval; with 2 bars, overlap -0.25 and interval 1 the sum is 2 + 0.25 + 1 = 3.25, so each
    // bar takes about 0.308 of a category.
    double percent = serieslength - (serieslength - 1) * seriesOverlapPercent + categoryIntervalPercent;
    return 1d / percent;
  }

  /**
   * 确定第i个bar在第j个category间的开始点的比例
   * |   ...    |xbarStartPercent|(barPercent)...|
   *
   * @param barPercent    barWidthPercent
   * @param category      j
   * @param barData 第i个bar
   * @return 第i个bar在第j个category间的开始点的比例
   */
  @Override
  public double getBarStartPercent(double barPercent, int category, IFBarDataWithAxisGlyph barData) {
    double val = 0d;

    // Each earlier bar in the category moves the start on by one bar width plus the gap, (1 -
    // overlap) bar widths.
    val += (1 - seriesOverlapPercent) * barPercent * barData.barIndex;
    // Half of the category interval sits before the first bar, the other half after the last; with
    // the 0.308 width above, bar 0 starts at 0.154, bar 1 at 0.154 + 1.25 * 0.308 = 0.538 and ends
    // at 0.846, leaving 0.154 to the next category.
    val += 0.5 * categoryIntervalPercent * barPercent;

    // The category's tick index turns the offset within one category into a position along the
    // whole axis.
    val += barData.xAxisGlyph.getTickIndex4Value(category);
    return val;
  }

  /**
   * The category axis runs along y and the date value axis along x here, so Gantt bars are always
   * laid out horizontally; yAxisGlyph must be an IFDateAxisGlyph or the casts below fail.
   */
  protected IFChartRect getBarShape4GanttPlot(double startValue, double endValue, int category, IFAxisGlyph axisGlyph, IFAxisGlyph yAxisGlyph, int serieslength, int index) {
    double barWidthPercent = getBarPercent(serieslength);
    double barStartPercent = 0;

    // Same placement as getBarStartPercent, with index as the bar's position inside the category.
    barStartPercent += (1 - seriesOverlapPercent) * barWidthPercent * index;
    barStartPercent += axisGlyph.getTickIndex4Value(category);
    barStartPercent += 0.5 * categoryIntervalPercent * barWidthPercent;

    // Both epoch values are turned into dates and then into axis positions using the date axis
    // main type, so start and end land on that axis' unit scale.
    double start = IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) startValue, 6), ((IFDateAxisGlyph) yAxisGlyph).getMainType());
    double end = IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) endValue, 6), ((IFDateAxisGlyph) yAxisGlyph).getMainType());
    double valueStart = yAxisGlyph.getPointInBounds(start).getX();
    double cateStart = axisGlyph.getPointInBounds(barStartPercent).getY();
    // origin宽和高的实现
    double width = yAxisGlyph.getPointInBounds(end).getX() - valueStart;
    double height = axisGlyph.getUnitLen() * barWidthPercent;

    // 每个category的起始位置
    double categoryStart = axisGlyph.getPointInBounds(category).getY();
    double categoryEnd = categoryStart + axisGlyph.getUnitLen();

    // 柱状跟category的空隙3px
    double empty = 3;
    // anotherStart is the lowest position a bar may take, 3 units inside the category band.
    double anotherStart = categoryStart + empty;// anotherStart 表示柱状离category上下线的距离
    if (cateStart < anotherStart) {
      // Removing twice the overflow from the height while moving the start to the margin keeps the
      // bar's centre; with band start 100, a bar at 101 of height 20 becomes 103 with height 16,
      // centre still 111.
      height -= 2 * (anotherStart - cateStart);
      cateStart = anotherStart;
    }

    if (cateStart + height > categoryEnd - empty) {
      // Same centring trick at the far edge: the overflow past categoryEnd - 3 is removed from
      // both sides.
      height -= 2 * (cateStart + height - (categoryEnd - empty));
      cateStart = categoryEnd - empty - height;
    }
    // 如果此时高度超出范围，采用MAX_WIDTH
    if(height > MAX_WIDTH){
      // Shrinking to MAX_WIDTH moves the start by half the excess, so the bar stays centred.
      cateStart += (height - MAX_WIDTH) / 2;
      height = MAX_WIDTH;
    }

    IFChartRect shape = new IFChartRect(valueStart, cateStart, width, height);

    return shape;
  }

  @Override
  protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension vanChartDimension, IFChartRect bounds, IFPosition position) {
    // Label placement depends on orientation only; subclasses supply both cases.
    return isHorizontal() ? getLabelBoundsInHorizontal(vanChartDimension, bounds, position) : getLabelBoundsInVertical(vanChartDimension, bounds, position);
  }

  // 计算在水平方向的坐标
  protected abstract IFChartRect getLabelBoundsInHorizontal(IFChartDimension vanChartDimension, IFChartRect bounds, IFPosition position);

  // 计算在垂直方向的坐标
  protected abstract IFChartRect getLabelBoundsInVertical(IFChartDimension vanChartDimension, IFChartRect bounds, IFPosition position);

  @Override
  public void onDataTipButtonDrag(IFPoint2D startPoint, IFPoint2D endPoint, IFDataTipButton4Bar button, int seriesNum, IFChartGlyph chartGlyph) {
    // 堆积图单独处理
    if (isStacked()) {
      onDataTipButtonDrag4Stack(startPoint, endPoint, button, seriesNum, chartGlyph);
    } else {
      // The drag offset is taken before the scan and handed to the button once all points have
      // been updated.
      double dx = endPoint.getX() - startPoint.getX();
      double dy = endPoint.getY() - startPoint.getY();
      // Unstacked drags scan every series with a laid-out paint state, so bars of all series under
      // the pointer can be marked chosen at once.
      for (int i = 0; i < getSeriesSize(); i++) {
        IFDataSeries series = getSeries(i);
        if(IFChartPaintStateType.notCalculateLayout(series.getPaintState())){
          continue;
        }

        for (int j = 0; j < series.getDataPointCount(); j++) {
          IFDataPoint dataPoint = series.getDataPoint(j);
          if(dataPoint == null || dataPoint.getShape() == null){
            continue;
          }

          if(isHorizontal){
            // If several points match, the one scanned last ends up in chooseDataPoint and
            // dataTip.
            dealHorizontalDrag(dataPoint, endPoint, i, chartGlyph, j, IFAnimationType.CHOSEN);
          }else {
            dealVerticalDrag(dataPoint, endPoint, i, chartGlyph, j, IFAnimationType.CHOSEN);
          }


        }
      }
      button.makeSure4Drag(dx, dy);
    }
  }

  /**
   * Stacked drags look only at the series the button belongs to and mark hits with CHOSEN_STACK.
   */
  private void onDataTipButtonDrag4Stack(IFPoint2D startPoint, IFPoint2D endPoint, IFDataTipButton4Bar button, int seriesNum, IFChartGlyph chartGlyph) {
    double dx = endPoint.getX() - startPoint.getX();
    double dy = endPoint.getY() - startPoint.getY();
    IFDataSeries series = getSeries(seriesNum);
    for (int j = 0; j < series.getDataPointCount(); j++) {
      IFDataPoint dataPoint = series.getDataPoint(j);
      if(dataPoint == null ||dataPoint.getShape() == null){
        continue;
      }

      if (isHorizontal) {
        dealHorizontalDrag(dataPoint, endPoint, seriesNum, chartGlyph, j, IFAnimationType.CHOSEN_STACK);
      } else {
        dealVerticalDrag(dataPoint, endPoint, seriesNum, chartGlyph, j, IFAnimationType.CHOSEN_STACK);
      }
    }
    button.makeSure4Drag(dx, dy);
  }

  /**
   * A point is hit when the drag end's x lies strictly inside the bar's horizontal extent; its y
   * is ignored, so the whole column counts. A miss resets the point to DEFAULT, so only bars under
   * the pointer stay highlighted.
   */
  private void dealVerticalDrag(IFDataPoint dataPoint, IFPoint2D endPoint, int seriesNum, IFChartGlyph chartGlyph, int categoryNum, IFAnimationType IFAnimationType) {
    IFChartRect bounds2D = dataPoint.getShape().getBounds2D();
    if (bounds2D.getX() < endPoint.getX() && endPoint.getX() < bounds2D.getX() + bounds2D.getWidth()) {
      // The parameter named IFAnimationType hides the enum type, so IFAnimationType.DEFAULT below
      // is reached through this parameter and still gives the enum constant.
      if(dataPoint.getAnimationType() != IFAnimationType){
        dataPoint.setAnimationType(IFAnimationType);
      }
      chooseDataPoint = dataPoint;
      dataTip.setSeriesNum(seriesNum);
      dataTip.setCategoryNum(categoryNum);
    }else {
      dataPoint.setAnimationType(IFAnimationType.DEFAULT);
    }
  }

  /**
   * Mirror of dealVerticalDrag for horizontal bars: only the drag end's y is tested against the
   * bar's vertical extent.
   */
  private void dealHorizontalDrag(IFDataPoint dataPoint, IFPoint2D endPoint, int seriesNum, IFChartGlyph chartGlyph, int categoryNum, IFAnimationType IFAnimationType) {
    IFChartRect bounds2D = dataPoint.getShape().getBounds2D();
    if (bounds2D.getY() < endPoint.getY() && endPoint.getY() < bounds2D.getY() + bounds2D.getHeight()) {
      if(dataPoint.getAnimationType() != IFAnimationType){
        dataPoint.setAnimationType(IFAnimationType);
      }
      chooseDataPoint = dataPoint;
      dataTip.setSeriesNum(seriesNum);
      dataTip.setCategoryNum(categoryNum);
    }else {
      dataPoint.setAnimationType(IFAnimationType.DEFAULT);
    }
  }

  /**
   * 将dataTip对齐到数据点的中心位置
   *
   * @param seriesNum
   * @param categoryNum
   */
  @Override
  public void alignDataTip(int seriesNum, int categoryNum) {
    // Scans every laid-out point for the one whose centre is closest to the button centre along
    // the category axis: x for vertical bars, y for horizontal ones.
    double minLength = Double.MAX_VALUE;
    int series = 0;
    int category = 0;
    for (int i = 0; i < this.getSeriesSize(); i++) {
      if(IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())){
        continue;
      }

      for (int j = 0; j < this.getSeries(i).getDataPointCount(); j++) {
        IFDataPoint dataPoint = this.getSeries(i).getDataPoint(j);
        if(dataPoint == null || dataPoint.getShape() == null){
          continue;
        }
        IFChartRect bounds2D = dataPoint.getShape().getBounds2D();
        double centerX = bounds2D.getCenterX();
        double length = Math.abs(dataTip.getDataTipButton().getCenterX() - centerX);
        if(this.isHorizontal){
          double centerY = bounds2D.getCenterY();
          length = Math.abs(dataTip.getDataTipButton().getCenterY() - centerY);
        }
        // Strict comparison keeps the first point found on ties; with no shaped point at all,
        // series and category stay 0.
        if (length < minLength) {
          category = j;
          series = i;
          minLength = length;
        }
      }
    }
    // A stacked plot keeps the caller's series and only snaps to the nearest category; otherwise
    // both found indices are used.
    if (isStacked()) {
      dealDataTip(seriesNum, category);
    } else {
      dealDataTip(series, category);
    }
  }

  @Override
  public void createDataTip() {
    super.createDataTip();

    // Horizontal bars put the button on the left, or on the right when the value axis is reversed;
    // vertical plots keep the position set by the superclass.
    if(isHorizontal){
      dataTip.getDataTipButton().setPosition(IFPosition.LEFT);
      if(getyAxisGlyph().isAxisReversed()){
        dataTip.getDataTipButton().setPosition(IFPosition.RIGHT);
      }
    }
  }

  @Override
  public void dealDataTip(int defaultSeriesNum, int defaultCategoryNum, IFChartGlyph chartGlyph) {
    dataTip.setSeriesNum(defaultSeriesNum);
    dataTip.setCategoryNum(defaultCategoryNum);

    // The chosen indices are stored both on dataTip and in the plot's own fields, which
    // findNearestDataPoint and onDataTipSeriesClick read later.
    seriesIndex = defaultSeriesNum;
    categoryIndex = defaultCategoryNum;

    // Stacked plots mark the chosen series and point as CHOSEN_STACK, others as CHOSEN; DEFAULT is
    // passed as the second type for both calls.
    IFAnimationType type = IFAnimationType.CHOSEN;
    if (isStacked()) {
      type = IFAnimationType.CHOSEN_STACK;
    }
    dealDataTip4Series(defaultSeriesNum, type, IFAnimationType.DEFAULT);
    dealDataTip4Point(defaultSeriesNum, defaultCategoryNum, type, IFAnimationType.DEFAULT);
  }

  /**
   * 根据数据的不同设置DataTipButton相关的参数
   */
  @Override
  protected void setDataTipButtonAttr(IFDataPoint dataPoint, IFDataTipButton dataTipButton) {
    // The button follows the bar's centre along the category axis only; its other coordinate is
    // left as it was. The colour is set even when the point has no shape yet.
    if(dataPoint.getShape() != null){
      if(isHorizontal()){
        dataTipButton.setCenterY(dataPoint.getShape().getBounds2D().getCenterY());
      }else {
        dataTipButton.setCenterX(dataPoint.getShape().getBounds2D().getCenterX());
      }
    }
    dataTipButton.setColor(getDataPointBackgroundColor(dataPoint));
  }

  @Override
  protected void findNearestDataPoint(IFPoint2D endPoint, IFChartGlyph chartGlyph) {
    if(isStacked()){

      // A seriesIndex of -1 means no series has been chosen yet, so the first series is searched.
      seriesIndex = seriesIndex == -1 ? 0 : seriesIndex;
      IFDataSeries ifDataSeries = getSeries(seriesIndex);
      int categoryCount = ifDataSeries.getDataPointCount();
      int index = -1;
      double minLength = Double.MAX_VALUE;
      for (int j = 0; j < categoryCount; j++) {
        IFDataPoint dataPoint = ifDataSeries.getDataPoint(j);
        if (dataPoint ==null || dataPoint.getShape() == null) {
          continue;
        }
        double x = dataPoint.getShape().getBounds2D().getCenterX();
        double y = dataPoint.getShape().getBounds2D().getCenterY();
        double dx = endPoint.getX() - x;
        dx = Math.pow(dx, 2);
        double dy = endPoint.getY() - y;
        dy = Math.pow(dy, 2);
        // The measure is the squared distance, which is enough for comparison; the first of
        // equally close points is kept.
        double length = Math.abs(dx + dy);
        if (length < minLength) {
          index = j;
          minLength = length;
        }
      }

      // When no point in the series has a shape, index stays -1 and nothing is reported to the
      // chart.
      if((index >= 0)){
        chartGlyph.findWithGlyph(getSeries(seriesIndex).getDataPoint(index));
      }
    }else {
      super.findNearestDataPoint(endPoint, chartGlyph);
    }
  }

  @Override
  public void onDataTipSeriesClick(int defaultSeriesNum, int defaultCategoryNum, IFChartGlyph chartGlyph) {
    // Counts series that take part in layout; the loop below runs only if at least one exists.
    int serieslength = getSeriesSize();
    for (int i = 0; i < getSeriesSize(); i++) {
      if(IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())){
        serieslength--;
      }
    }
    if(serieslength > 0){
      do{
        // Steps cyclically to the next series, wrapping past the last, skipping series not laid
        // out and series whose point at this category has no shape; with 3 series and current
        // series 2 the first one tried is 0.
        defaultSeriesNum = (defaultSeriesNum+1) % getSeriesSize();
      }while (IFChartPaintStateType.notCalculateLayout(getSeries(defaultSeriesNum).getPaintState()) || getSeries(defaultSeriesNum).getDataPoint(defaultCategoryNum).getShape() == null);
      seriesIndex = defaultSeriesNum;
      dealDataTip(defaultSeriesNum, defaultCategoryNum, chartGlyph);
    }
  }

  @Override
  protected boolean isCloseToOrigin(double centerX, double centerY, double x, double y) {
    boolean closerToOrigin = false;

    if(isHorizontal()){
      if ((centerY < y) || (centerY == y && centerX < x) ) {
        closerToOrigin = true;
      }
    }else {
      if ((centerX < x) || (centerX == x && centerY < y)) {
        closerToOrigin = true;
      }
    }

    return closerToOrigin;
  }

  /**
   * The override has an empty body, so no chosen animation step runs for bar plots.
   */
  @Override
  protected void setChosenAnimation() {
  }

  /**
   * Returns the centre of the bar for the given series and category, or null when the category
   * index is past the series' point count or the point has no shape or bounds.
   */
  public IFPoint2D getPointByIndex(int seriesNum, int categoryNum) {
    IFPoint2D point2D = null;
    IFDataSeries dataSeries = getSeries(seriesNum);
    if (dataSeries.getDataPointCount() > categoryNum) {
      IFDataPoint dataPoint = dataSeries.getDataPoint(categoryNum);
      if(dataPoint.getShape()!=null){
        IFChartRect bounds2D = dataPoint.getShape().getBounds2D();
        if(bounds2D!=null){
          point2D = new IFPoint2D(bounds2D.getCenterX(),bounds2D.getCenterY());
        }
      }
    }
    return point2D;
  }

}
