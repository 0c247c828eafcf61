/*
 * Shows a month calendar of college opening plans for the operator's region, with day and running
 * statistics, a swipeable three-month flipper and a school-name search. onCreate binds the views,
 * creates the handler and calls loadPlans, whose worker thread fills queryResult and messages the
 * handler; on success indexPlans groups plans by open_time into dateToPlans and updates today's
 * statistics, then initAnimations builds the calendar. A month change moves displayMonth,
 * displayYear and displayCalendar, and the end of each slide animation rebuilds the three grids
 * from displayCalendar. Taps on a day or on the statistic panels filter plans by date and hand the
 * matches to CauViewActivity through the static CollegePlanHolder.collegePlans. Each edit of the
 * search box runs a SearchTask that fills searchResults for the result list, and a broadcast
 * carrying a new area reloads everything.
 */
package com.nl.bmmc.activity.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ICollegeWelcomeService;
import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.CalendarAdapter;
import com.nl.bmmc.adapter.CalendarGridView;
import com.nl.bmmc.adapter.CollegePlanAdapter;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.DateUtil2;
import com.nl.bmmc.util.NumberFormatter;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListener;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CauPlanActivity extends BaseActivity implements OnTouchListener {
    /**
     * Obtained once when the class loads and shared by every instance; both the plan load and the
     * school search call queryCollegePlanInfo on it from worker threads.
     */
    private static final ICollegeWelcomeService service = (ICollegeWelcomeService) HttpClassFactory.getInstance().getServiceClass(ICollegeWelcomeService.class);

    /**
     * Created in onCreate before loadPlans runs, because the loader thread posts its result here;
     * messages carry what 0 for success and -1 for failure.
     */
    private Handler handler;

    private RelativeLayout schNumLayout;
    private RelativeLayout newStuLayout;
    private RelativeLayout stuNumLayout;
    private RelativeLayout schoolNumLayout;
    private LinearLayout viewCauLayout;

    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private ViewFlipper flipper;
    private Button todayButton;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView dayMessage;
    private RelativeLayout calendarLayout;
    private GridView prevMonthGrid;
    private GridView currentMonthGrid;
    private GridView nextMonthGrid;

    private CalendarAdapter currentAdapter;
    private CalendarAdapter prevAdapter;
    private CalendarAdapter nextAdapter;

    private Intent intent;

    private TextView schNumView;
    private TextView newStuView;
    private TextView totalSchView;
    private TextView schProportionView;
    private TextView totalNewStuView;
    private TextView regNewStuProportionView;

    private ListView searchListView;
    private TextView schoolNameView;
    private CollegePlanAdapter searchAdapter;
    private EditText searchEdit;
    private ImageView searchIcon;

    private Button detailButton;

    /**
     * Field initializers run in textual order, so today and dateFormat must stay above todayStr,
     * and todayStr above selectedDate, which starts as today's yyyy-MM-dd string.
     */
    Date today = new Date();
    SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
    String todayStr = dateFormat.format(today);

    private String regionCode = "";
    /**
     * Same yyyy-MM-dd form as open_time; set by a single tap on a day, and read by the detail
     * button and the statistic panels to pick plans.
     */
    private String selectedDate = todayStr;
    /**
     * Replaced by indexPlans with the list from the last successful query; stays the cleared,
     * empty list after a failed one.
     */
    private List<CollegePlanBean> plans = new ArrayList<CollegePlanBean>();
    /**
     * Read by the search list and its item clicks; searchSchools replaces it with the service's
     * list and onTaskStarted clears the list currently shown.
     */
    private List<CollegePlanBean> searchResults = new ArrayList<CollegePlanBean>();
    private RetMsg<CollegePlanBean> queryResult = null;
    private CollegePlanBean queryBean = new CollegePlanBean();
    /**
     * Maps an open_time string to the plans opening that day; the calendar adapters receive it,
     * and the statistics take the size of a day's list as that day's school count.
     */
    private Map<String, List> dateToPlans = new HashMap<String, List>();
    GestureDetector gestureDetector = null;
    private Context context = this;

    /**
     * The grids are built from this date; setupGrids derives the previous and next months from it
     * by adding -1 and +1 month.
     */
    private Calendar displayCalendar = Calendar.getInstance();
    /**
     * Day last tapped or long-pressed; resolveCalendar starts a rebuilt calendar from it and falls
     * back to now if its time is 0.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    private Calendar tempCalendar = Calendar.getInstance();
    /**
     * Zero-based like Calendar.MONTH (0 is January) and kept in step with displayYear by
     * showPreviousMonth and showNextMonth.
     */
    private int displayMonth = 0;
    private int displayYear = 0;
    private int firstDayOfWeek = 2;// default is start from monday 

    /**
     * Jumps back to the current month: both calendars are reset to now, the month is rebuilt, and
     * the statistics are recomputed for today.
     */
    private OnClickListener todayClickListener = new OnClickListener() {

        public void onClick(View v) {
            displayCalendar = Calendar.getInstance();
            selectedCalendar = Calendar.getInstance();
            resetToWeekStart();
            buildCalendar(calendarLayout);
            updateStats();
        }
    };

    private OnClickListener prevClickListener = new OnClickListener() {

        // The slide animations must be set before showPrevious so this flip uses them. The month
        // rollover happens right after. Before the first load there is no calendar to flip.
        public void onClick(View v) {
            if (flipper == null) {
                return;
            }
            flipper.setInAnimation(slideRightIn);
            flipper.setOutAnimation(slideRightOut);
            flipper.showPrevious();
            showPreviousMonth();
        }
    };

    /**
     * Mirror of prevClickListener for the following month, using the left-slide animations.
     */
    private OnClickListener nextClickListener = new OnClickListener() {

        public void onClick(View v) {
            if (flipper == null) {
                return;
            }
            flipper.setInAnimation(slideLeftIn);
            flipper.setOutAnimation(slideLeftOut);
            flipper.showNext();
            showNextMonth();
        }
    };

    /**
     * Attached to all four slide animations, so both the outgoing and the incoming animation of a
     * flip end here; each time, the three grids are rebuilt around the displayCalendar that the
     * flip has already moved.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            setupGrids();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

    };

    private void buildCalendar(RelativeLayout calendarLayout) {
        // Each call replaces the previous calendar instead of stacking another one on top.
        calendarLayout.removeAllViews();
        // The flipper gets id 55 so the divider added below can be placed with a BELOW rule
        // against it.
        flipper = new ViewFlipper(this);
        flipper.setId(55);
        // resolveCalendar resets displayCalendar from selectedCalendar, so the grids show the
        // month of the selected day.
        displayCalendar = resolveCalendar();
        setupGrids();
        LayoutParams lparam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        calendarLayout.addView(flipper, lparam);
        //带下划线样式
        LinearLayout line = new LinearLayout(this);
        lparam = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        lparam.addRule(RelativeLayout.BELOW, 55);
        line.setBackgroundColor(getResources().getColor(R.color.calendar_background));
        calendarLayout.addView(line, lparam);
    }

    private void searchSchools(String queryStr, String regionId) {
        // This runs on the SearchTask background thread. The list was cleared when the task
        // started, so a failed query leaves no stale results.
        CollegePlanBean searchBean = new CollegePlanBean();
        // The typed text and region go into the same query that loads the calendar plans, here
        // with school_name also set.
        searchBean.setRegion_id(regionId);
        searchBean.setSchool_name(queryStr);

        RetMsg<CollegePlanBean> retMsg = null;
        try {
        	retMsg = service.queryCollegePlanInfo(searchBean);
        } catch (Exception ex) {
        	ex.printStackTrace();
        	retMsg = new RetMsg<CollegePlanBean>();
            retMsg.setObj(new CollegePlanBean());
            retMsg.setCode(-1);
            retMsg.setMsg(ex.getMessage());
            return;
        }

        // A non-zero code is handled like a failure and leaves searchResults as it is.
        if (retMsg.getCode() == 0) {
            searchResults = retMsg.getObj().getList();
        }
    }

    private void initAnimations() {
        // Called from the handler after each successful load, so the calendar, the animations and
        // the gesture detector exist only once data is indexed; until then flipper and
        // gestureDetector are null.
        resetToWeekStart();
        buildCalendar(calendarLayout);
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.cau_slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.cau_slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.cau_slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.cau_slide_right_out);

        slideLeftIn.setAnimationListener(animationListener);
        slideLeftOut.setAnimationListener(animationListener);
        slideRightIn.setAnimationListener(animationListener);
        slideRightOut.setAnimationListener(animationListener);
        // Grid touches reach this detector through onTouch, which passes it every event.
        gestureDetector = new GestureDetector(this, new CalendarGestureListener());
    }

    private void initViews() {
        newStuLayout = (RelativeLayout) findViewById(R.id.ll_new_stu);
        schNumLayout = (RelativeLayout) findViewById(R.id.ll_sch_num);
        stuNumLayout = (RelativeLayout) findViewById(R.id.rl_stu_num);
        schoolNumLayout = (RelativeLayout) findViewById(R.id.rl_sch_num);
        viewCauLayout = (LinearLayout) findViewById(R.id.ll_view_cau);
        detailButton = (Button) findViewById(R.id.school_detail_btn);
        searchEdit = (EditText) findViewById(R.id.mc_store_area_10620);
        searchIcon = (ImageView) findViewById(R.id.zhibiao_search);
        searchListView = (ListView) findViewById(R.id.search_name_listView);
        schoolNameView = (TextView) findViewById(R.id.schoolname_data);
        schNumView = (TextView) findViewById(R.id.sch_num);
        newStuView = (TextView) findViewById(R.id.new_stu);
        totalSchView = (TextView) findViewById(R.id.total_sch);
        schProportionView = (TextView) findViewById(R.id.sch_proportion);
        totalNewStuView = (TextView) findViewById(R.id.total_new_stu);
        regNewStuProportionView = (TextView) findViewById(R.id.reg_newstu_proportion);

        // Region of the signed-in operator; the first load and the search use it until a broadcast
        // replaces it.
        regionCode = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperRegionCode();
        // The container takes focus at start, so the search box is not focused when the screen
        // opens.
        viewCauLayout.setFocusable(true);
        viewCauLayout.setFocusableInTouchMode(true);
        viewCauLayout.requestFocus();
        viewCauLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //关闭软键盘
                hideKeyboard();
                // Returning false lets the container handle the touch as usual once the keyboard
                // is hidden.
                return false;
            }
        });

        todayButton = (Button) findViewById(R.id.today_btn);
        dayMessage = (TextView) findViewById(R.id.day_message);
        calendarLayout = (RelativeLayout) findViewById(R.id.calendar_main);
        leftImage = (ImageView) findViewById(R.id.left_img);
        rightImage = (ImageView) findViewById(R.id.right_img);
        todayButton.setOnClickListener(todayClickListener);
        leftImage.setOnClickListener(prevClickListener);
        rightImage.setOnClickListener(nextClickListener);


        // The detail button, the school-count panel and the new-student panel pass on only the
        // plans whose open_time equals selectedDate exactly; with no match a toast is shown
        // instead.
        detailButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    if (include.getOpen_time() != null && include.getOpen_time().equals(selectedDate)) {
                        list.add(include);
                    }
                }
                if (list.size() > 0) {
                    // Matches travel through the static CollegePlanHolder.collegePlans rather than
                    // the intent; the intent reused here is the one that started this activity,
                    // retargeted at CauViewActivity.
                    CollegePlanHolder.collegePlans = list;
                    intent.setClass(CauPlanActivity.this, CauViewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CauPlanActivity.this, "当天无学校开学", Toast.LENGTH_SHORT).show();
                }

            }
        });

        schNumLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    if (include.getOpen_time() != null && include.getOpen_time().equals(selectedDate)) {
                        list.add(include);
                    }
                }
                if (list.size() > 0) {
                    CollegePlanHolder.collegePlans = list;
                    intent.setClass(CauPlanActivity.this, CauViewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CauPlanActivity.this, "当天无学校开学", Toast.LENGTH_SHORT).show();
                }
            }
        });

        newStuLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    if (include.getOpen_time() != null && include.getOpen_time().equals(selectedDate)) {
                        list.add(include);
                    }
                }
                if (list.size() > 0) {
                    CollegePlanHolder.collegePlans = list;
                    intent.setClass(CauPlanActivity.this, CauViewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CauPlanActivity.this, "当天无学校开学", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The two total panels widen the filter to every plan opened on or before selectedDate.
        // Dates are compared by stripping dashes and parsing, so yyyy-MM-dd becomes an eight-digit
        // number that grows with the date; an open_time in another form makes parseLong throw
        // NumberFormatException.
        stuNumLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    if (include.getOpen_time() != null
                            && (Long.parseLong(selectedDate.replaceAll("-", "")) >= Long.parseLong(include.getOpen_time().replaceAll("-", "")))) {
                        list.add(include);
                    }
                }
                if (list.size() > 0) {
                    CollegePlanHolder.collegePlans = list;
                    intent.setClass(CauPlanActivity.this, CauViewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CauPlanActivity.this, "当天无学校开学", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same on-or-before filter as the student-total panel.
        schoolNumLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    if (include.getOpen_time() != null
                            && (Long.parseLong(selectedDate.replaceAll("-", "")) >= Long.parseLong(include.getOpen_time().replaceAll("-", "")))) {
                        list.add(include);
                    }
                }
                if (list.size() > 0) {
                    CollegePlanHolder.collegePlans = list;
                    intent.setClass(CauPlanActivity.this, CauViewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CauPlanActivity.this, "当天无学校开学", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Resets the search; emptying the box also fires the watcher's blank branch, which drops
        // the box's focus.
        searchIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                searchEdit.setText("");
                searchListView.setVisibility(View.GONE);
                schoolNameView.setVisibility(View.GONE);
            }
        });

    }

    private void watchSearchInput(String regionId) {
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Each edit that leaves non-blank text starts a new SearchTask; blank or
            // whitespace-only text hides the results and the no-result label and drops the box's
            // focus.
            public void afterTextChanged(Editable s) {
                String queryKey = searchEdit.getText().toString();
                if (queryKey == null || queryKey.trim().length() == 0) {
                    searchListView.setVisibility(View.GONE);
                    schoolNameView.setVisibility(View.GONE);
                    clearSearchFocus();
                } else {
                    startSearch();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
    }

    private void setupGrids() {
        // Three copies of displayCalendar are offset by -1, 0 and +1 month, each feeding its own
        // adapter over the shared dateToPlans; Calendar month arithmetic rolls the year, so the
        // grid before January is December of the year before.
        Calendar previousMonth = Calendar.getInstance();
        Calendar currentMonth = Calendar.getInstance();
        Calendar nextMonth = Calendar.getInstance();
        previousMonth.setTime(displayCalendar.getTime());
        currentMonth.setTime(displayCalendar.getTime());
        nextMonth.setTime(displayCalendar.getTime());

        prevMonthGrid = new CalendarGridView(context);
        previousMonth.add(Calendar.MONTH, -1);
        prevAdapter = new CalendarAdapter(this, previousMonth, dateToPlans);
        prevMonthGrid.setAdapter(prevAdapter);
        prevMonthGrid.setId(55);

        currentMonthGrid = new CalendarGridView(context);
        currentAdapter = new CalendarAdapter(this, currentMonth, dateToPlans);
        currentMonthGrid.setAdapter(currentAdapter);
        currentMonthGrid.setId(55);

        nextMonthGrid = new CalendarGridView(context);
        nextMonth.add(Calendar.MONTH, 1);
        nextAdapter = new CalendarAdapter(this, nextMonth, dateToPlans);
        nextMonthGrid.setAdapter(nextAdapter);
        nextMonthGrid.setId(55);

        // The grids send touches to this activity's onTouch, which drives the gesture detector for
        // swipes and taps.
        currentMonthGrid.setOnTouchListener(this);
        prevMonthGrid.setOnTouchListener(this);
        nextMonthGrid.setOnTouchListener(this);

        // Grids from the previous rebuild are dropped first, so the flipper holds only these
        // three.
        if (flipper.getChildCount() != 0) {
            flipper.removeAllViews();
        }

        // Order matters: from the current grid at index 0, showNext reaches the next month at 1
        // and showPrevious wraps round to the previous month at 2.
        flipper.addView(currentMonthGrid);
        flipper.addView(nextMonthGrid);
        flipper.addView(prevMonthGrid);
        // The label is the year, a dash and the one-based month in two digits, so month index 8
        // shows as 09.
        String monthLabel = displayCalendar.get(Calendar.YEAR) + "-" + NumberFormatter.formatTwoDigits(displayCalendar.get(Calendar.MONTH) + 1) ;
        dayMessage.setText(monthLabel);
    }

    private void showPreviousMonth() {
        // Steps one month back with a manual wrap: month 0 of year Y becomes month 11 of year Y-1.
        displayMonth--;
        if (displayMonth == -1) {
            displayMonth = 11;
            displayYear--;
        }
        // Day 1 is set so that a day such as 31 cannot spill past the end of a shorter target
        // month when the month field changes.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
    }

    private void showNextMonth() {
        // Mirror of showPreviousMonth: month 11 rolls to 0 and the year goes up by one.
        displayMonth++;
        if (displayMonth == 12) {
            displayMonth = 0;
            displayYear++;
        }
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);
    }

    /**
     * Every caller follows this with buildCalendar, whose resolveCalendar resets displayCalendar,
     * so what carries over from here is displayMonth, displayYear and the label.
     */
    private void resetToWeekStart() {
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // displayMonth and displayYear are read on the 1st, before the shift below, so a shift
        // back into the previous month does not change them.
        displayMonth = displayCalendar.get(Calendar.MONTH);
        displayYear = displayCalendar.get(Calendar.YEAR);

        String monthLabel = displayCalendar.get(Calendar.YEAR) + "-" + NumberFormatter.formatTwoDigits(displayCalendar.get(Calendar.MONTH) + 1) ;

        dayMessage.setText(monthLabel);

        // Moves back to the Monday on or before the 1st: DAY_OF_WEEK runs from Sunday 1 to
        // Saturday 7, so a Wednesday (4) goes back 2 days, and a Sunday (1) gives -1, which is
        // mapped to 6.
        int dow = displayCalendar.get(Calendar.DAY_OF_WEEK) - 2;
        if ( dow < 0 ) dow = 6;
        displayCalendar.add(Calendar.DAY_OF_WEEK, -dow);
    }

    private Calendar resolveCalendar() {
        tempCalendar.setTimeInMillis(System.currentTimeMillis());
        tempCalendar.setFirstDayOfWeek(this.firstDayOfWeek);
        // A selectedCalendar time of 0 falls back to the current time; otherwise the calendar
        // opens on the selected day.
        displayCalendar.setTimeInMillis( selectedCalendar.getTimeInMillis() == 0 ? System.currentTimeMillis() : selectedCalendar.getTimeInMillis() );
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        return displayCalendar;
    }

    /**
     * Reads grid touches: a horizontal fling changes month, a single tap selects a day and shows
     * its statistics, and a long press selects a day and opens that day's plans.
     */
    class CalendarGestureListener extends SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling with more than 250 px of vertical travel is ignored; otherwise it needs
                // over 120 px horizontally at over 200 px/s. Example: a swipe from x=400 to x=250
                // (150 px leftward) at 600 px/s shows the next month.
                if ( Math.abs(e1.getY() - e2.getY()) > 250 ) return false;
                if ( e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200 ) {
                    flipper.setInAnimation(slideLeftIn);
                    flipper.setOutAnimation(slideLeftOut);
                    flipper.showNext();
                    showNextMonth();
                    return true;
                } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200 ) {
                    flipper.setInAnimation(slideRightIn);
                    flipper.setOutAnimation(slideRightOut);
                    flipper.showPrevious();
                    showPreviousMonth();
                    return true;
                }
            } catch ( Exception e ) {

            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // pointToPosition gives the adapter position under the finger, and the cell is looked
            // up by id 5000 plus that position; only a cell carrying a Date tag is acted on.
            int position = currentMonthGrid.pointToPosition((int) e.getX(), (int) e.getY());
            LinearLayout calendarCell = (LinearLayout) currentMonthGrid.findViewById(5000 + position);
            if (calendarCell != null && calendarCell.getTag() != null) {
                Date theDay = (Date) calendarCell.getTag();
                selectedCalendar.setTime(theDay);
                currentAdapter.setSelectedDay(selectedCalendar);
                currentAdapter.notifyDataSetChanged();

                prevAdapter.setSelectedDay(selectedCalendar);
                prevAdapter.notifyDataSetChanged();
                nextAdapter.setSelectedDay(selectedCalendar);
                nextAdapter.notifyDataSetChanged();

                // Unlike a single tap, a long press leaves selectedDate unchanged, so the panels
                // still filter on the last tapped day.
                String longPressDate = DateUtil2.formatDate(selectedCalendar);

                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    if (include.getOpen_time() != null && include.getOpen_time().equals(longPressDate)) {
                        list.add(include);
                    }
                }
                if (list.size() > 0) {
                    CollegePlanHolder.collegePlans = list;
                    intent.setClass(CauPlanActivity.this, CauViewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CauPlanActivity.this, "当天无学校开学", Toast.LENGTH_SHORT).show();
                }
            }
            Log.i("TEST", "onSingleTapUp -  pos=" + position);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int position = currentMonthGrid.pointToPosition((int) e.getX(), (int) e.getY());
            LinearLayout calendarCell = (LinearLayout) currentMonthGrid.findViewById(5000 + position);
            if (calendarCell != null && calendarCell.getTag() != null) {
                Date theDay = (Date) calendarCell.getTag();
                selectedCalendar.setTime(theDay);
                currentAdapter.setSelectedDay(selectedCalendar);
                currentAdapter.notifyDataSetChanged();

                prevAdapter.setSelectedDay(selectedCalendar);
                prevAdapter.notifyDataSetChanged();
                nextAdapter.setSelectedDay(selectedCalendar);
                nextAdapter.notifyDataSetChanged();

                // The tapped day stored in selectedDate is what the detail button and the four
                // panels filter on afterwards.
                selectedDate = DateUtil2.formatDate(selectedCalendar);

                CollegePlanBean include = new CollegePlanBean();
                List<CollegePlanBean> list = new ArrayList<CollegePlanBean>();
                // Same figures as updateStats, but for the tapped day instead of today: plans
                // opening that day, plans opened on or before it, and their enrolment sums.
                int enrollTodayTotal = 0, totalNewStu = 0, totalStu = 0;
                for (int i = 0; i < plans.size(); i++) {
                    include = plans.get(i);
                    totalStu += include.getEnroll_num();
                    if (include.getOpen_time() != null) {
                        if (include.getOpen_time().equals(selectedDate)) {
                            enrollTodayTotal += include.getEnroll_num();
                        }
                        if (Long.parseLong(selectedDate.replaceAll("-", "")) >= Long.parseLong(include.getOpen_time()
                                .replaceAll("-", ""))) {
                            list.add(include);
                            totalNewStu += include.getEnroll_num();
                        }
                    }
                }

                List schCount = (List) dateToPlans.get(selectedDate);
                if (schCount != null) {
                    schNumView.setText("" + schCount.size());
                } else {
                    schNumView.setText("0");
                }
                newStuView.setText(String.valueOf(enrollTodayTotal));
                totalSchView.setText("" + list.size());

                // Shares use float division formatted to two decimals, e.g. 3 of 8 plans opened
                // gives 37.50%.
                float f2 = (float) list.size() / (float) plans.size();
                DecimalFormat df = new DecimalFormat("##0.00");
                schProportionView.setText("(" + df.format(f2 * 100) + "%)");

                // Totals above 100000 are divided by 10000 and given a unit suffix, e.g. 123456
                // shows as 12.35; smaller totals are shown as they are.
                if (totalNewStu > 100000) {
                    totalNewStuView.setText(df.format(totalNewStu / 10000.0F) + "万");
                } else {
                    totalNewStuView.setText("" + totalNewStu);
                }

                float f1 = (float) totalNewStu / totalStu;
                regNewStuProportionView.setText("(" + df.format(f1 * 100) + "%)");
            }
            Log.i("TEST", "onSingleTapUp -  pos=" + position);
            // Returning false leaves the tap unconsumed by the detector.
            return false;
        }
    }

    /**
     * Reacts to area changes broadcast under this action while the opening-plan area is selected:
     * the new region is stored, the plans reload in the background, and the calendar is rebuilt at
     * once and again when the handler receives the new data.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.nl.bmmc.activity.student")) {
                if (AppConstants.selectedArea.equals("开学计划")) {
                    regionCode = intent.getExtras().getString("area");
                    loadPlans(regionCode);
                    watchSearchInput(regionCode);
                    resetToWeekStart();
                    buildCalendar(calendarLayout);
                }
            }
        }
    };

    /**
     * Moves focus to the container, then hides the keyboard using the window token of whatever now
     * has focus.
     */
    private void hideKeyboard(){
        viewCauLayout.setFocusable(true);
        viewCauLayout.setFocusableInTouchMode(true);
        viewCauLayout.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each call creates a new task, run through execute with empty TaskParams; the results come
     * back through searchCallback.
     */
    private void startSearch() {
        SearchTask searchTask = new SearchTask();
        searchTask.setListener(searchCallback);
        searchTask.execute(new TaskParams());
    }

    private TaskListener searchCallback = new TaskListenerAdapter() {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public void onTaskStarted(BaseTask task) {
            // Cleared here on the UI thread, so the list shown is told at once.
            searchResults.clear();
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTaskFinished(BaseTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                if (searchEdit.getText().toString().equals("")) {
                    searchListView.setVisibility(View.GONE);
                }
                // A non-empty result rebuilds the list adapter over the new searchResults and
                // hides the keyboard; an empty one shows the no-result label instead.
                if (searchResults.size() > 0) {
                    searchListView.setVisibility(View.VISIBLE);
                    schoolNameView.setText("");
                    clearSearchFocus();
                    showSearchResults();
                } else {
                    schoolNameView.setVisibility(View.VISIBLE);
                    schoolNameView.setText("暂无搜索学校！");
                }
            }
        }
    };

    /**
     * Each time, a new adapter is built over the current searchResults list, which is the list
     * onTaskStarted clears when the next search begins.
     */
    private void showSearchResults() {
        searchAdapter = new CollegePlanAdapter(CauPlanActivity.this, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle data = new Bundle();

                CollegePlanBean bean = new CollegePlanBean();
                // position indexes searchResults, the same list the adapter shows; the chosen bean
                // is passed, serialized under the key bean, to CauDetailActivity.
                bean = searchResults.get(position);

                intent.setClass(CauPlanActivity.this, CauDetailActivity.class);
                data.putSerializable("bean", bean);
                intent.putExtras(data);
                startActivity(intent);
            }

        });
    }

    private class SearchTask extends BaseTask {
        @Override
        protected TaskResult runInBackground(TaskParams... sparams) {
            TaskResult ret = TaskResult.OK;
            try {
                String queryKey = searchEdit.getText().toString();
                System.out.println(queryKey);
                searchSchools(queryKey, regionCode);
            } catch (Exception e) {
                e.printStackTrace();
                ret = TaskResult.FAILED;
            }
            return ret;
        }
    }

    /**
     * Rebuilds the date index from queryResult, which loadPlans must have set first; with a
     * non-zero code, plans stays the cleared, empty list.
     */
    public void indexPlans() {
        dateToPlans.clear();
        plans.clear();
        if (queryResult.getCode() == 0) {
            plans = queryResult.getObj().getList();
        }
        for (int i = 0; i < plans.size(); i++) {
            CollegePlanBean bean = plans.get(i);

            // Plans without an open_time stay in plans but are left out of the index; plans
            // sharing an open_time go into one list, so three plans with two on the same day give
            // two keys, one of them mapping to two plans.
            String open_time = bean.getOpen_time();
            if (open_time != null) {

                if (dateToPlans.containsKey(open_time)) {
                    List<CollegePlanBean> datePlans = dateToPlans.get(open_time);
                    datePlans.add(bean);
                } else {
                    List<CollegePlanBean> datePlans = new ArrayList<CollegePlanBean>();
                    datePlans.add(bean);
                    dateToPlans.put(open_time, datePlans);
                }
            }
        }
        updateStats();
    }

    /**
     * The query runs on a new thread so the UI thread is not blocked; the handler dismisses the
     * progress dialog shown here on either outcome.
     */
    public void loadPlans(String regionId) {
        queryBean.setRegion_id(regionId);
        showProgress("正在获取数据,请稍候...");
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Success posts what 0 through CommonUtil, and the handler then indexes the
                    // plans and builds the calendar.
                    queryResult = service.queryCollegePlanInfo(queryBean);
                    CommonUtil.sendMessage(handler, 0);
                } catch (Exception e) {
                	e.printStackTrace();
                    // On any exception, a failure result with code -1 and the exception message
                    // replaces queryResult and is sent as what -1, which makes the handler dismiss
                    // the progress and show an error toast.
                    queryResult = new RetMsg<CollegePlanBean>();
                    queryResult.setObj(new CollegePlanBean());
                    queryResult.setCode(-1);
                    queryResult.setMsg(e.getMessage());
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = queryResult;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Fills the six statistic views for today's date, whatever day is selected: school and
     * enrolment counts for plans opening today, and for plans opened on or before today, with
     * their share of all plans and of all enrolment.
     */
    public void updateStats() {
        Date today = new Date();
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = dateFormat.format(today);

        List<CollegePlanBean> availablePlans = new ArrayList<CollegePlanBean>();
        CollegePlanBean include = new CollegePlanBean();
        int enrollTodayTotal = 0, totalNewStu = 0, totalStu = 0;

        // Example: plans enrolling 500 opening today, 300 opened earlier and 200 opening later
        // give 500 new students today, 2 schools (66.67%) and 800 students (80.00%) out of 1000.
        for (int i = 0; i < plans.size(); i++) {
            include = plans.get(i);
            totalStu += include.getEnroll_num();
            if (include.getOpen_time() != null) {
                if (include.getOpen_time().equals(todayStr)) {
                    enrollTodayTotal += include.getEnroll_num();
                }
                if (Long.parseLong(todayStr.replaceAll("-", "")) >= Long.parseLong(include.getOpen_time().replaceAll("-", ""))) {
                    availablePlans.add(include);
                    totalNewStu += include.getEnroll_num();
                }
            }
        }

        // The day's school count comes from the dateToPlans index rather than from the loop, and
        // shows 0 when no plan opens today.
        List schCount = (List) dateToPlans.get(todayStr);
        if (schCount != null) {
            schNumView.setText("" + schCount.size());
        } else {
            schNumView.setText("0");
        }
        newStuView.setText(String.valueOf(enrollTodayTotal));
        totalSchView.setText("" + availablePlans.size());

        float f2 = (float) availablePlans.size() / (float) plans.size();
        DecimalFormat df = new DecimalFormat("##0.00");
        schProportionView.setText("(" + df.format(f2 * 100) + "%)");

        if (totalNewStu > 100000) {
            totalNewStuView.setText(df.format(totalNewStu / 10000.0F) + "万");
        } else {
            totalNewStuView.setText("" + totalNewStu);
        }

        float f1 = (float) totalNewStu / totalStu;
        regNewStuProportionView.setText("(" + df.format(f1 * 100) + "%)");
    }

    /**
     * Drops the search box's focus and hides the keyboard for its window; the watcher, the search
     * callback and activity-level touches all call this.
     */
    public void clearSearchFocus() {
        searchEdit.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cau_plan);
        intent = getIntent();
        // The receiver is registered before the views are bound and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nl.bmmc.activity.student");
        registerReceiver(this.receiver,filter);
        // initViews reads the operator's region, so it must run before loadPlans and
        // watchSearchInput use regionCode.
        initViews();
        
        handler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case -1: {
						dismissProgress();
						showToastAndDismiss("获取数据失败！");
						break;
					}
					// Indexing comes first so the adapters created by initAnimations receive the
					// filled dateToPlans.
					case 0: {
                        //填充日期数据
                        indexPlans();
                        // 初始化日历相关动作
                        initAnimations();
						dismissProgress();
						break;
					}
					default: {
						break;
					}
				}
			}
		};
        // The handler must exist before this call, since the loader thread posts to it.
        loadPlans(regionCode);
        //根据输入查询学校名称
        watchSearchInput(regionCode);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Grid touches are fed to the gesture detector created in initAnimations; the return value
     * tells the grid whether the detector consumed the event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself drop the search box's focus and keyboard before
        // normal handling.
        clearSearchFocus();
        return super.onTouchEvent(event);
    }
}
