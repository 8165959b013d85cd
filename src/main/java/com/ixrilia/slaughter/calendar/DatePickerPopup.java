/*
 * Shows a full-screen popup that lets the user pick one day, or a week range in select mode 1, on
 * a CalendarView held in a frame. Tapping the title swaps the frame to a MonthPickerView, and
 * picking a month swaps back to the day view on that month. Because each view state needs
 * different behaviour, the previous, next and confirm controls are re-bound on every swap. Day
 * clicks write the pick to selectedDate and to DictTables.currentKey, so the next popup starts
 * from it. A static flag keeps a second popup from opening while one is shown.
 */
package com.ixrilia.slaughter.calendar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util.DictTables;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Popup that lets the user pick a date, or a week range, from a calendar.
 *
 */
@SuppressWarnings({ "deprecation"})
public class DatePickerPopup extends PopupWindow {
    private Context context;
	
    private CalendarView dayView;
	private MonthPickerView monthPicker;
    private TextView titleText;
    private RelativeLayout prevArea;
    private RelativeLayout nextArea;
    private FrameLayout calendarContainer;
    private ViewGroup.LayoutParams containerParams;
    private Button confirmButton;
    
    /**
     * Indicate current view state.
     * 1: day view
     * 2: month view
     */
    private int viewState;
    
    /**
     * The date range that will be kept when user tap the confirm button
     */
    public String[] selectedDates = new String[2]; 
    // Seeded from the shared key and written back on every day click, so the last pick carries
    // over between popups.
    public String selectedDate = DictTables.currentKey; 
  
    
    private Handler handler;
    
    // Static, so all instances share it: while one popup is open, new instances are never shown.
    // It is cleared in dismiss() and when the popup's content leaves its window.
    private static boolean showing = false;
 
    private int selectMode = 0;  //0代表单选 1代表多选（从到）,默认单选
    
    // Suppresses the title animation during the first refreshDayView; the delayed runnable in show
    // plays that animation after 500 ms and then clears this flag.
    private Boolean firstRun = true;
    
    // While another popup is showing, nothing is built or shown, and this instance stays inert.
    public DatePickerPopup(Context context, View anchor){
    	if(!showing){
    		showing = true;
    		dayView = new CalendarView(context);
    		this.show(context, anchor);
    	}
    	
    }
    
    
    // The range is stored before show because refreshDayView, called inside show, draws it. Only
    // selectMode 1 builds and shows the popup.
    public DatePickerPopup(Context context, View anchor,int selectMode, int firstDayOfWeek, String beginDate, String endDate){
    	this.selectMode = selectMode;
    	selectedDates[0] = beginDate;
    	selectedDates[1] = endDate;
    	if(!showing){
    		if(selectMode == 1){
    			showing = true;
        		dayView = new CalendarView(context, 1 ,firstDayOfWeek);
        		this.show(context, anchor);
        		dayView.setOnWeekClickListener(new CalendarView.WeekClickListener() {
    				
    				@Override
    				public void onWeekClick(String[] selectedDates) {
    					// Replaces the whole array with the one the calendar passes, so
    					// getSelectedDates returns that array.
    					DatePickerPopup.this.selectedDates = selectedDates;
    				}
    			});
        	}
    	}
    }
    
	private void show(final Context context, View anchor){
		
		// Runs first so that refreshDayView only splits a selectedDate that has passed the strict
		// date check.
		validateSelectedDate();
		this.context = context;
		View view = View.inflate(context, R.layout.popupwindow_calendar, null);
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// The window can be removed with its host screen without dismiss() running.
				showing = false;
			}
		});
    	ImageView backImageView = (ImageView)view.findViewById(R.id.calender_background);
	       //animations for background effect
	       backImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_fade_in_pigmanager));
	       //main animations
	    LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);  //弹出窗口动画
	    ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.breed_scale_in));
	       
    	this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
		this.update();
		
	    prevArea = (RelativeLayout)view.findViewById(R.id.popupwindow_calendar_last);
	    nextArea = (RelativeLayout)view.findViewById(R.id.popupwindow_calendar_next);
	    titleText = (TextView)view.findViewById(R.id.popupwindow_calendar_month);
	    calendarContainer = (FrameLayout)view.findViewById(R.id.framelayout_calendar);
	    confirmButton = (Button)view.findViewById(R.id.popupwindow_calendar_bt_enter);
	    containerParams = new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		calendarContainer.addView(dayView, containerParams);
		refreshDayView();
		viewState = 1;
		
		// Built once per show and reused each time the title switches to month view.
		monthPicker = new MonthPickerView(context);
		
		// Apply animation on month text
		handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				titleText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_calendar_text_shock));
				firstRun =false;
			}
		}, 500);
	
		// Change to month pickerView
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Only acts from the day view; taps on the title while the month view is showing
				// are ignored.
				if(viewState == 1){
					dayView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_calenar_key_scale_out));
					calendarContainer.removeAllViews();
					calendarContainer.addView(monthPicker, containerParams);
					monthPicker.startAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_calenar_key_scale_in));
					showMonthPicker();
					viewState = 2;
				}
			}
		});       
	}
	
	private void refreshDayView(){
		// Uses the calendar's own month first; the title is overwritten below when a selected date
		// exists.
		titleText.setText(dayView.getCalendarYear() + "年" + dayView.getCalendarMonth() + "月");
		if (!firstRun){
			titleText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.breed_calendar_text_shock));
		}
		if(selectedDate != null){
			// The year is the text before the first '-', and the month is the text between the
			// first and last '-'. For example, "2021-03-15" gives 2021 and 3.
			int selectedDateYear = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
			int selectedDateMonth = Integer.parseInt(selectedDate.substring(selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
		    titleText.setText(selectedDateYear + "年" + selectedDateMonth + "月");
		    dayView.showMonth(selectedDateYear, selectedDateMonth);
		    // A range is drawn only in mode 1 with both ends set; otherwise the single date gets
		    // the red circle.
		    if(selectMode == 1 && selectedDates[0] != null && selectedDates[1] != null){
			    dayView.setDateFromTo(selectedDates);
		    }else{
		    	dayView.markDate(selectedDate, R.drawable.breed_calendar_red_circle);
		    }
		}        
        
		// Registered on every refresh so that previous and next go back to month stepping after
		// showMonthPicker re-bound them to year stepping.
		dayView.setOnCalendarClickListener(new CalendarView.DayClickListener() {
			@Override
			public void onDayClick(int year, int month, String date) {
				DatePickerPopup.this.selectedDate = date;
				DictTables.currentKey = DatePickerPopup.this.selectedDate;
			}
		});
		dayView.setOnCalendarDateChangedListener(new CalendarView.DateChangedListener() {
			@Override
			public void onDateChanged(int year, int month) {
				DatePickerPopup.this.titleText.setText(year + "年" + month + "月");
			}
		});
		prevArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dayView.previousMonth();
			}
		});
		nextArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dayView.nextMonth();
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses only when a day or the start of a range has been chosen; otherwise the
				// tap does nothing.
				if(DatePickerPopup.this.selectedDate != null ||
						DatePickerPopup.this.selectedDates[0] != null){
					DatePickerPopup.this.dismiss();
				}
            	
			}
		});
	}
	
	private void showMonthPicker(){
		// Initial this month picker view
		monthPicker.init(dayView.getCalendarYear(), dayView.getCalendarMonth(), R.drawable.breed_calendar_red_circle);
		titleText.setText(monthPicker.getCurrentYear() + "年");
		titleText.startAnimation(AnimationUtils.loadAnimation
				(context, R.anim.breed_calendar_text_shock));
		
		// Register Listeners
		monthPicker.setOnMonthClickListener(new MonthPickerView.MonthClickListener() {
			@Override
			public void onMonthClick(int selectedYear, int selectedMonth) {
				// Drops the selection, and its mark, when its year or month differs from the
				// picker's current ones. For example, with selectedDate "2021-03-15", a picker
				// left on 2021 and month 3 keeps it.
				if((DatePickerPopup.this.selectedDate != null)
						&&(monthPicker.getCurrentYear() != 
							Integer.parseInt(DatePickerPopup.this.selectedDate.substring(0, DatePickerPopup.this.selectedDate.indexOf("-")))||
							monthPicker.getCurrentMonth() != 
							Integer.parseInt(DatePickerPopup.this.selectedDate.substring(DatePickerPopup.this.selectedDate.indexOf("-") + 1, DatePickerPopup.this.selectedDate.lastIndexOf("-")))== true)){
					dayView.unmarkDate(DatePickerPopup.this.selectedDate);
					DatePickerPopup.this.selectedDate = null;
				}
				monthPicker.startAnimation(AnimationUtils.loadAnimation
						(context, R.anim.breed_calenar_key_scale_out));
				calendarContainer.removeAllViews();
				calendarContainer.addView(dayView, containerParams);
				dayView.showMonth(selectedYear, selectedMonth);
				dayView.startAnimation(AnimationUtils.loadAnimation
						(context, R.anim.breed_calenar_key_scale_in));
				// Resets the title and restores the day-view handlers for previous, next and
				// confirm.
				refreshDayView();
				viewState = 1;
			}
		});
		monthPicker.setOnYearChangeListener(new MonthPickerView.YearChangeListener() {
			@Override
			public void onYearChange(int year) {
				titleText.setText(year + "年");
			}
		});
		prevArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				monthPicker.previousYear();
			}
		});
		nextArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				monthPicker.nextYear();
			}
		});
		// Confirm is disabled while the month grid is shown; refreshDayView re-binds it.
		confirmButton.setOnClickListener(null);
	}
    
	private void validateSelectedDate(){
		// A null, empty or unparseable date is cleared, which skips all marking in refreshDayView.
		if(isValidDate(selectedDate) == false){
			selectedDate = null;
		}
	}
	
	// Null or empty input returns false without parsing. Non-lenient parsing rejects out-of-range
	// fields, so "2021-02-30" fails.
	public boolean isValidDate(String date){
		boolean canBeParsed = false;
		if(!TextUtils.isEmpty(date)){
	        canBeParsed = true;
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        try{
	        	sdf.setLenient(false);
	            sdf.parse(date);
	        }catch(ParseException ex){
	        	canBeParsed = false;
	        }
		}
		return canBeParsed;
	}

	public String[] getSelectedDates() {
		// Returns the field itself, so callers see later changes and can change it.
		return selectedDates;
	}
	
	@Override
	public void dismiss(){
		// Cleared before the window closes so that a new popup can be opened afterwards.
		showing = false;
		super.dismiss();
	}
}
