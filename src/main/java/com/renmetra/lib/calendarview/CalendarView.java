package com.renmetra.lib.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmetra.lib.common.CalendarDate;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A month calendar fragment: a title with previous/next arrows, the week day names and an endless
 * pager of month grids. Taps on selectable days reach the selection listener. Every setter may be
 * called before the view exists; the values are applied when it is created.
 */
public class CalendarView extends Fragment {

	/** Pager position of the month shown first; a multiple of the four grid pages. */
	private static final int START_POSITION = 1000;
	private static final int PAGES = 4;

	private CalendarSelectionListener selectionListener;
	private int titleColor = Color.BLACK;
	private int weekDayColor = Color.GRAY;
	private int leftArrowResource;
	private int rightArrowResource;
	private Date minDate;
	private Date maxDate;
	private final HashMap<CalendarDate, Integer> highlights = new HashMap<CalendarDate, Integer>();
	private final HashMap<CalendarDate, Integer> textColors = new HashMap<CalendarDate, Integer>();
	/** The day the user selected last, and the highlight that day had before it was selected. */
	private CalendarDate selectedDate;
	private Integer selectedDateOldHighlight;

	private final int firstMonth;
	private final int firstYear;
	private int currentPosition = START_POSITION;

	private TextView titleView;
	private Button leftArrow;
	private Button rightArrow;
	private CenteredTextAdapter weekDayAdapter;
	private ViewPager pager;
	private DateGridAdapter[] gridAdapters;

	public CalendarView() {
		Calendar today = Calendar.getInstance();
		firstMonth = today.get(Calendar.MONTH) + 1;
		firstYear = today.get(Calendar.YEAR);
	}

	public void setSelectionListener(CalendarSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setTitleColor(int color) {
		titleColor = color;
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	public void setWeekDayColor(int color) {
		weekDayColor = color;
		if (weekDayAdapter != null) {
			weekDayAdapter.setTextColor(color);
			weekDayAdapter.notifyDataSetChanged();
		}
	}

	public void setLeftArrowResource(int resource) {
		leftArrowResource = resource;
		if (leftArrow != null && resource != 0) {
			leftArrow.setText("");
			leftArrow.setBackgroundResource(resource);
		}
	}

	public void setRightArrowResource(int resource) {
		rightArrowResource = resource;
		if (rightArrow != null && resource != 0) {
			rightArrow.setText("");
			rightArrow.setBackgroundResource(resource);
		}
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	/**
	 * Shows the day of date with the given drawable or color resource as background.
	 */
	public void highlightDate(int resource, Date date) {
		highlights.put(DateUtils.toCalendarDate(date), resource);
	}

	/**
	 * Shows the day of date, while selectable in its month, with the given color resource as text
	 * color.
	 */
	public void setTextColorForDate(int resource, Date date) {
		textColors.put(DateUtils.toCalendarDate(date), resource);
	}

	/**
	 * Takes back the user's last selection: its day gets the highlight it had before.
	 */
	public void clearSelection() {
		restoreSelectedDay();
		selectedDate = null;
		refresh();
	}

	/**
	 * Redraws the title and the month grids.
	 */
	public void refresh() {
		if (titleView != null) {
			titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
					.format(DateUtils.toDate(monthAt(currentPosition))));
		}
		if (gridAdapters != null) {
			for (DateGridAdapter adapter : gridAdapters) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	Integer getHighlight(CalendarDate date) {
		return highlights.get(date);
	}

	Integer getTextColor(CalendarDate date) {
		return textColors.get(date);
	}

	/**
	 * A day is selectable when it lies within the min and max dates, each compared by day.
	 */
	boolean isSelectable(CalendarDate date) {
		if (minDate != null && date.isBefore(DateUtils.toCalendarDate(minDate))) {
			return false;
		}
		if (maxDate != null && DateUtils.toCalendarDate(maxDate).isBefore(date)) {
			return false;
		}
		return true;
	}

	private void restoreSelectedDay() {
		if (selectedDate != null) {
			if (selectedDateOldHighlight == null) {
				highlights.remove(selectedDate);
			} else {
				highlights.put(selectedDate, selectedDateOldHighlight);
			}
		}
	}

	/**
	 * The first day of the month shown at a pager position.
	 */
	private CalendarDate monthAt(int position) {
		int months = firstYear * 12 + (firstMonth - 1) + (position - START_POSITION);
		return new CalendarDate(months / 12, months % 12 + 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Points the four grid pages at the month of position and its neighbours, the way the pager
	 * reuses them: page p shows position p, p + 1, p + 2 and p - 1 around it.
	 */
	private void updateGrids(int position) {
		currentPosition = position;
		for (int offset = -1; offset <= 2; offset++) {
			CalendarDate month = monthAt(position + offset);
			gridAdapters[(position + offset) % PAGES].setMonth(month.getMonth(), month.getYear());
		}
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout header = new RelativeLayout(context);
		leftArrow = new Button(context);
		leftArrow.setText("<");
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(currentPosition - 1);
			}
		});
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				(int) (44 * density), (int) (44 * density));
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		header.addView(leftArrow, leftParams);
		rightArrow = new Button(context);
		rightArrow.setText(">");
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(currentPosition + 1);
			}
		});
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				(int) (44 * density), (int) (44 * density));
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		header.addView(rightArrow, rightParams);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(titleColor);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		header.addView(titleView, titleParams);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setLeftArrowResource(leftArrowResource);
		setRightArrowResource(rightArrowResource);

		GridView weekDays = new GridView(context);
		weekDays.setNumColumns(7);
		ArrayList<String> names = new ArrayList<String>();
		String[] shortNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			names.add(shortNames[day].toUpperCase(Locale.getDefault()));
		}
		weekDayAdapter = new CenteredTextAdapter(context, android.R.layout.simple_list_item_1, names);
		weekDayAdapter.setTextColor(weekDayColor);
		weekDays.setAdapter(weekDayAdapter);
		root.addView(weekDays, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());
		gridAdapters = new DateGridAdapter[PAGES];
		AdapterView.OnItemClickListener dayClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CalendarDate date = (CalendarDate) parent.getAdapter().getItem(position);
				if (!isSelectable(date)) {
					return;
				}
				restoreSelectedDay();
				selectedDate = date;
				selectedDateOldHighlight = highlights.get(date);
				if (selectionListener != null) {
					selectionListener.onSelectDate(DateUtils.toDate(date), view);
				}
				refresh();
			}
		};
		for (int i = 0; i < PAGES; i++) {
			gridAdapters[i] = new DateGridAdapter(context, this, firstMonth, firstYear);
			DateGridFragment page = pagerAdapter.getFragments().get(i);
			page.setAdapter(gridAdapters[i]);
			page.setItemClickListener(dayClick);
		}
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		pager.setAdapter(new InfinitePagerAdapter(pagerAdapter));
		updateGrids(START_POSITION);
		pager.setCurrentItem(START_POSITION);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateGrids(position);
			}
		});
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (6 * 40 * density)));
		return root;
	}
}
