/*
 * Draws a 3 by 3 grid of touch targets and records the order in which a finger drags across them,
 * as a gesture password. Touch events feed checkPoints, which grows gesturePointList, fills in a
 * skipped middle dot on straight jumps, and on lift either resets the path, flags it as too short,
 * or hands its digit string to the listener. Each point's state drives the colours that
 * drawToCanvas and drawPoints use, and the grid layout and paints are built lazily on the first
 * draw. markError and clearPassword let callers show an error and then clear the path after a
 * delay.
 */
package com.fr.android.ui.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

import java.util.ArrayList;
import java.util.List;

public class IFGestureLockView extends View {

    /**
     * Side of the square drawing area once initCache has run; the longer view dimension is cut
     * down to the shorter one.
     */
    private float                width            = 0;
    private float                height           = 0;

    /**
     * Set once by initCache and never cleared here, so the grid keeps the positions computed from
     * the view size at the first draw.
     */
    private boolean              isCache          = false;
    private Paint                mPaint           = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Grid in row-major order: [row][column] holds the point whose index is row*3+column+1, so
     * index 1 is top-left and 9 is bottom-right. addPoint relies on this mapping.
     */
    private IFGesturePoint[][]   mIFGesturePoints = new IFGesturePoint[3][3];
    /**
     * Ring radius, set to width / TEN in initCache; it is also the hit radius for touches.
     */
    private float dotRadius            = 0;

    private OnDrawingListener    drawingListener;
    public static final int      TEN              = 10;
    /**
     * Used as raw pixels in initCache, while SHADOW_WIDTH is converted from dp before use.
     */
    public static final int      PADDING          = 15;
    public static final int      SHADOW_WIDTH     = 5;

    private Paint                linePaint;
    private Paint                bgPaint;                                                             //背景色画笔
    private Paint                normalPaint;                                                         //正常显示的颜色画笔
    private Paint                errorPaint;                                                          //错误颜色画笔
    private Paint                selectedPaint;                                                       //被选中的颜色画笔

    /**
     * Points in the order the user selected them, including any middle points added by addPoint.
     */
    private List<IFGesturePoint> gesturePointList = new ArrayList<IFGesturePoint>();

    private boolean              checking         = false;                                            //当前是否选择密码

    /**
     * Milliseconds, passed on to postDelayed by clearPassword.
     */
    private long CLEAR_TIME       = 1000;                                          //完成后清除密码时间

    private int errorColor      = IFUIConstants.TEXT_COLOR_RED;                   //错误的颜色
    private int selectedColor   = IFUIConstants.TEXT_COLOR_BLUE;                   //被选中的颜色
    private int outSelectedColor   = IFUIConstants.TEXT_COLOR_BLUE;                 //外部效果被选择颜色 应用于被选中后画的外部圆环
    private int outErrorColor   = IFUIConstants.TEXT_COLOR_RED;                    //外部效果错误颜色

    /**
     * Set only while the finger is off any grid point (or over an already used one), so
     * drawToCanvas adds a tail line from the last point to the finger.
     */
    boolean                      movingNoPoint    = false;                                            //是否绘制到手指当前位置的连线

    float moveingX, moveingY;                                                                          //手指当前的X,Y坐标
    private static final int     MIN_LENGTH       = 4;

    /**
     * Pending delayed clear from clearPassword; kept so a new gesture or a new clear can cancel
     * it.
     */
    private Runnable             task             = null;

    /**
     * When false, onTouchEvent returns false at once and the view ignores touches until
     * resetStatus or enableTouch sets it back.
     */
    private boolean              isTouch          = true;                                             //是否响应触屏

    public IFGestureLockView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public IFGestureLockView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public IFGestureLockView(Context context){
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas){
        // The grid needs the measured size, which is only known once the view is laid out, so it
        // is built on the first draw rather than in a constructor.
        if (!isCache) {
            initCache();
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);  //阴影效果需要软件绘制层
        drawToCanvas(canvas);
    }

    private void drawToCanvas(Canvas canvas){
        boolean isError = false;
        // One error point is enough to switch the whole path line to the error colour.
        for (IFGesturePoint[] mIFGestureAndWifiInfoList : mIFGesturePoints) {
            for (IFGesturePoint mIFGesturePoint : mIFGestureAndWifiInfoList) {
                if (mIFGesturePoint.state == IFGesturePoint.STATE_CHECK_ERROR) {
                    isError = true;
                    break;
                }
            }
        }

        linePaint.setColor(isError ? errorColor : selectedColor);
        linePaint.setShadowLayer(IFHelper.dip2px(getContext(), SHADOW_WIDTH), 0, 0,
                isError ? errorColor : selectedColor);

        // Lines are drawn before the points so the ring fill painted by drawPoints covers the line
        // ends inside each dot.
        if (!gesturePointList.isEmpty()) {
            int alpha = mPaint.getAlpha();
            IFGesturePoint lastPoint = gesturePointList.get(0);
            for (int i = 1; i < gesturePointList.size(); i++) {
                IFGesturePoint curPoint = gesturePointList.get(i);
                drawLine(lastPoint, curPoint, canvas, linePaint);
                lastPoint = curPoint;
            }
            // The tail line reuses drawLine with a temporary point at the finger position; its
            // index of -1 plays no part in drawing.
            if (movingNoPoint) {
                drawLine(lastPoint, new IFGesturePoint(moveingX, moveingY, -1), canvas, linePaint);
            }
            mPaint.setAlpha(alpha);
        }
        drawPoints(canvas);
    }

    /**
     * Each selected or error point gets three layers: a shadowed outer ring, a background-filled
     * disc 1 dp smaller that hides anything beneath it, and a filled centre dot of a third of the
     * radius. Unselected points get only the background disc and a plain ring.
     */
    private void drawPoints(Canvas canvas){
        int linewidth = IFHelper.dip2px(getContext(), 1);         //圆环与内圈的间距
        for (IFGesturePoint[] mIFGestureAndWifiInfoList : mIFGesturePoints) {
            for (IFGesturePoint mIFGesturePoint : mIFGestureAndWifiInfoList) {
                if (mIFGesturePoint.state == IFGesturePoint.STATE_CHECK) {
                    selectedPaint.setColor(outSelectedColor);
                    selectedPaint.setShadowLayer(IFHelper.dip2px(getContext(), SHADOW_WIDTH), 0, 0, selectedColor);
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius, selectedPaint);//最外层圆环
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius - linewidth, bgPaint);//圆环与中心圆之间的圆，用背景色填充
                    selectedPaint.setColor(selectedColor);
                    selectedPaint.setStyle(Paint.Style.FILL);
                    selectedPaint.setShadowLayer(0, 0, 0, selectedColor);
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius / 3, selectedPaint);//中心那个选择过后的点
                    // Style is reset to STROKE because the same paint draws the outer ring of the
                    // next selected point.
                    selectedPaint.setStyle(Paint.Style.STROKE);
                } else if (mIFGesturePoint.state == IFGesturePoint.STATE_CHECK_ERROR) {
                    errorPaint.setColor(outErrorColor);
                    errorPaint.setShadowLayer(IFHelper.dip2px(getContext(), SHADOW_WIDTH), 0, 0, errorColor);
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius, errorPaint);
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius - linewidth, bgPaint);//圆环与中心圆之间的圆，用背景色填充
                    errorPaint.setColor(errorColor);
                    errorPaint.setStyle(Paint.Style.FILL);
                    errorPaint.setShadowLayer(0, 0, 0, errorColor);
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius / 3, errorPaint);
                    errorPaint.setStyle(Paint.Style.STROKE);
                } else {
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius - linewidth, bgPaint);//圆环与中心圆之间的圆，用背景色填充
                    canvas.drawCircle(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius, normalPaint);
                }
            }
        }
    }

    private void drawLine(IFGesturePoint startPoint, IFGesturePoint endPoint, Canvas canvas, Paint paint){
        double dis = IFGestureMathUtil.distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        // Offsets each end inward by a quarter of the radius along the line. Example: start (0,0),
        // end (100,0), dotRadius 40: xPoint = 100*40/4/100 = 10, so the line runs from x=10 to
        // x=90.
        float xPoint = (float) ((endPoint.x - startPoint.x) * dotRadius / 4 / dis);
        float yPoint = (float) ((endPoint.y - startPoint.y) * dotRadius / 4 / dis);
        canvas.drawLine(startPoint.x + xPoint, startPoint.y + yPoint, endPoint.x - xPoint,
                endPoint.y - yPoint, paint);
    }

    private void initCache(){
        float paddingX = 0;
        float paddingY = 0;
        width = getWidth();
        height = getHeight();

        // Centres a square area in the view. Example: 1080x1920 gives paddingY = 420 and height =
        // 1080; padding = 1080/3 - 15 = 345, midX = midY = 540, so columns sit at x 195, 540, 885
        // and rows at y 615, 960, 1305, with dotRadius 108.
        if (width > height) {
            paddingX = (width - height) / 2f;
            width = height;
        } else {
            paddingY = (height - width) / 2f;
            height = width;
        }

        float padding = ((width / 3f) - PADDING);

        float midX = width / 2f;
        float midY = height / 2f;
        mIFGesturePoints[0][0] = new IFGesturePoint(midX + paddingX - padding, midY + paddingY - padding, 1);
        mIFGesturePoints[0][1] = new IFGesturePoint(midX + paddingX, midY + paddingY - padding, 2);
        mIFGesturePoints[0][2] = new IFGesturePoint(midX + paddingX + padding, midY + paddingY - padding, 3);
        mIFGesturePoints[1][0] = new IFGesturePoint(midX + paddingX - padding, midY + paddingY, 4);
        mIFGesturePoints[1][1] = new IFGesturePoint(midX + paddingX, midY + paddingY, 5);
        mIFGesturePoints[1][2] = new IFGesturePoint(midX + paddingX + padding, midY + paddingY, 6);
        mIFGesturePoints[2][0] = new IFGesturePoint(midX + paddingX - padding, midY + paddingY + padding, 7);
        mIFGesturePoints[2][1] = new IFGesturePoint(midX + paddingX, midY + paddingY + padding, 8);
        mIFGesturePoints[2][2] = new IFGesturePoint(midX + paddingX + padding, midY + paddingY + padding, 9);
        dotRadius = width / TEN;
        isCache = true;
        // Paints are created here, after the grid, so they exist before drawToCanvas first uses
        // them.
        initPaints();
    }

    private void initPaints(){
        final int canvasWidth = 1;                                      //画笔宽度
        int linewidth = IFHelper.dip2px(getContext(), canvasWidth);       //画笔宽度(px)

        linePaint = new Paint();
        linePaint.setColor(selectedColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The path line is twice as thick as the rings.
        linePaint.setStrokeWidth(linewidth * 2);

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStrokeWidth(linewidth);

        errorPaint = new Paint();
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setAntiAlias(true);
        errorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setStrokeWidth(linewidth);

        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setAntiAlias(true);
        normalPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStrokeWidth(linewidth);

        normalPaint.setColor(IFUIConstants.GESTURE_POINT_LINE_LTGRAY);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setAntiAlias(true);
        bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // bgPaint should match the view background, since it hides path lines under each point; it
        // is fixed to white here.
        bgPaint.setStrokeWidth(canvasWidth);
    }

    /**
     * Returns the first grid point whose circle of radius dotRadius contains the touch
     * (coordinates truncated to int), or null when the touch is between points.
     */
    private IFGesturePoint checkSelectPoint(float x, float y){
        for (int i = 0; i < mIFGesturePoints.length; i++) {
            for (int j = 0; j < mIFGesturePoints[i].length; j++) {
                IFGesturePoint mIFGesturePoint = mIFGesturePoints[i][j];
                if (IFGestureMathUtil.checkInRound(mIFGesturePoint.x, mIFGesturePoint.y, dotRadius, (int) x, (int) y)) {
                    return mIFGesturePoint;
                }
            }
        }
        return null;
    }

    /**
     * Puts each path point back to normal, empties the path and turns touch back on; any error or
     * selected look disappears on the next draw.
     */
    private void resetStatus(){
        for (IFGesturePoint pp : gesturePointList) {
            pp.state = IFGesturePoint.STATE_NORMAL;
        }
        gesturePointList.clear();
        enableTouch();//触屏可用
    }

    /**
     * Returns 0 if the point is not yet in the path, 2 if it is already in a path of three or more
     * points but is not the last one, and 1 otherwise (it is the last point, or the path has only
     * one or two points).
     */
    private int crossPoint(IFGesturePoint point){
        if (!gesturePointList.contains(point)) {
            return 0;
        }
        if (gesturePointList.size() > 2) {
            IFGesturePoint bk = gesturePointList.get(gesturePointList.size() - 1);
            if (bk.index != point.index) {
                return 2;
            }
        }
        return 1;
    }

    private void addPoint(IFGesturePoint point){
        if (!gesturePointList.isEmpty()) {
            IFGesturePoint checkPoint = gesturePointList.get(gesturePointList.size() - 1);
            // Compares the column and row numbers reported by the last point and the new one.
            int movingNoPointX = Math.abs(checkPoint.getColNum() - point.getColNum());
            int movingNoPointY = Math.abs(checkPoint.getRowNum() - point.getRowNum());
            // A jump of two in a row, a column or along a diagonal passes over a middle point,
            // which is added first. Example: from 1 to 3, betweenIndex = (1+3)/2 - 1 = 1, giving
            // mIFGesturePoints[0][1], index 2; from 1 to 9 it is 4, the centre point, index 5.
            if (movingNoPointX > 1 || movingNoPointY > 1) {
                if (movingNoPointX == 0 || movingNoPointY == 0 || movingNoPointX == movingNoPointY) {
                    int betweenIndex = (checkPoint.index + point.index) / 2 - 1;
                    IFGesturePoint betweenPoint = mIFGesturePoints[betweenIndex / 3][betweenIndex % 3];
                    // A middle point that is already selected is not added again, so each index
                    // appears in the path at most once.
                    if (betweenPoint.state != IFGesturePoint.STATE_CHECK) {
                        betweenPoint.state = IFGesturePoint.STATE_CHECK;
                        gesturePointList.add(betweenPoint);
                    }
                }
            }
        }
        gesturePointList.add(point);
    }

    /**
     * Joins point indices into digits, e.g. a path 1, 2, 3, 6 gives "1236". Paths shorter than
     * MIN_LENGTH yield an empty string.
     */
    private String toPointString(){
        String passString = "";
        if (gesturePointList.size() >= MIN_LENGTH) {
            StringBuffer sb = new StringBuffer();
            for (IFGesturePoint p : gesturePointList) {
                sb.append(p.index);
            }
            passString = sb.toString();
        }
        return passString;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        IFGesturePoint point = null;
        boolean finishPass = false;
        // Returning false leaves the event unconsumed, so no further events of this gesture reach
        // the view.
        if (!isTouch) {
            return false;
        }
        // Cleared on every event; only a move off any point, or over a used point, turns it back
        // on.
        movingNoPoint = false;
        float checkX = event.getX();
        float checkY = event.getY();
        switch (event.getAction()) {
            // A new touch cancels any pending delayed clear and wipes the previous path, even one
            // still shown in its error state.
            case MotionEvent.ACTION_DOWN:
                if (drawingListener != null) {
                    drawingListener.onStartDrawing();
                }
                if (task != null) {
                    removeCallbacks(task);
                    task = null;
                }
                resetStatus();
                point = checkSelectPoint(checkX, checkY);
                // Tracking starts only if the finger lands on a point; a touch that starts in
                // empty space draws nothing for the rest of the gesture.
                if (point != null) {
                    checking = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checking) {
                    point = checkSelectPoint(checkX, checkY);
                    if (point == null) {
                        movingNoPoint = true;
                        moveingX = checkX;
                        moveingY = checkY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The point under the lift position is found but not added, since checkPoints only
                // adds points while finishPass is false.
                point = checkSelectPoint(checkX, checkY);
                checking = false;
                finishPass = true;
                break;
            default:
                break;
        }
        checkPoints(finishPass,point,checkX,checkY);
        // Returning true keeps move and up events coming to this view.
        return true;
    }

    private void checkPoints(boolean finishPass, IFGesturePoint point, float checkX, float checkY){
        if (!finishPass) {
            if (checking && point != null) {
                // Only a point not yet in the path (0) is selected and added. An earlier point (2)
                // is crossed like empty space, with a tail line to the finger, and the last point
                // (1) needs nothing.
                int cp = crossPoint(point);
                if (cp == 2) {
                    movingNoPoint = true;
                    moveingX = checkX;
                    moveingY = checkY;
                } else if (cp == 0) {
                    point.state = IFGesturePoint.STATE_CHECK;
                    addPoint(point);
                }
            }
        }
        int size = gesturePointList.size();
        if (finishPass) {
            // A single point counts as a tap and is cleared silently. Sizes 0, 2 and 3 take the
            // too-short branch, so a gesture that never hit a point reports length 0.
            if (size == 1) {
                resetStatus();
            } else if (size < MIN_LENGTH) {
                if (drawingListener != null) {
                    drawingListener.onPasswordTooShort(size);
                }
                markErrorGesture();
            } else {
                // With no listener set, a valid path stays on screen and touch stays enabled,
                // because only this branch disables touch.
                if (drawingListener != null) {
                    disableTouch();//禁止触屏
                    drawingListener.onComplete(toPointString());
                }
            }
        }
        // Redraws with the path as it now stands.
        postInvalidate();
    }

    /**
     * Shows the current path in the error colours and clears it after CLEAR_TIME milliseconds.
     */
    public void markErrorGesture(){
        toErrorState();
        clearPassword();
    }

    //变成错误状态
    private void toErrorState(){
        for (IFGesturePoint p : gesturePointList) {
            p.state = IFGesturePoint.STATE_CHECK_ERROR;
        }
    }
    /* **************************************************
	 *    用于标记错误密码，进入错误状态，并且在规定时间后，自动清空
	 ***************************************************/

    /**
     * 标记手势错误
     */
    public void markError(){
        // Uses the default delay of CLEAR_TIME milliseconds.
        markError(CLEAR_TIME);
    }

    /**
     * 标记手势错误
     * 
     * @param time 显示错误状态的时间
     */
    public void markError(long time){
        // A time of 0 or 1 makes clearPassword reset at once, so the error state is never drawn.
        for (IFGesturePoint p : gesturePointList) {
            p.state = IFGesturePoint.STATE_CHECK_ERROR;
        }
        clearPassword(time);
    }

    /**
     * 触屏可用
     */
    public void enableTouch(){
        // resetStatus also calls this, so any clear turns touch back on.
        isTouch = true;//触屏可用
    }

    /**
     * 触屏禁用
     */
    public void disableTouch(){
        // Set before onComplete, so the listener sees a view that ignores touches until it calls
        // enableTouch, markError or clearPassword.
        isTouch = false;//触屏禁用
    }

    /**
     * 清空手势密码和选中状态
     */
    public void clearPassword(){
        clearPassword(CLEAR_TIME);
    }

    /**
     * 清空手势密码和选中状态
     * 
     * @param timeout 过了timeout时间后再清空
     */
    public void clearPassword(long timeout){
        // A timeout of 0 or 1 clears at once. A longer timeout first redraws the current state,
        // then clears on the UI thread through the view's handler.
        if (timeout > 1) {
            // Cancels an earlier pending clear so only the latest timeout takes effect.
            if (task != null) {
                removeCallbacks(task);
            }
            postInvalidate();
            task = new Runnable() {
                @Override
                public void run(){
                    resetStatus();
                    postInvalidate();
                }
            };
            // The task resets the path and re-enables touch when it runs; an ACTION_DOWN before
            // then removes it.
            postDelayed(task, timeout);
        } else {
            resetStatus();
            postInvalidate();
        }
    }

    /**
     * 密码监听器
     */
    public interface OnDrawingListener {

        /**
         * Called on every ACTION_DOWN while touch is enabled, before the old path is reset, even
         * if the touch misses every point.
         */
        void onStartDrawing();

        /**
         * Receives the index digits in selection order, at least MIN_LENGTH of them; touch is
         * already disabled when this is called.
         */
        void onComplete(String password);

        /**
         * Called with the path size, 0, 2 or 3, just before the path turns to the error state and
         * is cleared after CLEAR_TIME.
         */
        void onPasswordTooShort(int length);
    }

    /**
     * 设置密码结果监听器
     * @param listener pass params
     */
    public void setOnCompleteListener(OnDrawingListener listener){
        // Only one listener is kept; setting a new one replaces the old, and null turns off both
        // callbacks and the disabling of touch on completion.
        this.drawingListener = listener;
    }
}
