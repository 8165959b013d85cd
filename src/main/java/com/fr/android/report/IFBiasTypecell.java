/*
 * Draws a report header cell cut by diagonal dividers from one left corner, with one label per
 * divider. The constructor reads the labels, the backslash flag and the font from the cell JSON.
 * Each drawContent call rebuilds the divider angles from the cell size, turns them into end points
 * on the cell border, then draws. Drawing first finds text offsets from the angles, then draws
 * dividers and labels in one of three layouts chosen by label count. The angle list, end point
 * list, offset lists, text height and the reused textPath are shared instance state passed between
 * these steps, so the steps must run in that order.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFBiasTypecell extends IFCellContent {
    // 角度集合
    private List angleList = new ArrayList();
    // 端点集合
    private transient List<PointF> lineEndList = new ArrayList();
    /**
     * Scratch path that is reset and rebuilt for every divider and every text baseline, so it only
     * holds the last thing built.
     */
    private Path textPath = new Path();
    // 是否是反斜杠
    private boolean backSlash = false;
    /**
     * Descent minus ascent of the font at drawing size; set at the start of each draw and read by
     * the offset search and by the top-border labels.
     */
    private float textHeight = 0;
    /**
     * Vertical text offsets per divider, filled by generateHOffset and index-aligned with the
     * horizontal offsets it returns; 0 where no fitting position was found.
     */
    private List<Float> realVoffsetList = new ArrayList<Float>();
    /**
     * Font size already converted to mobile pixels; stays 0 when the cell JSON has no style
     * object.
     */
    private float fontSize;
    private int fontColor;
    /**
     * Start distance of the search for where a label fits, in pixels along a divider; COUNT_VALUE
     * is the step between tries.
     */
    private final static int START_VALUE = 20;
    private final static int COUNT_VALUE = 20;
    /**
     * Labels are drawn at 80% of fontSize.
     */
    private final static float FONT_SIZE_ZOOM = 0.8f;

    /**
     * Lift of the bottom-border label above the border in the layouts without backslash.
     */
    private final static float DEFAULT_GAP = 4.0f;

    /**
     * Smallest vertical offset the fit search accepts; the two-label backslash layout also adds it
     * under the top label.
     */
    private final static float TITLE_GAP = 1.0f;
    // 通过此值来设置表头中间块的倾斜角度
    private final static double TAN = 0.6;

    /**
     * The cell's "value" object; when it is absent, texts stays null and drawContent ends in its
     * catch block, only logging.
     */
    private JSONObject options;

    // bias support
    private JSONArray texts;

    public IFBiasTypecell(Context context, org.mozilla.javascript.Context rhinoContext, Scriptable scope, JSONObject cellJSON, Rect rect, String fontName) {
        super(context, rhinoContext, scope, cellJSON, rect);
        if (cellJSON != null) {
            options = cellJSON.optJSONObject("value");
            if (options != null) {
                // Font is read only when the value object exists, otherwise size and color keep
                // their zero defaults.
                initFontSizeAndColor(cellJSON);
                texts = options.optJSONArray("texts");
                // Only the presence of the key counts, not its value; when present, dividers start
                // at the bottom-left corner instead of the top-left.
                backSlash = options.has("backslash");
            }
        }
    }

    public List getAngleList() {
        return angleList;
    }

    public void setAngleList(List angleList) {
        this.angleList = angleList;
    }

    public List<PointF> getLineEndList() {
        return lineEndList;
    }

    public void setLineEndList(List<PointF> lineEndList) {
        this.lineEndList = lineEndList;
    }

    public Path getTextPath() {
        return textPath;
    }

    public void setTextPath(Path textPath) {
        this.textPath = textPath;
    }

    public float getTextHeight() {
        return textHeight;
    }

    public void setTextHeight(float textHeight) {
        this.textHeight = textHeight;
    }

    public List<Float> getRealVoffsetList() {
        return realVoffsetList;
    }

    public void setRealVoffsetList(List<Float> realVoffsetList) {
        this.realVoffsetList = realVoffsetList;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, IFChartTextAttr textAttr) {
        try {
            paint.setTextSize(fontSize * FONT_SIZE_ZOOM);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Recomputed on every draw because changeWithScaleAndHyperlink can change fontSize
            // between draws.
            setTextHeight(fontMetrics.descent - fontMetrics.ascent);
            // 生成角度集合
            generateAngleList(new Double(rect.width()), new Double(rect.height()));
            // 生成端点集合
            generateLineEndList(rect.width(), rect.height());
            paint.setAntiAlias(true);
            // Dividers are stroked with this same paint, so they take the font color too.
            paint.setColor(this.fontColor);

            drawTextOnBias(canvas, getLineEndList(), paint);
        } catch (Exception e) {
            // Any failure, including a null texts array, is only logged, and whatever was drawn
            // before it stays on the canvas.
            IFLogger.error("error in draw biastypecell");
        }
    }

    private void initFontSizeAndColor(JSONObject cellJSON) {
        JSONObject style = cellJSON.optJSONObject("style");
        if (style != null) {
            JSONObject fontJSON = style.optJSONObject("font");
            // A missing font object or color falls back to rgb(10,10,10); a missing size falls
            // back to 11 before pixel conversion.
            String color = fontJSON == null ? "rgb(10,10,10)" : fontJSON.optString("color", "rgb(10,10,10)");
            this.fontColor = IFHelper.rgb2Color(color);
            this.fontSize = (float) IFHelper.pcPix2MobilePix(this.context, fontJSON == null ? 11 : fontJSON.optInt("size", 11));
        }

    }

    // 根据目标矩形长宽，生成角度集合
    private void generateAngleList(double width, double height) {
        // Angles are radians from the horizontal at the start corner; without backslash they rise
        // toward π/2 (left border), with backslash they fall toward 0 (bottom border).
        getAngleList().clear();
        int textSize = texts.length();

        boolean isBackSlash = backSlash;
        switch (textSize) {
            case 0:
                break;
            case 2:
                if (isBackSlash) {
                    // Two labels give the cell diagonal plus one divider lying on a border, the
                    // bottom for backslash and the left otherwise.
                    getAngleList().add(new Double(Math.atan(height / width)));
                    getAngleList().add(new Double(0));
                } else {
                    getAngleList().add(new Double(Math.atan(height / width)));
                    getAngleList().add(new Double(Math.PI / 2));
                }

                break;
            case 3:
                if (isBackSlash) {
                    // Example width 100, height 60: height/TAN/width is 1 giving π/4,
                    // height*TAN/width is 0.36 giving about 0.346; backslash order is π/4, 0.346,
                    // 0.
                    getAngleList().add(new Double(Math.atan(height / TAN / width)));
                    getAngleList().add(new Double(Math.atan(height * TAN / width)));
                    getAngleList().add(new Double(0));
                } else {
                    getAngleList().add(new Double(Math.atan(height * TAN / width)));
                    getAngleList().add(new Double(Math.atan((height / TAN) / width)));
                    getAngleList().add(new Double(Math.PI / 2));
                }

                break;
            default:
                // One label or four and more are evenly spread, e.g. four labels without backslash
                // give 22.5, 45, 67.5 and 90 degrees, with backslash 67.5, 45, 22.5 and 0.
                for (int i = 1; i <= textSize; i++) {
                    if (isBackSlash) {
                        getAngleList().add(new Double(90.0f / textSize * (textSize - i) / 180 * Math.PI));
                    } else {
                        getAngleList().add(new Double(90.0f / textSize * i / 180 * Math.PI));
                    }
                }
                break;
        }
    }

    // 根据目标矩形长宽，生成端点集合
    private void generateLineEndList(double width, double height) {
        List<PointF> lineEndList = getLineEndList();
        // A null list set through the setter is replaced so drawing can go on.
        if (lineEndList == null) {
            lineEndList = new ArrayList<>();
            setLineEndList(lineEndList);
        }

        lineEndList.clear();

        // A divider flatter than the cell diagonal leaves through the right border, a steeper one
        // through the far horizontal border. Example 100 by 60 without backslash: tan 0.36 gives
        // (left+100, top+36), tan 1 gives (left+60, bottom), and π/2 gives about (left, bottom).
        double ratio = height / width;
        for (int i = 0; i < getAngleList().size(); i++) {
            double angle = (Double) getAngleList().get(i);
            double x;
            double y;
            // 斜线与右边相交，否则与上边或下边相交
            if (ratio > Math.tan(angle)) {
                if (backSlash) {
                    x = width + rect.left;
                    y = rect.bottom - Math.tan(angle) * width;
                } else {
                    x = width + rect.left;
                    y = Math.tan(angle) * width + rect.top;
                }

            } else {
                if (backSlash) {
                    y = rect.top;
                    x = height / Math.tan(angle) + rect.left;
                } else {
                    // The exact diagonal can fall into either branch through rounding; both give
                    // the opposite corner.
                    y = (double) rect.top + height;
                    x = height / Math.tan(angle) + rect.left;
                }
            }

            lineEndList.add(new PointF((float) x, (float) y));
        }
    }

    // 画表头中间块的文字
    private void drawTextOnBias(Canvas canvas, List<PointF> lineEndList, Paint paint) {
        // With no angles, for example an empty texts array, neither dividers nor labels are drawn.
        if (lineEndList == null || lineEndList.isEmpty()) {
            return;
        }
        boolean isBackSlash = backSlash;
        int textSize = texts.length();
        float startY = 0f;
        // Dividers start at the bottom-left corner for backslash and at the top-left corner
        // otherwise, matching the end points.
        if (isBackSlash) {
            startY = rect.top + rect.height();
        } else {
            startY = rect.top;
        }

        // Must run after the angle list is built, since it reads the angles. It also refills
        // realVoffsetList.
        List<Float> hoffsetList = generateHOffset(rect);
        // Branches follow the same label counts as generateAngleList, so lineEndList holds one
        // point per label here.
        switch (textSize) {
            case 2:
                drawTextOnBiasWith2Blocks(canvas, paint, textSize, hoffsetList, startY, lineEndList);
                break;
            case 3:
                drawTextOnBiasWith3Blocks(canvas, paint, textSize, hoffsetList, startY, lineEndList);
                break;
            default:
                drawTextOnBiasWithOtherBlocks(canvas, paint, textSize, hoffsetList, startY, lineEndList);
                break;
        }
    }

    /**
     * Draws both dividers, then writes the two labels along the top and bottom borders, not along
     * the dividers.
     */
    private void drawTextOnBiasWith2Blocks(Canvas canvas, Paint paint, int textSize, List<Float> hoffsetList, float startY, List<PointF> lineEndList) {
        for (int i = 0; i < textSize; i++) {
            textPath.reset();
            textPath.moveTo(rect.left, startY);
            textPath.lineTo(lineEndList.get(i).x, lineEndList.get(i).y);
            String string = texts.optString(i).trim();

            // Divider is stroked, then FILL is restored so the text is filled.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(textPath, paint);
            paint.setStyle(Paint.Style.FILL);
            // 反斜杠, 文字在最下方
            if (backSlash) {
                switch (i) {
                    case 0:
                        // Backslash top label starts at the left end of the top border and sits
                        // below it by the text height plus TITLE_GAP.
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.top);
                        textPath.lineTo(rect.right, rect.top);
                        // 要将textHeight与textPath的距离弄开
                        canvas.drawTextOnPath(string, textPath, 0, TITLE_GAP + getTextHeight(), paint);
                        break;
                    case 1:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.bottom);
                        textPath.lineTo(rect.right, rect.bottom);
                        // Backslash bottom label starts at the fit distance found for the second
                        // divider and sits its vertical offset above the bottom border.
                        canvas.drawTextOnPath(string, textPath, hoffsetList.get(i), -getRealVoffsetList().get(i), paint);
                        break;
                }
            } else {
                // 正斜杠，文字在最上方
                switch (i) {
                    case 0:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.top);
                        textPath.lineTo(rect.right, rect.top);
                        canvas.drawTextOnPath(string, textPath, hoffsetList.get(i), getTextHeight(), paint);
                        break;
                    case 1:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.bottom);
                        textPath.lineTo(rect.right, rect.bottom);
                        // Bottom label without backslash starts at the left and rests DEFAULT_GAP
                        // above the bottom border.
                        canvas.drawTextOnPath(string, textPath, 0, -DEFAULT_GAP, paint);
                        break;
                }
            }
        }
    }

    /**
     * Same as the two-label layout for the first and last label, but the middle label is written
     * along its own divider.
     */
    private void drawTextOnBiasWith3Blocks(Canvas canvas, Paint paint, int textSize, List<Float> hoffsetList, float startY, List<PointF> lineEndList) {
        for (int i = 0; i < textSize; i++) {
            textPath.reset();
            textPath.moveTo(rect.left, startY);
            textPath.lineTo(lineEndList.get(i).x, lineEndList.get(i).y);
            String string = texts.optString(i).trim();

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(textPath, paint);
            paint.setStyle(Paint.Style.FILL);
            // 反斜杠, 文字在最下方
            if (backSlash) {
                switch (i) {
                    case 0:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.top);
                        textPath.lineTo(rect.right, rect.top);
                        // Backslash top label starts at the left edge with no fit offset and sits
                        // one text height below the top border.
                        canvas.drawTextOnPath(string, textPath, 0, getTextHeight(), paint);
                        break;
                    case 2:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.bottom);
                        textPath.lineTo(rect.right, rect.bottom);
                        canvas.drawTextOnPath(string, textPath, hoffsetList.get(i), -getRealVoffsetList().get(i), paint);
                        break;
                    default:
                        // textPath still holds divider 1 here, so the label follows that divider
                        // from its fit distance, and the negative offset moves it off the line
                        // into the wedge generateHOffset measured.
                        canvas.drawTextOnPath(string, textPath, hoffsetList.get(i), -getRealVoffsetList().get(i), paint);
                        break;
                }
            } else {
                // 正斜杠，文字在最上方
                switch (i) {
                    case 0:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.top);
                        textPath.lineTo(rect.right, rect.top);
                        canvas.drawTextOnPath(string, textPath, hoffsetList.get(i), getTextHeight(), paint);
                        break;
                    case 2:
                        textPath.reset();
                        textPath.moveTo(rect.left, rect.bottom);
                        textPath.lineTo(rect.right, rect.bottom);
                        canvas.drawTextOnPath(string, textPath, 0, -DEFAULT_GAP, paint);
                        break;
                    default:
                        canvas.drawTextOnPath(string, textPath, hoffsetList.get(i), -getRealVoffsetList().get(i), paint);
                        break;
                }
            }
        }
    }

    /**
     * Writes every label along its own divider; bounds checks let a missing end point or offset
     * fall back instead of failing.
     */
    private void drawTextOnBiasWithOtherBlocks(Canvas canvas, Paint paint, int textSize, List<Float> hoffsetList, float startY, List<PointF> lineEndList) {
        for (int i = 0; i < textSize; i++) {
            textPath.reset();
            textPath.moveTo(rect.left, startY);
            // Without an end point the path holds only its start point, so no divider shows and
            // the text has no length to run along.
            if (lineEndList != null && i < lineEndList.size()) {
                PointF pf = lineEndList.get(i);
                if (pf != null) {
                    textPath.lineTo(pf.x, pf.y);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(textPath, paint);
            paint.setStyle(Paint.Style.FILL);

            String string = texts.optString(i);
            // An empty label leaves only its divider.
            if (IFStringUtils.isNotEmpty(string)) {
                string = string.trim();

                // A single label gets no offsets from generateHOffset, so its text starts at the
                // corner with no shift.
                float xoffset = hoffsetList != null && i < hoffsetList.size() ? hoffsetList.get(i) : 0;
                float yoffset = realVoffsetList != null && i < realVoffsetList.size() ? -realVoffsetList.get(i) : 0;

                canvas.drawTextOnPath(string, textPath, xoffset, yoffset, paint); //纵向笛卡尔坐标系 正对应一般坐标系负值
            }
        }
    }

    // 生成h偏移
    private List<Float> generateHOffset(Rect rect) {
        // For each divider, takes the wedge between it and the previous divider. For the first
        // divider the wedge is measured against the top edge (forward) or the left edge
        // (backward). It then walks along the divider in COUNT_VALUE steps until the wedge opening
        // leaves room for the text. Fewer than two angles give no offsets, and a divider that
        // never fits gets zero in both lists.
        List<Float> list = new ArrayList<Float>();
        // Cleared and refilled in step with the returned list, so both must be read after this
        // call.
        getRealVoffsetList().clear();
        int angleSize = getAngleList().size();
        if (angleSize <= 1) {
            return list;
        }

        float offset = 0;
        for (int i = 0; i < angleSize; i++) {
            double angle = 0;
            if (backSlash) {
                if (i == 0) {
                    // Backslash first divider: its wedge up to the left border is π/2 minus its
                    // angle.
                    angle = Math.PI / 2 - (Double) getAngleList().get(i);
                } else {
                    // Later dividers use the gap to the previous one, so the order set by
                    // generateAngleList matters.
                    angle = Math.abs((Double) getAngleList().get(i - 1) - (Double) getAngleList().get(i));
                }
            } else {
                if (i == 0) {
                    angle = (Double) getAngleList().get(i);
                } else {
                    angle = Math.abs((Double) getAngleList().get(i) - (Double) getAngleList().get(i - 1));
                }
            }
            // 游标，每次移动COUNT_VALUE来查找文字显示的起点坐标
            // 注：START_VALUE = COUNT_VALUE
            for (int j = START_VALUE; j < (rect.width() + rect.height()); j = j + COUNT_VALUE) {
                // At distance j the opening across the wedge is about tan(wedge)*j; half of what
                // is left after the text height becomes the offset. Example tan 0.36, text height
                // 12: j=20 gives -2.4, j=40 gives 1.2 > TITLE_GAP, so offsets 40 and 1.2.
                float voffset = ((float) Math.tan(angle) * j - getTextHeight()) / 2;
                // 当垂直距离大于最小距离时
                if (voffset > TITLE_GAP) {
                    // 存储使得文字能够显示的v偏移和h偏移
                    getRealVoffsetList().add(voffset);
                    offset = j;
                    list.add(new Float(offset));
                    break;
                }
            }
            // No position fitted for this divider; zeros keep both lists aligned with the angle
            // index.
            if (list.size() <= i) {
                getRealVoffsetList().add(0f);
                list.add(0f);
            }
        }
        return list;
    }
    
    /**
     * Taps on this cell do nothing.
     */
    @Override
    public void doClick(MotionEvent event){
    }
    
    @Override
	public void changeWithScaleAndHyperlink(float widthRatio, IFCellHyperlink hyperlink) {
		// Multiplies the current size, so repeated calls compound; a zero ratio is ignored and the
		// hyperlink is not used.
		if (widthRatio != 0) {
			fontSize = fontSize * widthRatio;
		}

	}
}
