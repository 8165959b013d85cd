/*
 * Draws nine circles in a square grid sized from the smaller of width and height. It records the
 * touched blocks in order in selected and joins them with lines. When the finger lifts, the stroke
 * is either compared against answer or copied to the set-up listener. Checking needs both an
 * answer and an OnGestureLockViewListener; setting the set-up listener clears the answer. tryTimes
 * counts down across strokes and reset does not restore it.
 */
package com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. Blocks are numbered 1 to 9 row by row; a stroke selects the blocks the
 * finger passes. With an answer set, lifting the finger reports whether the stroke matched, and
 * after the allowed number of misses reports the boundary; with a set-up listener, it hands over
 * the stroke drawn.
 */
public class GestureLockViewGroup extends FrameLayout {

    public interface OnGestureLockViewListener {
        /**
         * Called once for each newly added block, while the finger is still down.
         */
        void onBlockSelected(int cId);

        /**
         * Called once for each finished, non-empty stroke in checking mode.
         */
        void onGestureEvent(boolean isMatched);

        /**
         * Comes after onGestureEvent(false) once the remaining tries reach zero, and again on each
         * later miss, because tryTimes keeps falling.
         */
        void onUnmatchedExceedBoundary();
    }

    public interface SetUpGestureLockViewListener {
        void onGestureSetUp(List<Integer> cIds);
    }

    private final Paint idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Block ids in touch order, with no repeats; cleared on ACTION_DOWN and by reset.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * The expected ids in order; null turns checking off.
     */
    private int[] answer;
    /**
     * Misses allowed before the boundary callback; 5 unless set.
     */
    private int tryTimes = 5;
    private OnGestureLockViewListener listener;
    private SetUpGestureLockViewListener setUpListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, so without this line no circles would be drawn.
        setWillNotDraw(false);
        idlePaint.setColor(Color.GRAY);
        idlePaint.setStyle(Paint.Style.STROKE);
        idlePaint.setStrokeWidth(4);
        selectedPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        linePaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        linePaint.setStrokeWidth(8);
    }

    public void setAnswer(int[] answer) {
        this.answer = answer;
    }

    public void setUnMatchExceedBoundary(int times) {
        this.tryTimes = times;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    public void setSetUpGestureLockViewListener(SetUpGestureLockViewListener listener) {
        this.setUpListener = listener;
        // finishStroke tests answer first, so clearing it lets strokes reach the set-up listener.
        this.answer = null;
    }

    public void reset() {
        selected.clear();
        invalidate();
    }

    /**
     * The side of one cell. A 900x1200 view gives 300, and the grid fills the top-left 900x900.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int id) {
        // Id 5 gives (4 % 3 + 0.5) * 300 = 450.
        return ((id - 1) % 3 + 0.5f) * cell();
    }

    private float centerY(int id) {
        // Integer division picks the row: id 7 gives (6 / 3 + 0.5) * 300 = 750.
        return ((id - 1) / 3 + 0.5f) * cell();
    }

    private int blockAt(float x, float y) {
        float c = cell();
        for (int id = 1; id <= 9; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            // The hit radius is 0.4 of a cell (0.4² = 0.16). With a 300 cell that is 120 px, wider
            // than the 90 px circle. Zones cannot overlap, since the centres are a full cell
            // apart.
            if (dx * dx + dy * dy <= c * c * 0.16f) {
                return id;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through to ACTION_MOVE so the touch-down point itself can select a block.
                reset();
            case MotionEvent.ACTION_MOVE:
                int id = blockAt(event.getX(), event.getY());
                // Each block counts once per stroke. Blocks crossed between two hits are not added
                // unless the finger lands in their zones.
                if (id > 0 && !selected.contains(id)) {
                    selected.add(id);
                    if (listener != null) {
                        listener.onBlockSelected(id);
                    }
                    invalidate();
                }
                // Returning true keeps the following move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                finishStroke();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void finishStroke() {
        // A stroke that touched no block reports nothing and uses no try.
        if (selected.isEmpty()) {
            return;
        }
        if (answer != null && listener != null) {
            // A match needs the same length and order: answer {1,2,3} matches the stroke 1,2,3 but
            // not 3,2,1.
            boolean matched = answer.length == selected.size();
            for (int i = 0; matched && i < answer.length; i++) {
                matched = answer[i] == selected.get(i);
            }
            if (!matched) {
                tryTimes--;
            }
            listener.onGestureEvent(matched);
            // With tryTimes at 5, the fifth miss brings it to 0, so onGestureEvent(false) is
            // followed by this call.
            if (!matched && tryTimes <= 0) {
                listener.onUnmatchedExceedBoundary();
            }
        } else if (setUpListener != null) {
            // A copy, so the listener's list survives the next reset clearing selected.
            setUpListener.onGestureSetUp(new ArrayList<>(selected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cell() * 0.3f;
        for (int id = 1; id <= 9; id++) {
            canvas.drawCircle(centerX(id), centerY(id), radius, selected.contains(id) ? selectedPaint : idlePaint);
        }
        // Starts at 1 to join each block to the one before it, so a single block draws no line.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
    }
}
