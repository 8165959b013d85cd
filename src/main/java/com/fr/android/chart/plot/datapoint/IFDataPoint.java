/*
 * Models one chart data point: its series and category indices and names, its value and
 * percentage, its label, tooltip and hyperlink, and a drawImpl glyph that does the drawing and the
 * hit testing. Points are built from JSON or from explicit arguments, can be merged with
 * addDataPoint, and draw their shape and label through drawImpl and dataLabel. When a point is
 * selected, drawChooseTips lays out a tip box with the category on a top row and the series name
 * and formatted value on a second row, and shortens the series name so it does not run into the
 * value. Gesture callbacks either act on this point or pass the work to the plot glyph and series
 * reached through the chart glyph they receive.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFGlyph;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFBaseDataPoint;
import com.fr.android.chart.IFChartActionModel;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFSpecialGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.core.IFChartStyle;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.plot.IFShapeGlyph;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;

import java.text.Format;

import org.json.JSONObject;

/**
 * 点的基类
 */
public class IFDataPoint extends IFSpecialGlyph implements IFChartHandler, IFBaseDataPoint {
    /**
     * Shared text pieces and a fixed gap for subclasses that build label strings; nothing in this
     * class reads them.
     */
    protected static final String COLON = ":";
    protected static final String COMMA = " , ";
    protected static final String LEFT_BRACE = "(";
    protected static final String RIGHT_BRACE = ")";
    protected static final int TEXT_GAP = 2;
    /**
     * 所在系列索引
     */
    protected int seriesIndex;

    /**
     * 所在类别索引
     */
    protected int categoryIndex;
    /**
     * 系列名
     */
    protected String seriesName;
    /**
     * 系列原始名
     */
    private String seriesOriginalName;
    /**
     * 分类名
     */
    protected String categoryName;

    /**
     * Read from JSON and exposed through its getter and setter; no drawing code in this class uses
     * it.
     */
    private String categoryOriginalName;

    /**
     * 值
     */
    private double value;
    /**
     * 值为空显示，用来算百分比的
     */
    private double percentValue;
    /**
     * 值是否为空
     */
    private boolean valueIsNull = false;
    /**
     * styleSet
     */
    private IFChartStyle dataPointStyle;
    /**
     * 通用点的系列分类标签属性
     */
    protected IFChartTextAttr textAttr;
    /**
     * 各域之间的距离
     */
    protected int labelGap;
    /**
     * 文字的背景距离文字的距离
     */
    protected int backGap;

    /**
     * 第二个分类名
     */
    private String secondCate;
    /**
     * 第三个分类名
     */
    private String thirdCate;
    /**
     * tooltip
     */
    private String tooltip = null;
    /**
     * 超链
     */
    protected String hyperlink = null;
    /**
     * 提示背景色
     */
    protected static final int BACK_COLOR = Color.argb(38, 180, 180, 180);
    /**
     * 画标签的Glyph
     */
    protected IFChartTextGlyph dataLabel;
    /**
     * 画点或线的Glyph
     */
    protected IFGlyph drawImpl;

    /**
     * 文本的左右边和背景框之间的间隔
     */
    protected int textGap;


    /**
     * Set by the five-argument drawChooseTips just before it delegates; the four-argument
     * drawChooseTips reads it to decide whether the category text takes the value's color instead
     * of black.
     */
    private boolean isSingleSeries = false;

    /**
     * 能否画有选中效果的tips
     *
     * @param chartAttrContents
     */
    public void createHotTooltip(IFChartAttrContents chartAttrContents) {

    }

    /**
     * Runs initData so that textAttr and the dp-scaled gaps are set before any tip layout, which
     * measures text with textAttr and offsets by the gaps.
     */
    public IFDataPoint() {
        super();
        initData();
    }

    /**
     * Missing keys fall back to org.json defaults: 0 for ints, an empty string for strings, NaN
     * for doubles and false for booleans. A null obj reads nothing and skips initData, so textAttr
     * stays null and the gaps stay 0.
     */
    public IFDataPoint(JSONObject obj) {
        super();
        if (obj != null) {
            categoryIndex = obj.optInt("categoryIndex");
            categoryName = obj.optString("categoryName");
            categoryOriginalName = obj.optString("categoryOriginalName");
            seriesIndex = obj.optInt("seriesIndex");
            seriesName = obj.optString("seriesName");

            value = obj.optDouble("value");
            percentValue = obj.optDouble("percentValue");
            valueIsNull = obj.optBoolean("valueIsNull");
            secondCate = obj.optString("secondCate");
            thirdCate = obj.optString("thirdCate");
            JSONObject label = obj.optJSONObject("dataLabel");
            // The label glyph is rebuilt from its own JSON object only when that key holds an
            // object; otherwise the point has no label and drawLabel draws nothing.
            dataLabel = (label != null) ? new IFChartTextGlyph(label) : null;
            hyperlink = obj.optString("hyperlink");
            tooltip = obj.optString("tooltip");
            // Runs after the fields are read, so the defaults it sets are not overwritten by JSON
            // values.
            initData();
        }
    }

    /**
     * constructor of IFDataPoint
     */
    public IFDataPoint(int seriesIndex, int categoryIndex, String label, double value, String series,
                       String category) {
        super();
        this.seriesIndex = seriesIndex;
        this.categoryIndex = categoryIndex;
        this.value = value;
        this.seriesName = series;
        this.categoryName = category;
        // A null label leaves dataLabel null, which later turns off drawLabel and label updates
        // for this point.
        if (label != null) {
            this.dataLabel = new IFChartTextGlyph(label, new IFChartTextAttr());
        }
        initData();
    }

    /**
     * Converts dp to pixels for the current screen, so the gaps scale with density; these values
     * feed getSeriesBounds, getCategoryBounds, getValueBounds and the background bands.
     */
    private void initData() {
        textAttr = new IFChartTextAttr();
        labelGap = IFHelper.dip2px4Chart(6);
        backGap = IFHelper.dip2px4Chart(2);

        textGap = IFHelper.dip2px4Chart(2);
    }


    /**
     * Folds another point into this one so both show as a single point. For values 3 and 4 with
     * series names A and B, the result holds value 7, the two percentValues summed, and series
     * name "A&B". A null point changes nothing.
     */
    public void addDataPoint(IFDataPoint point) {
        if (point != null) {
            // The merged value counts as empty only when both sides were empty; one real value
            // makes the sum real.
            this.valueIsNull = this.valueIsNull && point.valueIsNull;
            this.value += point.value;
            this.percentValue += point.percentValue;
            this.seriesName += "&" + point.seriesName;

            // Joins both label texts with "&", using an empty string for a side with no text, so
            // label texts "3" and nothing give "3&". This point keeps its own label glyph and its
            // style when it has one, and otherwise takes over the other point's glyph.
            if (this.dataLabel != null || point.dataLabel != null) {
                String text = "";
                text += (this.dataLabel != null && IFStringUtils.isNotEmpty(this.dataLabel.getText())) ? this.dataLabel.getText() : "";
                text += "&";
                text += (point.dataLabel != null && IFStringUtils.isNotEmpty(point.dataLabel.getText())) ? point.dataLabel.getText() : "";
                this.dataLabel = this.dataLabel != null ? this.dataLabel : point.dataLabel;
                this.dataLabel.setText(text);
            }
            /*******tooltip置空********/
            tooltip = null;
        }

    }


    @Override
    public IFShape getShape() {
        // Shape, animation type and animation object all come from drawImpl; with no drawImpl the
        // point has no shape, so hit tests and clicks are skipped.
        return drawImpl == null ? null : drawImpl.getShape();
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {
        if (drawImpl != null) {
            drawImpl.setAnimationType(animationType);
        }
    }

    @Override
    public IFAnimationType getAnimationType() {
        return drawImpl == null ? IFAnimationType.NONE : drawImpl.getAnimationType();
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return drawImpl == null ? null : drawImpl.getAnimationObject();
    }

    /**
     * 设置 Shape
     *
     * @param shape 点的图像
     */
    public void setShape(IFShape shape) {
        // Replaces any drawImpl set before, including one given through setDrawImpl, with a glyph
        // that wraps the shape.
        this.drawImpl = new IFShapeGlyph(shape);
    }

    /**
     * 设置 Label
     *
     * @param label 文本glyph
     */
    public void setDataLabel(IFChartTextGlyph label) {
        dataLabel = label;
    }

    /**
     * 获取 Label
     *
     * @return 文本glyph
     */
    public IFChartTextGlyph getDataLabel() {
        return dataLabel;
    }

    /**
     * 画点的Shape
     *
     * @param g2d   画布
     * @param chart 画笔
     */
    @Override
    public void draw(Canvas g2d, Paint chart) {
        if (this.drawImpl != null) {
            this.drawImpl.draw(g2d, chart);
        }
    }

    @Override
    public void draw(Canvas g2d, Paint chart, int level) {
        if (this.drawImpl != null) {
            this.drawImpl.draw(g2d, chart, level);
        }
    }

    /**
     * 设置分类索引
     *
     * @param index 分类索引
     */
    public void setCategoryIndex(int index) {
        this.categoryIndex = index;
    }

    /**
     * 返回点所在的分类
     *
     * @return 点所在的分类
     */
    @Override
    public int getCategoryIndex() {
        return categoryIndex;
    }

    /**
     * 设置所在系列的索引
     *
     * @param s 系列索引
     */
    public void setSeriesIndex(int s) {
        this.seriesIndex = s;
    }

    /**
     * 返回所在系列的索引
     *
     * @return 系列索引
     */
    @Override
    public int getSeriesIndex() {
        return seriesIndex;
    }

    /**
     * 设置所在第二分类
     *
     * @param s
     */
    public void setSecondCate(String s) {
        this.secondCate = s;
    }

    /**
     * 设置所在第三分类的类别名
     *
     * @param s
     */
    public void setThirdCate(String s) {
        this.thirdCate = s;
    }

    /**
     * 设置值
     *
     * @param value 值
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * 返回值
     *
     * @return 值
     */
    public double getValue() {
        return this.value;
    }

    /**
     * 获取区域的x坐标
     *
     * @return x
     */
    public double getX() {
        // Returns 0 in this class.
        return 0;
    }


    /**
     * Returns 0 in this class.
     */
    public double getSizeValue() {
        return 0;
    }

    /***
     * 设置百分比，多系列堆积下用此值
     * @param per
     */
    public void setPercentValue(double per) {
        this.percentValue = per;
    }

    /**
     * 返回百分比，多系列堆积下用此值
     *
     * @return 百分比
     */
    public double getPercentValue() {
        return percentValue;
    }

    /**
     * 设置值是否为空
     */
    public void setValueIsNull(boolean b) {
        valueIsNull = b;
    }

    /**
     * 返回值是否为空
     */
    public boolean isValueIsNull() {
        return valueIsNull;
    }


    /**
     * 设置分类名
     *
     * @param s 分类名
     */
    public void setCategoryName(String s) {
        this.categoryName = s;
    }

    /**
     * 返回分类名
     *
     * @return 分类名
     */
    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryOriginalName() {
        return categoryOriginalName;
    }

    public void setCategoryOriginalName(String categoryOriginalName) {
        this.categoryOriginalName = categoryOriginalName;
    }

    /***
     * 设置系列名
     * @param s 名称
     */
    public void setSeriesName(String s) {
        this.seriesName = s;
    }

    /***
     * 返回系列名
     * @return 系列名
     */
    public String getSeriesName() {
        return this.seriesName;
    }

    public String getSeriesOriginalName() {
        return seriesOriginalName;
    }

    public void setSeriesOriginalName(String seriesOriginalName) {
        this.seriesOriginalName = seriesOriginalName;
    }

    /**
     * 设置超链接
     *
     * @param s
     */
    public void setHyperlink(String s) {
        this.hyperlink = s;
    }


    public void setLeadLine(IFChartFoldLine line) {

    }

    /**
     * 设置Tooltip
     */
    public void setTooltip(String tip) {
        this.tooltip = tip;
    }

    /**
     * 获取当前点的dataPointStyle
     */
    public IFChartStyle getDataPointStyle() {
        return dataPointStyle;
    }

    /**
     * 设置当前点的dataPointStyle
     */
    public void setDataPointStyle(IFChartStyle dataPointStyle) {
        this.dataPointStyle = dataPointStyle;
    }

    public void setDrawImpl(IFGlyph drawImpl) {
        this.drawImpl = drawImpl;
    }

    public IFGlyph getDrawImpl() {
        return drawImpl;
    }

    /**
     * 画标签
     *
     * @param g2d   画布
     * @param chart 画笔
     */
    public void drawLabel(Canvas g2d, Paint chart) {
        // Points with an empty value draw no label even when a label glyph exists.
        if (!valueIsNull && dataLabel != null) {
            dataLabel.draw(g2d, chart);
        }
    }

    /**
     * Prepares textAttr for the selection tip: it copies the font from the content when there is
     * one, then sets the font color to the drawImpl background color, or to a fixed RGB color when
     * that background is 0. With no drawImpl the color is left as it was.
     */
    protected void setDataTipAttr(IFChartAttrContents content) {
        if (content.getTextAttr() != null && content.getTextAttr().getFont() != null) {
            textAttr.setFont(content.getTextAttr().getFont());
        }

        if (this.getDrawImpl() != null) {
            if (this.getDrawImpl().getBackgroundColor() == 0) {

                textAttr.getFont().setColor(Color.rgb(3, 115, 202));

            } else {
                textAttr.getFont().setColor(this.getDrawImpl().getBackgroundColor());
            }
        }
    }

    /**
     * The formatted value text from the last drawChooseTips call; drawDataTipDoubleBackground
     * reads it, so that call must come first for the band to match the current point.
     */
    protected String sValue;

    public void drawChooseTips(Canvas g2d, Paint chart, IFChartRect bound, IFChartAttrContents content, boolean isOneTarget) {
        this.isSingleSeries = isOneTarget;
        drawChooseTips(g2d, chart, bound, content);

    }

    /**
     * 画选中点的tooltip
     *
     * @param g2d   画布
     * @param chart 画笔
     */
    public void drawChooseTips(Canvas g2d, Paint chart, IFChartRect bound, IFChartAttrContents content) {
        // Nothing is drawn when there is no box to draw in or when the point's value is empty.
        if(bound != null && !isValueIsNull()) {
            setDataTipAttr(content);

            // The series label is a pattern string that is searched for the words VALUE and
            // PERCENT to choose which numbers appear; it must not be null here.
            String label = content.getSeriesLabel();
            //默认是2位小数的格式
            Format dValueFormat = IFFormatFactory.string2Format("#.##");
            Format dPercentFormat  = IFFormatFactory.string2Format("#.##%");

            sValue = "";
            // Uses the content's format when present, else two decimals, so a value of 3.456 shows
            // as "3.46".
            if (label.contains("VALUE")) {

                Format format = content.getFormat() != null ? content.getFormat() : dValueFormat;
                sValue = format.format(this.value);
            }

            String sPercent = "";
            if (label.contains("PERCENT")) {
                Format format = content.getPercentFormat() != null ? content.getPercentFormat() : dPercentFormat;
                sPercent = format.format(this.getPercentValue());

                // The separator is added only when a value string already exists, so with both
                // parts the text reads like "3.46 , 25%", and with only PERCENT it is just "25%".
                if (!IFComparatorUtils.equals(sValue, "")) {
                    sValue += " , ";
                }
            }
            sValue += sPercent;

            // Colors are changed on the shared textAttr for each text part and the original color
            // is put back at the end, so later drawing with textAttr is not left with the category
            // color.
            if (this.textAttr != null) {
                //先获取默认的字体颜色
                int originalColor = this.textAttr.getFontColor();
                // Opaque black is the default for the category name. With
                // a single series the category uses the value's color.
                int color4Value = originalColor, color4Categroy = Color.BLACK;

                if (isSingleSeries) {
                    color4Categroy = this.textAttr.getFontColor();
                }
                this.textAttr.setFontColor(color4Value);

                // Both rectangles are worked out before drawing because adjustDataPointTip4Series
                // compares them to decide whether the series name must be shortened, and it may
                // narrow seriesBound.
                IFChartRect seriesBound = getSeriesBounds(bound);
                IFChartRect valueBound = getValueBounds(sValue, bound);

                // Draw order is series name, background hook, value, then category; the background
                // hook does nothing in this class.
                adjustDataPointTip4Series(g2d, chart, bound, seriesBound, valueBound);
                drawDataTipBackground(g2d, chart, bound);

                IFGlyphUtils.drawStrings(g2d, chart, sValue, this.textAttr, valueBound);

                //设置分类名的字体颜色
                this.textAttr.setFontColor(color4Categroy);
                IFGlyphUtils.drawStrings(g2d, chart, categoryName, this.textAttr, getCategoryBounds(bound));

                this.textAttr.setFontColor(originalColor);
            }
        }
    }


    /**
     * Rebuilds the label text from the series label pattern, joining category, series, value and
     * percent with the separator, where "BR" stands for a line break. gapCount is the number of
     * separators the pattern holds: for a pattern like "CATEGORYBRSERIESBRVALUE" split on "BR"
     * gives three pieces, so two separators are used, between category and series and between
     * series and value, and none after the last part. The percent part never adds one.
     */
    public void updateLabel4ConditionAttr(IFChartAttrContents attrContents, String attribute) {
        if(attrContents != null && !IFStringUtils.isEmpty(attrContents.getSeriesLabel())) {
            String separator = attribute;
            if(IFComparatorUtils.equals(attribute, "BR")) {
                separator = "\n";
            }
            String label = attrContents.getSeriesLabel();
            Format dValueFormat = attrContents.getFormat();
            Format dPercentFormat = attrContents.getPercentFormat();

            // split treats attribute as a regular expression and drops trailing empty pieces, so a
            // pattern ending in the separator counts one separator less.
            int gapCount = label.split(attribute).length - 1;
            String text = "";
            if (label.contains("CATEGORY")) {
                text += categoryName;
                if (gapCount-- > 0) {
                    text += separator;
                }
            }
            if (label.contains("SERIES")) {
                text += seriesName;
                if (gapCount-- > 0) {
                    text += separator;
                }
            }
            if (label.contains("VALUE")) {
                if (dValueFormat != null) {
                    text += dValueFormat.format(this.value);
                } else {
                    // Without a format the number is turned into text by a shared helper instead
                    // of by a Format.
                    text += IFStableUtils.convertNumberStringToString(this.value, true);
                }
                if (gapCount-- > 0) {
                    text += separator;
                }
            }

            if (label.contains("PERCENT")) {
                if (dPercentFormat != null) {
                    text += dPercentFormat.format(this.getPercentValue());
                } else {
                    text += IFStableUtils.convertNumberStringToString(this.getPercentValue(), true);
                }
            }
            // The text is only stored when the point already has a label glyph; the content's text
            // style, when present, replaces the glyph's own.
            if(this.dataLabel != null) {
                this.dataLabel.setText(text);
                if (attrContents.getTextAttr() != null) {
                    this.dataLabel.setTextAttr(attrContents.getTextAttr());
                }
            }

        }
    }

    /**
     * Does nothing in this class; drawChooseTips calls it between the series name and the value,
     * so subclasses can paint a background there.
     */
    protected void drawDataTipBackground(Canvas g2d, Paint chart, IFChartRect bounds) {

    }

    /**
     * Paints two translucent bands across the full tip width, one around the series and value row
     * and one around the category row. Each band starts labelGap/4 above its text and is its text
     * height plus labelGap/2 plus 2dp tall; with a labelGap of 12px that is 3px above and 6px
     * added, plus 2dp, using integer division.
     */
    protected void drawDataTipDoubleBackground(Canvas g2d, Paint chart, IFChartRect bounds) {
        chart.setColor(BACK_COLOR);
        //此bounds是series的bounds
        IFChartRect seriesBounds = getSeriesBounds(bounds);
//        当没有系列名称时, 根据值去计算系列的边界
        if (0 == seriesBounds.getWidth() || 0 == seriesBounds.getHeight()) {
            // An empty series name measures as zero, so the row band is sized from the value text
            // of the last drawChooseTips call instead.
            seriesBounds = getValueBounds(sValue, bounds);
        }
        //此bounds是分类的bounds
        IFChartRect categoryBounds = getCategoryBounds(bounds);

        IFChartRect seriesValueRect = new IFChartRect(bounds.getX(), seriesBounds.getY() - labelGap / 4,
                bounds.getWidth(), seriesBounds.getHeight() + labelGap / 2 + IFHelper.dip2px4Chart(2));
        seriesValueRect.paint(g2d, chart);

        IFChartRect categoryRect = new IFChartRect(bounds.getX(), categoryBounds.getY() - labelGap / 4,
                bounds.getWidth(), categoryBounds.getHeight() + labelGap / 2 + IFHelper.dip2px4Chart(2));
        // The category band is painted only when there is a category name, which matches
        // getSeriesBounds and getValueBounds moving the second row up into that space.
        if (!IFStringUtils.isEmpty(categoryName)) {
            categoryRect.paint(g2d, chart);
        }
    }

    /**
     * 画系列名, 系列名过长时截断并加省略号, 避免覆盖Value
     */
    protected void adjustDataPointTip4Series(Canvas g2d, Paint chart, IFChartRect bounds, IFChartRect seriesBounds, IFChartRect valueBounds) {
        // Resets the paint first so settings left from earlier drawing do not carry into the text
        // drawing below.
        chart.reset();
        // Shortening is needed only when the series text's right edge passes the value text's left
        // edge.
        if (seriesBounds.getX() + seriesBounds.getWidth() > valueBounds.getX()) {
            String strEllipses = "…";
            double n = IFGlyphUtils.calculateTextDimensionWithNoRotation(strEllipses, this.textAttr).getWidth();
            double width = IFGlyphUtils.calculateTextDimensionWithNoRotation(this.seriesName, this.textAttr).getWidth();
            // A name no wider than the ellipsis is drawn whole. Otherwise characters are added
            // while the prefix width plus ellipsis width stays within the space up to the value.
            // With 50px of space, a 10px ellipsis and 8px characters, six characters get in, since
            // 40 plus 10 is not over 50, then the seventh fails and one more is dropped, leaving
            // five characters, the ellipsis and two spaces.
            if (!(width <= n)) {
                StringBuilder bd = new StringBuilder();
                for (int i = 0; i < this.seriesName.length(); i++) {
                    if (!(IFGlyphUtils.calculateTextDimensionWithNoRotation(bd.toString(), this.textAttr)
                            .getWidth() + n > valueBounds.getX() - seriesBounds.getX())) {
                        bd.append(this.seriesName.charAt(i));
                    } else {
                        // A one-character prefix is kept as it is, so the tip never shows only the
                        // ellipsis once one character fits; longer prefixes lose one more
                        // character.
                        if (bd.length() == 1) {
                            bd = new StringBuilder(bd.substring(0, 1));
                        } else if (bd.length() > 0) {
                            //多减一个字符
                            bd = new StringBuilder(bd.substring(0, bd.length() - 1));
                        }
                        break;
                    }
                }
                bd.append(strEllipses);
                //添加两个空格
                bd.append("  ");
                width = IFGlyphUtils.calculateTextDimensionWithNoRotation(bd.toString(), this.textAttr).getWidth();
                // The series rectangle is narrowed to the shortened text width; it is the caller's
                // object, so the caller sees the new width too.
                seriesBounds.setRect(seriesBounds.getX(), seriesBounds.getY(), width, seriesBounds.getHeight());
                IFGlyphUtils.drawStrings(g2d, chart, bd.toString(), this.textAttr, seriesBounds);
            } else {
                IFGlyphUtils.drawStrings(g2d, chart, this.seriesName, this.textAttr, seriesBounds);
            }

        } else {
            IFGlyphUtils.drawStrings(g2d, chart, this.seriesName, this.textAttr, seriesBounds);
        }
    }

    /**
     * The series row is tested before the category row, so a point inside both goes to the series
     * handler; a point in neither row leaves drill unchanged.
     */
    public void findOnMoveDataTips(IFPoint2D point, final IFChartGlyph drill, IFChartRect bound, IFChartHandler seriesHandler, IFChartHandler categoryHandler) {
        if (bound != null) {
            IFChartRect seriesBounds = getSeriesBounds(bound);
            if (seriesBounds != null && seriesBounds.isContains(point)) {
                drill.findWithGlyph(seriesHandler);
            } else {
                IFChartRect categoryBounds = getCategoryBounds(bound);
                if (categoryBounds != null && categoryBounds.isContains(point)) {
                    drill.findWithGlyph(categoryHandler);
                }
            }
        }
    }


    public void findOnMoveDataTips(IFPoint2D point, final IFChartGlyph drill, IFChartRect drawRect, final IFChartHandler chartHandler) {

    }


    /**
     * The series name sits on the second row, left-aligned at textGap from the box edge. Its top
     * is 2*labelGap plus the font size below the box top, leaving room for the category row; with
     * no category name it moves up to labelGap. For labelGap 12px and a 14px font the row starts
     * 38px down.
     */
    protected IFChartRect getSeriesBounds(IFChartRect bounds) {
        IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(this.seriesName, this.textAttr);
        double space = 2 * labelGap + this.textAttr.getFont().getSize();
        if (IFStringUtils.isEmpty(categoryName)) {
            space = labelGap;
        }
        return new IFChartRect(bounds.getX() + textGap,
                space + bounds.getY(),
                dim.getWidth(),
                dim.getHeight());
    }


    /**
     * The category name always takes the top row, labelGap below the box top and textGap in from
     * the left edge.
     */
    protected IFChartRect getCategoryBounds(IFChartRect bounds) {
        IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(this.categoryName, this.textAttr);
        return new IFChartRect(bounds.getX() + textGap,
                bounds.getY() + labelGap,
                dim.getWidth(),
                dim.getHeight());
    }

    /**
     * The value text shares the series row but is right-aligned: its left x is the box's right
     * edge minus the text width minus textGap, so the series name is measured against this x when
     * shortened.
     */
    protected IFChartRect getValueBounds(String sValue, IFChartRect bounds) {
        IFChartDimension dim = IFGlyphUtils.calculateTextDimensionWithNoRotation(sValue, this.textAttr);
        double space = 2 * labelGap + this.textAttr.getFont().getSize();
        if (IFStringUtils.isEmpty(categoryName)) {
            space = labelGap;
        }
        return new IFChartRect(bounds.getX() + bounds.getWidth() - dim.getWidth() - textGap,
                space + bounds.getY(),
                dim.getWidth(),
                dim.getHeight());
    }

    public boolean equals(IFDataPoint dataPoint) {
        return false;
    }


    /**
     * 移动到点上时，如果点与鼠标接触，将自身加入到glyph的Elements中
     *
     * @param glyph 绘图父类
     */
    public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph glyph) {
        // Hit testing uses the point as given, unlike onClick, which first translates it through
        // the plot glyph. On a hit the point registers itself with the chart glyph and then tells
        // the delegate, if any, that it was chosen.
        if (this.drawImpl != null) {
            IFShape shape = getShape();
            if (shape != null && shape.isContains(point)) {
                glyph.findWithGlyph(this);
                if (glyph.getChartDelegate() != null) {
                    glyph.getChartDelegate().oneChooseDataPoint(this);
                }
            }
        }

    }


    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        // The delegate's singleTap fires for any click on a point that has a shape, even outside
        // it; only the hyperlink step requires the translated point to fall inside the shape.
        if (getShape() != null) {
            if (glyph.getChartDelegate() != null) {
                glyph.getChartDelegate().singleTap(this);
            }
            IFPoint2D p = glyph.getPlotGlyph().getTranslatePoint(point);
            if (getShape().isContains(p)) {
                //用getClickAttr接口返回超链地址
                glyph.getClickAttr(hyperlink);
            }

            final IFPlotGlyph plotGlyph = glyph.getPlotGlyph();
            // When the plot supports data tips, a click switches the chart to animate mode, hides
            // the x-axis labels if shown, and hands this point's series and category indices to
            // the plot so it can handle the tip.
            if (plotGlyph.isSupportDataTip()) {
                glyph.setActionModel(IFChartActionModel.ANIMATE);
                glyph.setNeedAnimateDraw(true);
                if (plotGlyph.getxAxisGlyph() != null && plotGlyph.getxAxisGlyph().isShowAxisLabel()) {
                    plotGlyph.getxAxisGlyph().setShowAxisLabel(false);
                }
                if (plotGlyph.getDataTip() != null) {
                    plotGlyph.dealDataTip(seriesIndex, categoryIndex, glyph);
                }
            }
        }
    }

    public void doOnLink(IFChartGlyph drill) {
    }

    @Override
    public void doOnMove(IFPoint2D from, IFPoint2D to, IFChartGlyph drill) {
        // Moving on a point rotates the plot, then refreshes without redoing layout or changing
        // the axes.
        drill.getPlotGlyph().onRotate(from, to, drill);
        drill.refreshNoLayoutNoChangeAxis();
    }

    @Override
    public void onDragEnd(IFPoint2D from, IFPoint2D to, IFChartGlyph drill) {
    }

    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph drill) {
        // Long-press dragging goes to this point's series, looked up by seriesIndex; if the plot
        // has no such series nothing happens.
        IFDataSeries series = drill.getPlotGlyph().getSeries(seriesIndex);
        if (series != null) {
            series.findLongPressDragTargetGlyph(drill);
        }
    }

    @Override
    public void findDragTargetGlyph(IFChartGlyph drill) {
        drill.getPlotGlyph().findDragTargetGlyph(drill);

    }

    @Override
    public void onDragStart(IFPoint2D from, IFChartGlyph drill) {
    }


    @Override
    public void longDragStart(IFPoint2D p, IFChartGlyph drill) {
    }

    @Override
    public void onRotateStart(IFPoint2D p, IFChartGlyph drill) {
        // Rotation start, support check and end all go to the plot glyph, so the point takes no
        // part in rotation.
        drill.getPlotGlyph().onRotateStart(p, drill);
    }

    @Override
    public boolean isSupportRotate(IFPoint2D p, IFChartGlyph drill) {

        return drill.getPlotGlyph().isSupportRotate(p, drill);
    }

    @Override
    public void onRotateEnd(IFPoint2D from, IFPoint2D to, IFChartGlyph drill) {
        drill.getPlotGlyph().onRotateEnd(from, to, drill);
    }


    @Override
    public boolean isDragEnable() {
        return true;
    }

    public void setTextAttr(IFChartTextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public boolean isSelf(IFDataPoint dataPoint) {
        // Two points match when they have the same category and series indices; values and names
        // are not compared.
        return dataPoint != null && categoryIndex == dataPoint.categoryIndex && seriesIndex == dataPoint.seriesIndex;
    }

    public String getHyperlink() {
        return hyperlink;
    }
}
