/*
 * Android time picker that lays out hour, minute and second NumberPickers side by side with an
 * AM/PM button, keeping the chosen time in three fields with the hour held as 0–23. Picker changes
 * and the button write those fields, while the setters write the fields and push them into the
 * pickers. Both routes end by calling the time-changed listener with hour, minute and second. In
 * 12-hour mode the hour picker shows 1–12 and the AM flag decides which half of the day that
 * means, so the flag and the stored hour must stay in step. Saved state carries only hour and
 * minute.
 */
package com.fr.android.parameter.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * 时间选择组件，精确到时分秒，时分秒都是用{@link NumberPicker}来实现。此外还有一个{@link Button}显示上下午，
 * 仅在12小时模式下可见
 */
public class TimePicker extends FrameLayout{

    /**
     * Default listener, so the update methods, which call the listener directly, have one to call
     * before a real listener is set.
     */
    private static final OnTimeChangedListener NO_OP_CHANGE_LISTENER = new OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int seconds) {
        }
    };

    /**
     * 数字格式化方式，格式是”%02d”，如果输入的数字是个位的话，会自动补零到两位
     */
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter()
    {
        @Override
        public String format(int value)
        {
            return String.format("%02d", value);
        }
    };

    /**显示12个小时所需要的数字总数*/
    private static final int TOTAL_HOURS = 12;

    /**数字控件的宽度*/
    private static final int TIME_PICKER_ELE_WIDTH = 60;

    /**数字控件之间的间距*/
    private static final int MARGIN_WIDTH = 15;

    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private final NumberPicker mSecondPicker;
    private final Button mAmPmButton;
    /**
     * Locale AM/PM labels taken from DateFormatSymbols in the constructor.
     */
    private final String mAmText;
    private final String mPmText;

    /**当前小时*/
    private int mCurrentHour = 0;

    /**当前分钟*/
    private int mCurrentMinute = 0;

    /**当前秒*/
    private int mCurrentSeconds = 0;

    /**是否为24小时模式*/
    private Boolean mIs24HourView = false;

    /**当前是否为上午*/
    private boolean mIsAm;

    /**监听器*/
    private OnTimeChangedListener mOnTimeChangedListener;


    public TimePicker(Context context) {
        this(context,null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mHourPicker = new NumberPicker(context);
        // Widths are given in dp and converted to pixels. The hour range is left to
        // configurePickerRanges because it depends on the 12/24-hour mode.
        mHourPicker.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, TIME_PICKER_ELE_WIDTH), LayoutParams.WRAP_CONTENT));
        mHourPicker.setFocusable(true);
        mHourPicker.setFocusableInTouchMode(true);


        mMinutePicker = new NumberPicker(context);
        mMinutePicker.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, TIME_PICKER_ELE_WIDTH), LayoutParams.WRAP_CONTENT));
        mMinutePicker.setFocusableInTouchMode(true);
        mMinutePicker.setFocusable(true);
        // Minutes and seconds always run 0–59, unlike the hour range.
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setFormatter(TWO_DIGIT_FORMATTER);


        mSecondPicker = new NumberPicker(context);
        mSecondPicker.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, TIME_PICKER_ELE_WIDTH), LayoutParams.WRAP_CONTENT));
        mSecondPicker.setFocusable(true);
        mSecondPicker.setFocusableInTouchMode(true);
        mSecondPicker.setMinValue(0);
        mSecondPicker.setMaxValue(59);
        mSecondPicker.setFormatter(TWO_DIGIT_FORMATTER);


        mAmPmButton = new Button(context);
        mAmPmButton.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, TIME_PICKER_ELE_WIDTH), IFHelper.dip2px(context, 40)));
        mAmPmButton.setBackgroundColor(Color.WHITE);
        mAmPmButton.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        mAmPmButton.setTextSize(17);

        // Runs while mIs24HourView is still false, so the hour picker starts at 1–12 with the
        // AM/PM button visible.
        configurePickerRanges();

        Calendar calendar = Calendar.getInstance();
        // Must come before the setters below, since each setter calls the listener.
        setOnTimeChangedListener(NO_OP_CHANGE_LISTENER);
        // Example: at 15:07 the hour picker shows 3 and the AM flag becomes false.
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));
        setCurrentSecond(calendar.get(Calendar.SECOND));

        // The setters above set the button text before the AM/PM labels were read, so the text is
        // set again once the labels are known.
        mIsAm = (mCurrentHour < 12);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] amPmStrings = dfs.getAmPmStrings();
        mAmText = amPmStrings[0];
        mPmText = amPmStrings[1];
        mAmPmButton.setText((mIsAm) ? mAmText : mPmText);

        initListener(context);
        // If the view comes out of the superclass constructor disabled, for example from layout
        // attributes, the override below passes that state on to the child views.
        if (!isEnabled()) {
            setEnabled(false);
        }

        initLayout(context);
    }

    private void initListener (Context context) {
        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // In 12-hour mode the shown 1–12 value is turned back into 0–23 using the AM flag.
                // Example: 12 with PM becomes 0 + 12 = 12, 12 with AM becomes 0, and 3 with PM
                // becomes 15.
                mCurrentHour = newVal;
                if (!mIs24HourView) {
                    // convert [1-12] to [0-11], to facilitate the following calculation
                    if (mCurrentHour == 12) {
                        mCurrentHour = 0;
                    }
                    if (!mIsAm) {
                        mCurrentHour += 12;
                    }
                }
                onTimeChanged();
            }
        });


        mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCurrentMinute = newVal;
                onTimeChanged();
            }
        });

        mSecondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCurrentSeconds = newVal;
                onTimeChanged();
            }
        });


        mAmPmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View button) {

                requestFocus();
                // Only the stored hour moves by 12; the hour picker keeps its shown value, since 3
                // AM and 3 PM both show 3.
                if (mIsAm) {
                    // Currently AM switches to PM
                    if (mCurrentHour < 12) {
                        mCurrentHour += 12;
                    }
                } else {
                    // Currently PM switches to AM
                    if (mCurrentHour >= 12) {
                        mCurrentHour -= 12;
                    }
                }
                mIsAm = !mIsAm;
                mAmPmButton.setText(mIsAm ? mAmText : mPmText);
                onTimeChanged();
            }
        });
    }

    private void initLayout (Context context) {
        // LinearLayout defaults to horizontal, so the picker row and the AM/PM button sit side by
        // side, centred on a white background.
        LinearLayout root_ll = new LinearLayout(context);
        root_ll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root_ll.setGravity(Gravity.CENTER);
        root_ll.setBackgroundColor(Color.WHITE);

        LinearLayout time_ll = new LinearLayout(context);
        time_ll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        time_ll.setGravity(Gravity.CENTER);
        time_ll.addView(mHourPicker);

        // Empty ImageViews act as fixed-width spacers between the pickers.
        ImageView hourMinuteGap = new ImageView(context);
        hourMinuteGap.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, MARGIN_WIDTH), LayoutParams.MATCH_PARENT));
        time_ll.addView(hourMinuteGap);

        time_ll.addView(mMinutePicker);

        ImageView minuteSecondGap = new ImageView(context);
        minuteSecondGap.setLayoutParams(new ViewGroup.LayoutParams(IFHelper.dip2px(context, MARGIN_WIDTH), LayoutParams.MATCH_PARENT));
        time_ll.addView(minuteSecondGap);

        time_ll.addView(mSecondPicker);

        root_ll.addView(time_ll);
        root_ll.addView(mAmPmButton);

        addView(root_ll);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps the child pickers and the button enabled in step with this view.
        super.setEnabled(enabled);
        mMinutePicker.setEnabled(enabled);
        mHourPicker.setEnabled(enabled);
        mSecondPicker.setEnabled(enabled);
        mAmPmButton.setEnabled(enabled);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Seconds are not saved, so after a restore they keep the value set when the view was
        // built.
        return new SavedState(superState, mCurrentHour, mCurrentMinute);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through the setters so the pickers are updated and the listener is told.
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    /**
     * 设置时间改变的监听器
     */
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        // The listener must not be null, because every update calls it directly.
        mOnTimeChangedListener = onTimeChangedListener;
    }


    public Integer getCurrentHour() {
        return mCurrentHour;
    }

    public void setCurrentHour(Integer currentHour) {
        // Expects 0–23; the value is stored as given and only mapped when displayed.
        mCurrentHour = currentHour;
        updateHourDisplay();
    }

    public void setIs24HourView(Boolean is24HourView) {
        // Only a change of mode reconfigures the range and refreshes the shown hour, so the stored
        // 0–23 hour carries over the switch.
        if (mIs24HourView != is24HourView) {
            this.mIs24HourView = is24HourView;
            configurePickerRanges();
            updateHourDisplay();
        }
    }

    public boolean is24HourView () {
        return mIs24HourView;
    }

    public Integer getCurrentMinute() {
        return mCurrentMinute;
    }

    public void setCurrentMinute(Integer currentMinute) {
        // Minutes and seconds need no mapping, so their setters pass the value straight to the
        // picker.
        mCurrentMinute = currentMinute;
        updateMinuteDisplay();
    }

    public Integer getCurrentSeconds() {
        return mCurrentSeconds;
    }

    public void setCurrentSecond(Integer currentSeconds) {
        mCurrentSeconds = currentSeconds;
        updateSecondsDisplay();
    }

    @Override
    public int getBaseline() {
        // Lets parent layouts align this view on the hour picker's text baseline.
        return mHourPicker.getBaseline();
    }

    /**
     * Updates the hour display according to whether the user views the time in
     * 24-hour mode. In 24-hour mode, the range of displayed hours is [0-23].
     * Otherwise, the range of displayed hours is [1-12] and an additional
     * button is shown for toggling between AM and PM hours.
     */
    private void updateHourDisplay() {
        int currentHour = mCurrentHour;
        // Maps the stored 0–23 hour to the shown value in 12-hour mode: 0 shows as 12, 13–23 show
        // as 1–11, and 12 stays 12. The AM flag is refreshed from the stored hour in both modes,
        // so the button label matches after a mode switch.
        if (!mIs24HourView) {
            // convert [0,23] ordinal to wall clock display
            if (currentHour > 12) {
                currentHour -= 12;
            } else if (currentHour == 0) {
                currentHour = 12;
            }
        }
        mHourPicker.setValue(currentHour);

        mIsAm = mCurrentHour < 12;
        mAmPmButton.setText(mIsAm ? mAmText : mPmText);

        onTimeChanged();
    }

    private void configurePickerRanges () {
        if (mIs24HourView) {
            mHourPicker.setMinValue(0);
            mHourPicker.setMaxValue(23);
            mHourPicker.setFormatter(TWO_DIGIT_FORMATTER);
            mAmPmButton.setVisibility(GONE);
        } else {
            // 12-hour mode removes the two-digit formatter, so hours show without a leading zero.
            mHourPicker.setMinValue(1);
            mHourPicker.setMaxValue(12);
            mHourPicker.setFormatter(null);
            mAmPmButton.setVisibility(VISIBLE);
        }
    }

    private void onTimeChanged() {
        mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(),
                getCurrentMinute(), getCurrentSeconds());
    }

    private void updateMinuteDisplay() {
        // Makes the same listener call as onTimeChanged, after the picker is updated.
        mMinutePicker.setValue(mCurrentMinute);
        mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(),
                getCurrentMinute(), getCurrentSeconds());
    }

    private void updateSecondsDisplay() {
        mSecondPicker.setValue(mCurrentSeconds);
        mOnTimeChangedListener.onTimeChanged(this, getCurrentHour(),
                getCurrentMinute(), getCurrentSeconds());
    }

    public interface OnTimeChangedListener {
        /**
         * Receives the hour as 0–23 in either display mode.
         */
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, int second);
    }

    //只保存时/分这两个属性
    private static class SavedState extends View.BaseSavedState {

        private final int mHour;
        private final int mMinute;

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            mHour = hour;
            mMinute = minute;
        }

        /**
         * Reads fields in the order writeToParcel writes them, after the superclass state.
         * Changing one order without the other would swap hour and minute.
         */
        private SavedState(Parcel in) {
            super(in);
            mHour = in.readInt();
            mMinute = in.readInt();
        }

        public int getHour() {
            return mHour;
        }

        public int getMinute() {
            return mMinute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mHour);
            dest.writeInt(mMinute);
        }

        /**
         * Android uses this CREATOR field to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
