/*
 * Draws a pie chart of the items' fractions, a legend row beneath it, and a percent label for each
 * slice whose fraction is above zero. onMeasure sizes the chart from the width and fits the legend
 * spacing and text size to itemCount, so setItems or setItemsExcludingLast should run before
 * layout for those to match the data. onDraw walks the slices clockwise from the top, filling each
 * wedge and legend swatch, and asks drawPercentLabel for a label position. Each position is stored
 * in labelPoints, and lastLabelY carries the previous label's y into the next call. A second pass
 * then draws all the labels over the finished wedges.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCircleView extends View {

  private int    topPadding    = 20;
  private int    bottomSpace   = 70;
  private float  textDimension = 14;
  private int    left;
  private int    top;
  private int    right;
  private int    bottom;
  private int    legendSpacing = 80;
  private int    viewWidth;
  private int    viewHeight;
  private int    centerX;
  private int    centerY;
  private int    radius;
  private Context                            context;
  private List<PieListViewEntity.PieListViewItem> pieItems;
  private int                                itemCount;

  private int startX;
  /**
   * Holds the last label's y plus or minus one text height, depending on the side of the chart;
   * drawPercentLabel clamps the next label against it so labels stacked along one side do not
   * overlap. onDraw resets it to 0 each time.
   */
  private int lastLabelY;

  /**
   * Gets one point per slice with a fraction above zero, in slice order; onDraw reads them back
   * with a separate counter, so both loops must skip the same slices.
   */
  private List<Point> labelPoints = new ArrayList<Point>();
  private List<Integer> pieColors;

  public MineCircleView(Context context) {
    super(context);
  }

  public MineCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MineCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    context = getContext();
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    topPadding = RequestUtils.dpToPx(getContext(), 20);
    legendSpacing = RequestUtils.dpToPx(getContext(), 80);
    textDimension = RequestUtils.dpToPx(getContext(), 14);
    // Spacing shrinks only when the legend would overflow: with 5 items, spacing 240 and width
    // 1000, 1200 > 1000, so spacing becomes (1000 minus 30dp in px) / 5 and the text size becomes
    // a fifth of that minus 2dp. With itemCount 0 the test is false, so the division is never
    // reached.
    if (legendSpacing * itemCount > viewWidth) {
      legendSpacing = (viewWidth - RequestUtils.dpToPx(getContext(), 30)) / itemCount;
      textDimension = legendSpacing / 5 - RequestUtils.dpToPx(getContext(), 2);
    }
    // The radius is a fifth of the width, so the pie spans 40% of it: a width of 1000 gives radius
    // 200 and centre x 500. The height adds bottomSpace, converted from dp, below the pie for the
    // legend.
    radius = viewWidth / 5;
    centerX = viewWidth / 2;

    viewHeight = radius * 2 + RequestUtils.dpToPx(getContext(), bottomSpace);

    // The circle's bounding square runs from (centerX - radius, topPadding) to (centerX + radius,
    // topPadding + 2 * radius).
    centerY = radius + topPadding;
    left = centerX - radius;
    top = topPadding;
    right = centerX + radius;
    bottom = centerY + radius;
    setMeasuredDimension(viewWidth, viewHeight);
  }
  @Override protected void onDraw(Canvas canvas) {
    lastLabelY = 0;
    labelPoints.clear();
    // In Canvas angles, 270 is straight up and angles grow clockwise from three o'clock. fDrawArc
    // keeps adding sweeps, so a full pie runs from 270 to 630, the range drawPercentLabel's
    // branches test against.
    float fDrawArc = 270;
    Paint lanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //设置字体大小
    lanPaint.setTextSize(textDimension);
    //设置笔触的宽度
    lanPaint.setStrokeWidth(2f);

    RectF rect = new RectF(left, top, right, bottom);

    // Centres the legend row: 4 items at spacing 200 in a width of 1000 start at x 100.
    startX = (viewWidth - itemCount * legendSpacing) / 2;

    for (int i = 0; i < itemCount; i++) {
      // getF is the slice's share of the whole, so 0.25 sweeps 90 degrees.
      float arc = pieItems.get(i).getF() * 360;
      // 绘制扇形
      lanPaint.setColor(pieColors.get(i));

      canvas.drawArc(rect, fDrawArc, arc, true, lanPaint);
      // 绘制图例色块
      canvas.drawRect(startX + legendSpacing * i, getMeasuredHeight() - textDimension - topPadding,
          startX + legendSpacing * i + textDimension, getMeasuredHeight() - topPadding,
          lanPaint);
      // Switches to black after the wedge and swatch so that label and legend text are black; the
      // next pass sets the slice colour again.
      lanPaint.setColor(Color.BLACK);
      // A zero sweep gets neither a label nor a label point.
      if (arc > 0) {
        //画百分比
        drawPercentLabel(canvas, fDrawArc, arc, pieItems.get(i).getPercent(), lanPaint);
      }

      // Legend text starts 2dp right of its square swatch and shares the swatch's bottom line.
      canvas.drawText(pieItems.get(i).getType(), startX + legendSpacing * i + textDimension + RequestUtils.dpToPx(context, 2),
          getMeasuredHeight() - topPadding, lanPaint);

      fDrawArc += arc;
    }
    // 在计算出的位置绘制百分比
    int index = 0;
    // getF() > 0 matches arc > 0 in the loop above, which keeps index aligned with labelPoints;
    // drawing after all wedges keeps later wedges from covering earlier labels.
    for (int i = 0; i < itemCount; i++) {
      if (pieItems.get(i).getF() > 0) {
        canvas.drawText(pieItems.get(i).getPercent(), labelPoints.get(index).x, labelPoints.get(index).y, lanPaint);
        index++;
      }
    }
  }

  /**
   * Turns every entry but the last into a slice and legend entry: with 6 entries only the first 5
   * are drawn, while pieItems still refers to all 6. An empty list gives itemCount -1, so both
   * draw loops are skipped.
   */
  public void setItemsExcludingLast(List<PieListViewEntity.PieListViewItem> entities) {
    this.pieItems = entities;
    itemCount = entities.size() - 1;
    initColors(itemCount);
    invalidate();  // 设置完数据就刷新界面 执行onDraw方法
    labelPoints.clear();
  }

  /**
   * Every entry becomes a slice; the list is kept by reference, so later changes to it appear on
   * the next draw.
   */
  public void setItems(List<PieListViewEntity.PieListViewItem> entities) {
    this.pieItems = entities;
    itemCount = entities.size();
    initColors(itemCount);
    invalidate();  // 设置完数据就刷新界面 执行onDraw方法
    labelPoints.clear();
  }

  /**
   * 画百分比
   *
   * @param canvas 画布
   * @param drawArc 开始角度
   * @param arc 角度
   * @param percentLabel 文本内容
   * @param paint 画笔
   */
  private void drawPercentLabel(Canvas canvas, float drawArc, float arc, String percentLabel, Paint paint) {
    int landX = 0;
    int landY = 0;
    // drawArc and endAngel lie in the 270 to 630 range built by onDraw, and the branch depends on
    // where the slice ends: up to 360 top right, up to 450 bottom right, up to 540 bottom left,
    // beyond that top left.
    float endAngel = arc + drawArc;
    if (360 - endAngel >= 0) {//第一象限
      // For a slice from 270 to 315, sin 45 is about 0.707, so with radius 200 the label sits 141
      // px above centre; tan 90 is huge, so x ends up only textDimension/4 right of centre. Labels
      // here move downward: a y above lastLabelY is pushed down to it.
      landX = (int) (centerX + radius * Math.sin((360 - endAngel) * Math.PI / 180) / Math.tan((360 - drawArc) * Math.PI / 180) + textDimension / 4);
      landY = (int) (centerY - Math.sin((360 - endAngel) * Math.PI / 180) * radius);
      if (landY - lastLabelY < 0) {
        landY = lastLabelY;
      }
      lastLabelY = landY + (int) textDimension;
    } else if (endAngel - 360 <= 90) { //第二象限
      if (drawArc <= 360) {
        // A slice that starts in the top right and ends in the bottom right is labelled at half
        // the radius along its middle angle: 300 to 420 has middle 0, giving (centerX + radius/2,
        // centerY).
        landX = (int) (radius * Math.cos(((drawArc + endAngel) / 2 - 360) * Math.PI / 180) / 2) + centerX;
        landY = centerY + (int) (radius * Math.sin(((endAngel + drawArc) / 2 - 360) * Math.PI / 180) / 2);

        if (landY - lastLabelY < 0) {
          landY = lastLabelY;
        }
        lastLabelY = landY + (int) textDimension;
      } else {
        landX = (int) (centerX + (radius * Math.sin((drawArc - 360) * Math.PI / 180)) * Math.tan((450 - endAngel) * Math.PI / 180));
        landY = (int) (centerY + Math.sin((drawArc - 360) * Math.PI / 180) * radius);
        if (landY - lastLabelY < 0) {
          landY = lastLabelY;
        }
        lastLabelY = landY + (int) textDimension;
      }
    } else if (endAngel - 360 <= 180) { //第三象限
      // A slice starting at or before 360 and ending in the bottom left is large, so its label is
      // fixed below centre at half the radius and drawn here as well as stored; lastLabelY then
      // sits one text height above it.
      if (drawArc <= 360) {

        landX = centerX;
        landY = centerY + radius / 2;
        canvas.drawText(percentLabel, landX, landY, paint);
        lastLabelY = landY - (int) textDimension;
      } else if (drawArc <= 540) {
        if (drawArc + endAngel <= 900) {

          landX = centerX - (int) (textDimension * 0.7 * Math.tan((endAngel - 450) * Math.PI / 180));
          landY = (int) (centerY + radius * Math.cos((450 - drawArc) * Math.PI / 180));
          if (landY < centerY + radius / 2) {
            landY = centerY + radius / 2;
          }
          if (landY - lastLabelY < 0) {
            landY = lastLabelY;
          }

          lastLabelY = landY - (int) textDimension;
        } else {
          // offsetX is the positive root of x² + (a·x + textDimension)² = radius², so the label
          // lands where a line of slope a, shifted down one text height, meets the circle on the
          // left.
          double a = Math.tan((540 - endAngel) * Math.PI / 180);  //a为直线的斜率
          // 直线与圆的交点到圆心的水平距离
          double offsetX = (Math.sqrt(radius * radius * a * a + radius * radius - textDimension * textDimension) - textDimension * a) / (a * a + 1);
          landX = (int) (centerX - offsetX);
          landY = (int) (a * offsetX + centerY + textDimension);
          // Past 450, labels move upward: a y below lastLabelY is raised to it.
          if (drawArc > 450 && landY - lastLabelY > 0) {
            landY = lastLabelY;
          }
          lastLabelY = landY - (int) textDimension;
        }
      }
    } else { //第四象限
      // A slice that starts before 450 and ends in the top left covers more than half the pie, so
      // its label is fixed left of centre at 4/5 of the radius and drawn here at once.
      if (drawArc <= 450) {
        landX = centerX - radius * 4 / 5;
        landY = centerY + radius / 2;
        canvas.drawText(percentLabel, landX, landY, paint);
        lastLabelY = landY;
      } else if (drawArc <= 540) {

        // drawArc + endAngel <= 1080 means the slice's middle angle is at most 540, still below
        // the left horizontal, so the label goes half a text height lower.
        if (drawArc + endAngel <= 1080) {
          landX = centerX - radius + (int) textDimension / 2;
          landY = centerY + (int) textDimension / 2;
        } else {
          landX = centerX - radius + (int) textDimension;
          landY = centerY;
        }
        if (landY - lastLabelY > 0) {
          landY = lastLabelY;
        }
        lastLabelY = landY - (int) textDimension;
      } else {
        // Later top-left slices are labelled on the circle at their start angle: drawArc 570 is 30
        // degrees above the left horizontal, giving x = centerX - radius·cos 30 and y = centerY -
        // radius·sin 30.
        landX = (int) (centerX - radius * Math.cos((drawArc - 540) * Math.PI / 180));
        landY = (int) (centerY - radius * Math.sin((drawArc - 540) * Math.PI / 180));
        if (landY - lastLabelY > 0) {
          landY = lastLabelY;
        }
        lastLabelY = landY - (int) textDimension;
      }
    }
    // The point is added unconditionally, so each call adds exactly one entry.
    labelPoints.add(new Point(landX, landY));
  }

  /**
   * 初始化圆环的颜色数组，为每个类型设置颜色
   */
  private void initColors(int count) {
    Resources resources = getResources();
    // The seven base colours are added on the first call only; the list is kept and grown across
    // data sets and is never shrunk.
    if (pieColors == null) {
      pieColors = new ArrayList<>();
      pieColors.add(resources.getColor(R.color.breed_pie_color_heigh_blue));
      pieColors.add(resources.getColor(R.color.breed_pie_color_red));
      pieColors.add(resources.getColor(R.color.breed_pie_color_high_yellow));
      pieColors.add(resources.getColor(R.color.breed_pie_color_green));
      pieColors.add(resources.getColor(R.color.breed_pie_color_low_blue));
      pieColors.add(resources.getColor(R.color.breed_pie_color_purple));
      pieColors.add(resources.getColor(R.color.breed_pie_color_height_yellow));
    }
    // The four extra colors are added again until every item has one.
    while (pieColors.size() < count) {
      // Each pass adds four, so 9 items grow the list from 7 to 11; the list can exceed count but
      // never falls short of it.
      pieColors.add(resources.getColor(R.color.breed_bg_yxxx));
      pieColors.add(resources.getColor(R.color.breed_board_zzxx));
      pieColors.add(resources.getColor(R.color.breed_submit_btn_bg));
      pieColors.add(resources.getColor(R.color.breed_yf_text_title));
    }

  }
}
