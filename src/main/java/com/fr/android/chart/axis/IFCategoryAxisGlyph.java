/*
 * Lays out and draws a category axis whose positions are category indexes: tickLength is one
 * category, and each label sits either between two ticks (offset 0.5) or on a tick. Labels come
 * from three lists: the main categories plus optional second and third rows, which are drawn
 * beneath them in bands of PRE_LABEL_HEIGHT. drawAxisLine paints the line and then calls
 * drawTicks, which places the ticks and the sampled main labels. It then calls drawMoreTickLabel,
 * which adds the extra rows and their group separators. Sampling helpers thin the ticks so each
 * keeps at least 15 pixels, and thin the labels so they do not overlap.
 */
package com.fr.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGraphHelper;
import com.fr.android.base.IFUtils;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.base.IFBoundsManager;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartLine2D;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFDateUtils;
import com.fr.android.ifbase.IFFont;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLine;
import com.fr.android.stable.IFPosition;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFCategoryAxisGlyph extends IFAxisGlyph {

    /**
     * Lower bound for the widest label found in getMaxLabelWidthAndInitStartEndLabelDim; it
     * applies even when every label is narrower.
     */
    private static final double DE_LABEL_WIDTH = 8;
    private static final String ELLIPSIS = "…";
    /**
     * Height of each extra label row. It is added to the title offset, to the bounds reductions
     * and to the separator tick lengths.
     */
    public static final double PRE_LABEL_HEIGHT = 40;
    /**
     * Fraction of one category by which labels are shifted when drawn between ticks, which centres
     * each label in its slot.
     */
    public static final double LABEL_OFFSET = 0.5;
    private static final int MORE_FONT_SIZE = 9;

    /**
     * Main category labels; the position of label i on the axis is i.
     */
    protected ArrayList categoryLabelList = new ArrayList();

    /**
     * Optional grouping rows below the main labels; each row divides the axis width evenly among
     * its entries.
     */
    private ArrayList secondLabels = new ArrayList();
    private ArrayList thirdLabels = new ArrayList();

    protected int mainType = -1;
    protected int secondType = -1;

    /**
     * Starts with a 0..1 range, one category per tick, and labels drawn between ticks.
     */
    public IFCategoryAxisGlyph(IFPosition position) {
        this.mainType = 1;
        this.secondType = 1;
        this.position = position;
        initMinMaxValue(0, 1);
        this.tickLength = 1;
        setDrawBetweenTick(true);
    }

    /**
     * Each of the three label arrays is copied only when it is present and non-empty; otherwise
     * that list keeps its current contents. The min and max values are not reset here.
     */
    public IFCategoryAxisGlyph(JSONObject jo) {
        super(jo);
        this.mainType = 1;
        this.secondType = 1;
        if(jo != null){
            JSONArray categoryLabelArr = jo.optJSONArray("categoryLabelList");
            if(categoryLabelArr != null && categoryLabelArr.length() > 0){
                this.categoryLabelList.clear();
                for(int i = 0; i < categoryLabelArr.length(); i++){
                    this.categoryLabelList.add(categoryLabelArr.opt(i));
                }
            }
            JSONArray secondLabelsArr = jo.optJSONArray("secondLabels");
            if(secondLabelsArr != null && secondLabelsArr.length() > 0){
                this.secondLabels.clear();
                for(int i = 0; i < secondLabelsArr.length(); i++){
                    this.secondLabels.add(secondLabelsArr.opt(i));
                }
            }
            JSONArray thirdLabelsArr = jo.optJSONArray("thirdLabels");
            if(thirdLabelsArr != null && thirdLabelsArr.length() > 0){
                this.thirdLabels.clear();
                for(int i = 0; i < thirdLabelsArr.length(); i++){
                    this.thirdLabels.add(thirdLabelsArr.opt(i));
                }
            }
        }

    }

    public void setMainType(int type) {
        this.mainType = type;
    }

    public int getMainType() {
        return this.mainType;
    }

    public void setSecondType(int secondType) {
        this.secondType = secondType;
    }

    public int getSecondType() {
        return this.secondType;
    }

    /**
     * Also resets the minor unit to 0.2 each time the range is set.
     */
    public void initMinMaxValue(double minV, double maxV) {
        this.maxValue = maxV;
        this.minValue = minV;
        setSecUnit(0.2);
    }

    protected double getMaxLabelWidthAndInitStartEndLabelDim() {
        double labelMaxWidth = 0;
        if (!showLabel) {
            return labelMaxWidth;
        }
        // The first label sets startLabelDim and every later label overwrites endLabelDim, so at
        // the end it holds the last label's size. With a single label, endLabelDim is left
        // untouched.
        if (isShowAxisLabel || isSupportDataTip()) {
            labelMaxWidth = DE_LABEL_WIDTH;
            Object[] tempCategoryLabels = categoryLabelList.toArray();
            for (int k = 0; k < tempCategoryLabels.length; k++) {
                String categoryName = IFUtils.objectToString(tempCategoryLabels[k]);
                IFChartDimension labelDim = getAxisLabelDim(categoryName);
                if (k == 0) {
                    startLabelDim = labelDim;
                } else {
                    endLabelDim = labelDim;
                }
                double labelWidth = shouldBeHeight() ? labelDim.getHeight() : labelDim.getWidth();

                if (labelWidth < labelMaxWidth) continue;
                labelMaxWidth = labelWidth;
            }
        }
        return labelMaxWidth;
    }

    /**
     * calculateTitleDimension must run before titleDim is read, and 5 is the gap between the title
     * and the labels. Only a left axis reports a width, but the label dimensions are refreshed for
     * every position.
     */
    public double getPreLeftWidth4DataSheet() {
        calculateTitleDimension();
        double leftDis = 0;
        if (titleDim.getWidth() > 0) {
            leftDis = titleDim.getWidth() + 5;
        }
        double labelWidth = getMaxLabelWidthAndInitStartEndLabelDim();
        if (this.position == IFPosition.LEFT) {
            return leftDis + labelWidth;
        }

        return 0;
    }

    /**
     * 去除重复的分类名称，相同的分类只留第一个
     */
    public void deletedRepeatLabel() {
        // contains uses equals, so labels that are equal by value keep only their first
        // occurrence, in order; [A, B, A, C] becomes [A, B, C] and the range becomes 0..3.
        ArrayList distinctList = new ArrayList();
        for (Object category : this.categoryLabelList) {
            if (distinctList.contains(category)) {
                continue;
            } else {
                distinctList.add(category);
            }
        }
        // Clearing the old list before replacing it also empties it for anything still holding
        // that reference.
        this.categoryLabelList.clear();
        this.categoryLabelList = distinctList;
        //update the minValue and maxValue of categoryAxis
        initMinMaxValue(0, this.categoryLabelList.size());
    }


    protected void calculateAxisLengthUnit() {
        // With axisLength 300 and a range of 0..4, between-tick drawing gives 75 per category.
        // On-tick drawing puts the four categories across three intervals, giving 100. Math.max(1,
        // …) keeps a range of 1 from dividing by zero.
        double width = this.getMaxValue() - this.getMinValue();
        if (width <= 0) {
            unitLength = 1;
        } else {
            if (isDrawBetweenTick()) {
                this.unitLength = axisLength / width;
            } else {
                //从0值开始画的。同分类轴都是小1的
                this.unitLength = axisLength / Math.max(1, width - 1);
            }
        }
    }

    protected IFChartRect getBottomTitleBounds(IFChartDimension titleDim, IFPosition position) {
        // The title sits below the label band: label width, a gap of 5, the data-tip gap, and one
        // PRE_LABEL_HEIGHT for each non-empty extra row.
        double otherY = getBounds().getY() + getAxisLabelWidth() + 5 + dataTipGap;
        if (!secondLabels.isEmpty()) {
            otherY += PRE_LABEL_HEIGHT;
        }
        if (!thirdLabels.isEmpty()) {
            otherY += PRE_LABEL_HEIGHT;
        }
        return new IFChartRect(getTopBottomX(position), otherY, titleDim.getWidth(), titleDim.getHeight());
    }

    protected void calBoundsWithMoreLabel4Cate(IFChartRect bounds) {
        // For a bottom axis with labels shown, the plot gives up the height of the extra rows.
        if (getPosition() == IFPosition.BOTTOM && isShowAxisLabel) {
            double preHeight = 0;
            if (!secondLabels.isEmpty()) {
                preHeight += PRE_LABEL_HEIGHT;
            }
            if (!thirdLabels.isEmpty()) {
                preHeight += PRE_LABEL_HEIGHT;
            }
            bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() - preHeight);
        }
        // preHeight here is the whole label band. With data tips the band must reach
        // calculateSize(40), and only the shortfall is taken from the side the axis sits on. For
        // example, a band of 15 against a result of 60 removes 45.
        double preHeight = getAxisLabelWidth() + (!secondLabels.isEmpty() ? PRE_LABEL_HEIGHT : 0)
                + (!thirdLabels.isEmpty() ? PRE_LABEL_HEIGHT : 0);
        float calculateHeight = IFHelper.calculateSize(40);
        double extOverHeight = (calculateHeight > preHeight) ? (calculateHeight - preHeight) : 0;
        if (isSupportDataTip()) {
            switch (this.getPosition()) {
                case TOP:
                    bounds.setRect(bounds.getX(), bounds.getY() + extOverHeight, bounds.getWidth(), bounds.getHeight() - extOverHeight);
                    break;
                case BOTTOM:
                    bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() - extOverHeight);
                    break;
                case LEFT:
                    bounds.setRect(bounds.getX() + extOverHeight, bounds.getY(), bounds.getWidth() - extOverHeight, bounds.getHeight());
                    break;
                case RIGHT:
                    bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth() - extOverHeight, bounds.getHeight());
                    break;
            }
        }
    }

    public void addCategoryLabel(Object label) {
        categoryLabelList.add(label);
    }

    public void clearCategoryLabels() {
        categoryLabelList.clear();
    }

    public void addSecondLabel(Object label) {
        secondLabels.add(label);
    }

    public void addThirdLabel(Object label) {
        thirdLabels.add(label);
    }

    /**
     * Finds the smallest step that leaves at most 15 tick slots; a width of 40 tries 40, then 20,
     * then ceil(13.3) = 14, and returns 3.
     */
    public int getTickNumber4CalDim() {
        //Values range
        int number = 1; //step
        double width = this.getMaxTickValue() - this.getMinValue();
        while (Math.ceil(width / (number * getDateTypeNumber())) > 15) {
            number++;
        }
        return number;
    }

    public int getTickSamplingTime() {
        int number = 1;

        double width = this.getMaxTickValue() - this.getMinValue();
        // Finds the smallest multiplier that gives each sampled tick at least 15 pixels;
        // axisLength 300, width 40 and tickLength 1 give 7.5 at 1 and 15 at 2, so it returns 2.
        // The axisLength > 15 test prevents endless looping when even one slot cannot reach 15
        // pixels.
        while (axisLength > 15 && axisLength / Math.ceil(width / (tickLength * number * getDateTypeNumber())) < 15) {
            number++;
        }
        return number;
    }

    /**
     * Divisor applied to the range width when sampling; it is 1 here, so one unit is one category.
     */
    protected double getDateTypeNumber() {
        return 1D;
    }

    public int getLabelSamplingTime(int samplingTime, boolean isToNumber, int number, double labelOffset) {
        // number becomes the step between checked labels, while finalNumber keeps the multiplier
        // that is returned.
        int finalNumber = number;
        number = samplingTime * number;

        IFBoundsManager manager = new IFBoundsManager();
        for (int i = 0, length = categoryLabelList.size(); i < length; i += number) {
            IFChartRect bounds = getLabelBounds(i, labelOffset, getLabelString(i, isToNumber));
            // On the first overlap the whole pass restarts with a multiplier one larger. It stops
            // once a step leaves no overlaps, at the latest when the step exceeds the list size
            // and only label 0 is checked.
            if (manager.isInteract(bounds)) {
                finalNumber = getLabelSamplingTime(samplingTime, isToNumber, finalNumber + 1, labelOffset);
                break;
            } else {
                manager.addBounds(bounds);
            }
        }
        return finalNumber;
    }

    /**
     * True only when every label converts to a number, including when there are no labels; the
     * first failure ends the scan.
     */
    private boolean isToNumber() {
        int length = categoryLabelList.size();
        boolean isToNumber = true;
        for (int i = 0; i < length; i++) {
            Object number = IFUtils.objectToNumber(categoryLabelList.toArray()[i], true);
            if (number == null) isToNumber = false;
            if (!isToNumber) break;
        }
        return isToNumber;
    }

    public String getLabelString(int i, boolean isToNumber) {
        Object catLabel = categoryLabelList.get(i);
        String catStr = IFUtils.objectToString(catLabel);
        // All-numeric axes are formatted as numbers; otherwise each label is tried as a date, then
        // as a number, and stays raw if neither works. Blank text and any formatting exception
        // leave catStr unformatted.
        if (format != null) {
            boolean ifNotEmpty = IFStringUtils.isNotBlank(catStr);
            try {
                if (ifNotEmpty) {
                    if (isToNumber) {
                        catStr = format.format(Double.valueOf(catStr));
                    } else {
                        Date cateDate = IFDateUtils.object2Date(catLabel, true);
                        if (cateDate == null) {
                            Object o2Number = IFUtils.objectToNumber(catStr, true);
                            if (o2Number != null) {
                                catStr = format.format(o2Number);
                            }
                        } else {
                            catStr = format.format(cateDate);
                        }
                    }
                }
            } catch (Exception e2) {

            }
        }
        return catStr;
    }

    /**
     * 划坐标轴网格线
     */
    public void drawAxisGrid(final Canvas g2d, final Paint paint) {
        // Axes of 15 pixels or less get no grid, and a colour value of 0 also means no grid.
        if (axisLength <= 15) return;

        final double maxPos = getMaxTickValue();
        int number = getTickSamplingTime();

        if (getMainGridStyle() != IFLine.NONE && tickLength > 0 && getMainGridColor() != 0) {
            g2d.save();
            paint.setColor(getMainGridColor());
            paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(getMainGridStyle()));
            // Lines start at (tickLength + cross value) × number and repeat every tickLength ×
            // number up to the max tick value. With cross 0, tickLength 1 and number 2, they fall
            // at 2, 4, 6 and so on.
            double pos = (tickLength + getCrossValue()) * number;
            while (pos <= maxPos) {
                IFChartLine2D[] lines = getGridLine(pos);
                for (int j = 0; j < lines.length; j++) {
                    lines[j].draw(g2d, paint);
                }
                pos = pos + tickLength * number;
            }
            g2d.restore();
        }
    }

    protected void drawAxisLine(Canvas g2d, Paint paint) {
        g2d.save();
        final IFLine lineStyle = getLineStyle();
        if (getLineColor() != 0 && lineStyle != IFLine.NONE) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(IFGraphHelper.getLineStyleSize(lineStyle));

            IFChartLine2D axisLine = new IFChartLine2D(getPoint2D(getCrossValue()), getPoint2D(getMaxTickValue()));
            axisLine.draw(g2d, paint);
            drawArrow(g2d, paint, axisLine.getP1(), axisLine.getP2());
        }
        // drawTicks resets the paint, so the stroke width is saved here and restored before the
        // extra rows are drawn.
        float width = paint.getStrokeWidth();

        drawTicks(g2d, paint);
        paint.setStrokeWidth(width);

        drawMoreTickLabel(g2d, paint);
        paint.reset();
        g2d.restore();
    }

    /**
     * 绘制多层坐标轴标签
     */
    private void drawMoreTickLabel(Canvas g2d, Paint paint) {
        if (!isShowAxisLabel) return;
        // The last argument selects the row: 0 draws just below the main labels and 1 draws one
        // band lower.
        drawMore(g2d, paint, secondLabels, 0);
        drawMore(g2d, paint, thirdLabels, 1);
        drawMoreTicks(g2d, paint, 0);
        drawMoreTicks(g2d, paint, 1);
    }

    /**
     * 绘制坐标轴的子标签文字
     * @param g2d   画笔
     * @param paint 油漆桶
     * @param list  标签list
     * @param count 第几个子标签
     */
    private void drawMore(Canvas g2d, Paint paint, ArrayList list, int count) {
        IFBoundsManager manager = new IFBoundsManager();
        IFChartTextAttr textAttr = new IFChartTextAttr();
        IFFont ifFont = new IFFont();
        ifFont.setSize(IFHelper.pcPix2MobilePix(IFContextHelper.getDeviceContext(), MORE_FONT_SIZE));
        ifFont.setTypeface("Microsoft YaHei");
        int number = list.size();
        for (int i = 0; i < number; i++) {
            String label = IFUtils.objectToString(list.get(i));
            IFChartDimension labelDimension = IFGlyphUtils.calculateTextDimensionWithRotation(label, textAttr);
            double labelWidth = labelDimension.getWidth();
            double labelHeight = labelDimension.getHeight();
            // Each entry is centred in its equal share of the width; with 3 entries over a width
            // of 300, the centres fall at 50, 150 and 250. A label that would overlap an earlier
            // one in the same row is skipped.
            double x = bounds.getX() + getSecondX(i, number) - labelWidth / 2;
            double y = bounds.getY() + axisLabelWidth + count * PRE_LABEL_HEIGHT + 7;
            IFChartRect rect = new IFChartRect(x, y, labelWidth, labelHeight);
            if (!manager.isInteract(rect)) {
                manager.addBounds(rect);
                IFGlyphUtils.drawStrings(g2d, paint, label, textAttr, rect);
            }

        }
    }

    /**
     * 绘制多层分类坐标轴时的矩形块之间的刻度线
     */
    private void drawMoreTicks(Canvas g2d, Paint paint, int i) {
        ArrayList list = null;
        if (i == 0) list = secondLabels;
        else {
            list = thirdLabels;
        }
        if (list == null || list.isEmpty()) return;
        // Separators run from the axis through the main label band down to the bottom of this row.
        int y = (int) (axisLabelWidth + (i + 1) * PRE_LABEL_HEIGHT);
        int size = list.size();
        // Categories per group comes from integer division; 12 categories in 3 groups put
        // separators at 0, 4, 8 and 12.
        int number = categoryLabelList.size() / size;
        for (double j = 0; j <= size; j += 1) {
            drawTickLine(g2d, paint, getTickLine(number * j, y, getTickMarkType()));
        }
    }

    /**
     * Draws only the text parts, meaning the main labels, the extra rows and the title, without
     * the axis line or ticks.
     */
    public void draw4ThreeD(Canvas g2d, Paint paint) {
        paint.reset();
        drawTickLabel(g2d, paint);
        drawMoreTickLabel(g2d, paint);
        drawAxisTitle(g2d, paint);
    }

    /**
     * 坐标轴刻度绘制
     */
    protected void drawTickLabel(Canvas g2d, Paint paint) {
        if (axisLength <= 15) return;
        int number = getTickSamplingTime();
        boolean isToNumber = isToNumber();
        // An offset of 0.5 centres labels between ticks, and 0 puts them on the ticks.
        double labelOffset = isDrawBetweenTick() ? LABEL_OFFSET : 0;
        // A positive getLabelNumber() replaces sampling. Otherwise the overlap-free multiplier is
        // scaled by the tick step, so a tick step of 2 and a multiplier of 2 show every fourth
        // label.
        int labelSamplingTime = getLabelNumber() > 0 ? getLabelNumber() :
                getLabelSamplingTime(number, isToNumber, 1, labelOffset) * number;
        for (int i = 0, length = categoryLabelList.size(); i < length; i = i + labelSamplingTime) {
            String catText = getLabelString(i, isToNumber);
            drawLabel(g2d, paint, i, labelOffset, catText);
        }
    }

    private double getSecondX(double index, double amount) {
        return getBounds().getWidth() * (LABEL_OFFSET + index) / amount;

    }

    /**
     * 坐标轴刻度绘制
     */
    @Override
    protected void drawTicks(Canvas g2d, Paint paint) {
        if (axisLength <= 15) {
            return;
        }
        int number = getTickSamplingTime();
        final double maxPos = getMaxTickValue();

        // When a second row exists, the main ticks span the whole main label band so they separate
        // the label cells; otherwise they are 5 long.
        int firstMax = secondLabels.isEmpty() ? 5 : (int) axisLabelWidth;
        for (double i = getCrossValue() + number; i <= maxPos; i = i + number) {
            drawTickLine(g2d, paint, getTickLine(i, firstMax, getTickMarkType()));
        }

        // Minor ticks are drawn only when no tick is sampled away and a minor step is set.
        if (number <= 1 && Math.abs(smallTickLength) > 0) {
            double pos = getCrossValue() + smallTickLength;
            while (pos <= maxPos) {
                drawTickLine(g2d, paint, getTickLine(pos, SEC_TICK_LENGTH, getSecTickMarkType()));
                pos = pos + smallTickLength;
            }
        }

        boolean isToNumber = isToNumber();
        double labelOffset = isDrawBetweenTick() ? LABEL_OFFSET : 0;
        int labelSamplingTime = getLabelNumber() > 0 ? getLabelNumber() :
                getLabelSamplingTime(number, isToNumber, 1, labelOffset) * number;

        // The paint is reset so labels start from default settings rather than the tick stroke.
        paint.reset();
        IFBoundsManager manager = new IFBoundsManager();
        for (int i = 0, length = categoryLabelList.size(); i < length; i = i + labelSamplingTime) {
            String catText = getLabelString(i, isToNumber);
            drawLabel(g2d, paint, i, labelOffset, catText, manager);
        }
    }

    protected void drawLabel(Canvas g2d, Paint paint, double initp, double labelOffset, String catText, IFBoundsManager manager) {
        if (isShowAxisLabel) {
            // The text is first adjusted against the bounds of the unmodified text, then the
            // bounds are recomputed for the adjusted text. Labels that overlap one already drawn
            // through the same manager are skipped.
            catText = changeAxisLabelStringWithLabelBounds(catText, getLabelBounds(initp, labelOffset, catText));
            IFChartRect bounds = getLabelBounds(initp, labelOffset, catText);
            if (!manager.isInteract(bounds)) {
                manager.addBounds(bounds);
                IFGlyphUtils.drawStrings(g2d, paint, catText, textAttr, bounds);
            }
        }
    }

    protected double getMaxTickValue() {
        double maxPos = getMaxValue();
        // On-tick drawing puts the last category one tick before maxValue; five labels with max 5
        // and tickLength 1 end at 4. A single label keeps maxValue.
        if (!isDrawBetweenTick() && categoryLabelList != null) {
            if (categoryLabelList.size() > 1) {
                maxPos -= tickLength;
            }
        }
        return maxPos;
    }

    public double getCrossValue() {
        return getMinValue();
    }

    public double getArrowValue() {
        return this.getMaxValue();
    }
}
