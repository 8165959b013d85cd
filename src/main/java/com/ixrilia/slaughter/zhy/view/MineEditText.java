/*
 * EditText that shows a right-hand clear icon only while it holds text, and empties itself when
 * that icon area is tapped. A text watcher calls updateClearIcon on each change, which switches
 * between the left drawable alone and left plus right. The setCompoundDrawables override remembers
 * the last non-null left and right drawables, so the icon can be removed and restored without
 * being passed in again.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的EditText，点击右侧图标清空内容
 */
public class MineEditText extends EditText {

    private final String logTag = "MyEditText";
    private Context context;
    /**
     * Bounds of the right drawable, read again on each ACTION_UP.
     */
    private Rect bounds;
    private Drawable rightDrawable;
    private Drawable leftDrawable;


    public MineEditText(Context context) {
        super(context);

        this.init();
    }

    public MineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init();
    }

    public MineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    // Init the view components and events.
    private void init() {
        // Applies the icon state once before any text change happens.
        updateClearIcon();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }
        });
    }

    public void updateClearIcon() {
        if (getText().toString().length() == 0) {
            // Passing null for right hides the icon, but the override keeps rightDrawable cached
            // for later.
            setCompoundDrawables(leftDrawable, null, null, null);

        } else {
            // setCompoundDrawables draws with each drawable's current bounds, so the cached
            // drawables must already have bounds set.
            setCompoundDrawables(leftDrawable, null, rightDrawable, null);        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detach only the cached bounds are dropped. The icons are kept, so a re-attached
        // view still shows the clear icon and handles taps on its right side.
        this.bounds = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no right drawable cached, every touch goes straight to the normal EditText
        // handling.
        if (rightDrawable != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    bounds = rightDrawable.getBounds();

                    final int x = (int) event.getX();
                    // The hit zone is 1.5 icon widths. A 40px icon means x must exceed getWidth()
                    // - 60.
                    if (x > getWidth() - 1.5 * bounds.width()) {
                        this.setText("");
                        // Turning the release into a cancel keeps the normal handling from
                        // treating this tap as a click.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;

                default:
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null arguments leave the cached drawable in place, which updateClearIcon relies on.
        if (right != null) {
            rightDrawable = right;
        }
        if (left != null) {
            leftDrawable = left;
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

}
