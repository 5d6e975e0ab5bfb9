/*
 * Draws a month as a fixed grid of 42 day cells, six rows of seven columns starting with Sunday,
 * filled out with trailing days of the previous month and leading days of the next. The inner
 * Adapter works out the month's first weekday, last day and previous month from currentDay.
 * buildeView then gets a view for each cell through the subclass's getDayView, creating children
 * the first time and rebinding them after that. setDate, showNextMonth and showPreviousMonth
 * change currentDay, rebuild through notifyDataSetChanged and then tell the date listener.
 * onMeasure fixes the cell size and onLayout places each child by its index.
 */
package com.milaria.obd.zhilianbao.ui.programme.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * 展开折叠 见 {@link InfiniteCalenderViewPager}
 */
public abstract class CalendarView extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Day types passed to getDayView: UP for cells from the previous month, DOWN for cells from
     * the next month, DAY_TYPE for the shown month.
     */
    public static final int DAY_TYPE_UP = 1;
    public static final int DAY_TYPE_DOWN = 2;
    public static final int DAY_TYPE = 0;
    /**
     * Gap above each row; onMeasure subtracts it, like spaceBetweenColumns, before dividing out
     * row and cell sizes.
     */
    private int linespacing = 1;
    private int wigthOfRow;
    private int heightOfRow;
    private int row;
    private int column = 7;
    private int spaceBetweenColumns = 1;
    protected Calendar currentDay =null;
    protected Context mContext;
    Adapter adapter;
    OnCalenderItemClickListener itemClickListener;
    OnDateChangeListener dateChangeListener;
    ExpandedAndReduce expandedAndReduce;
    AnimatorSet mCalendarAnimatorSet = new AnimatorSet();

    GestureDetector gd;
    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Calendar getCurrentDay() {
        return currentDay;
    }

    /**
     * cale must not be null, because notifyDataSetChanged clones it; all cells are rebound before
     * the listener hears of the change.
     */
    public void setDate(Calendar cale){
        this.currentDay = cale;
        this.adapter.notifyDataSetChanged();
        notifiListener(cale);
    }
    private void notifiListener(Calendar cale){
        if(dateChangeListener!=null){
            dateChangeListener.dateChange(cale);
        }
    }

    /**
     * Does nothing while currentDay is null; otherwise follows getNextMonth's rules, rebuilds the
     * grid, then notifies.
     */
    public void showNextMonth(){
        if(currentDay!=null){
            currentDay = getNextMonth(currentDay);
            this.adapter.notifyDataSetChanged();
            notifiListener(currentDay);
        }
    }
    public void showPreviousMonth(){
        if(currentDay!=null){
            currentDay = getBeforeMonth(currentDay);
            this.adapter.notifyDataSetChanged();
            notifiListener(currentDay);
        }
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CalendarView(Context context) {
        this(context,null);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init builds the adapter and all 42 children, so getDayView is first called here, inside
        // this superclass constructor, before a subclass's own fields are assigned.
        init();
        gd = new GestureDetector(context,this);
    }

    void init(){
        // Must precede creating the Adapter, whose constructor clones currentDay.
        currentDay = Calendar.getInstance();
        setAdapter(adapter = new Adapter());
        buildeView();
    }
    void buildeView(){
        if(currentDay==null||adapter==null)return;
        // The first build adds a full-size child per index; later builds pass the existing child
        // as convertView and ignore the returned view.
        for (int index = 0 ;index < adapter.getCount(); index++){
            View child = getChildAt(index);
            if(child == null){
                addView(adapter.getView(index, null, null),index
                        ,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }else {
                adapter.getView(index,child,null);
            }
        }
        int days = adapter.getCount();
        // Drops children beyond the adapter's count, walking from the end so the remaining indices
        // stay valid.
        for (int index = getChildCount()-1;index>=days;index--){
            removeViewAt(index);
        }
    }

    private Calendar getNextMonth(Calendar cale){
        int month = cale.get(Calendar.MONTH);
        Calendar nextCale = cloneCalendar(cale);
        // December goes to January 1 of the next year. Other months keep the day of month, limited
        // to the last day of the next month, such as Jan 31 going to Feb 28 or 29.
        if(month==11){
            nextCale.set(cale.get(Calendar.YEAR)+1,0,1);
        }else {
            int day = cale.get(Calendar.DAY_OF_MONTH);
            nextCale.set(Calendar.DAY_OF_MONTH,1);
            nextCale.set(Calendar.MONTH,month+1);
            nextCale.set(Calendar.DAY_OF_MONTH,Math.min(day,nextCale.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return nextCale;
    }
    public String calendarToString(Calendar calendar){
        StringBuffer sb = new StringBuffer();
        // Calendar.MONTH is zero-based; the int sum is evaluated before string concatenation, so
        // month index 2 prints as 3月.
        sb.append(calendar.get(Calendar.YEAR)+"年")
                .append(calendar.get(Calendar.MONTH)+1+"月")
                .append(calendar.get(Calendar.DAY_OF_MONTH)+"日");
        return sb.toString();
    }

    /**
     * January goes to the last day of December of the year before; any other month goes to day 1
     * of the previous month, so the day of month is not kept.
     */
    private Calendar getBeforeMonth(Calendar cale){
        int month = cale.get(Calendar.MONTH);
        Calendar nextCale = cloneCalendar(cale);
        if(month==0){
            nextCale.set(cale.get(Calendar.YEAR)-1,11,1);
            nextCale.set(Calendar.DAY_OF_MONTH,nextCale.getActualMaximum(Calendar.DAY_OF_MONTH));
        }else {
            // Both fields are set before the Calendar recomputes, so a day such as 31 cannot push
            // the month forward before day 1 applies.
            nextCale.set(Calendar.MONTH,month-1);
            nextCale.set(Calendar.DAY_OF_MONTH,1);
        }
        return nextCale;
    }
    private Calendar cloneCalendar(Calendar cale){
        Calendar nextCale = (Calendar)cale.clone();
        return nextCale;
    }


    public void setItemClickListener(OnCalenderItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    public void setDateChangeListener(OnDateChangeListener dateChangeListener){
        this.dateChangeListener = dateChangeListener;
    }
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

        if(adapter == null)return;
        for (int index = 0 ;index < adapter.getCount(); index++){
            // Cells fill row by row: index 10 is row 1, column 3. With spacing 1 and 100-pixel
            // cells its left is 1*4+3*100 = 304 and its top is 2*1+1*100 = 102.
            int colum = index%column;
            int row = index/column;
            View child = getChildAt(index);
            int top =  (row+1)*linespacing+row*heightOfRow;
            int left = spaceBetweenColumns*(colum+1)+colum*wigthOfRow;
            int bottom =top + heightOfRow;
            int right = left + wigthOfRow;

            // The last column takes its child's measured width, and the last row is stretched to
            // the bottom of this view.
            if(colum==column-1){
                right = left + child.getMeasuredWidth();
            }
            if(row==this.row-1){
                bottom = i3 - i1;
            }
            child.layout(left,top,right,bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the height mode chooses the branch; the width always comes from the spec's size.
        switch (MeasureSpec.getMode(heightMeasureSpec)){
            case MeasureSpec.EXACTLY:
                if(adapter != null){
                    // 42 cells over 7 columns give 6 rows. With height 606, width 707 and spacing
                    // 1, each row is (606-6)/6 = 100 and each column (707-7)/7 = 100. Integer
                    // division drops any remainder, and onLayout stretches the last row to the
                    // bottom.
                    row = adapter.getCount()/column;
                    heightOfRow = (height-linespacing*row)/row;
                    wigthOfRow = (width-spaceBetweenColumns*column)/column;
                }
                // Every child is measured at exactly one cell's size, so day views cannot choose
                // their own size in this mode.
                int widthExactly = MeasureSpec.makeMeasureSpec(wigthOfRow,
                        MeasureSpec.EXACTLY);
                int heightExactly = MeasureSpec.makeMeasureSpec(heightOfRow,MeasureSpec.EXACTLY);
                for (int i = 0; i<getChildCount();i++){
                    getChildAt(i).measure(widthExactly,heightExactly);
                }
                setMeasuredDimension(width,height);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // With a wrap or unspecified height, the first child's measured height sets the
                // row height and the view becomes rows times that height tall.
                if(adapter != null){
                    this.row= adapter.getCount()/column;
                    wigthOfRow = (width-spaceBetweenColumns*column)/column;
                    View firstChild = getChildAt(0);
                    if(firstChild!=null){
                        // Children get the cell width exactly and the parent's height size and
                        // mode, so the first child reports its natural height, which becomes
                        // heightOfRow.
                        int  widthMeasure= MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                        int widthExactlywrap = MeasureSpec.makeMeasureSpec(wigthOfRow, MeasureSpec.EXACTLY);
                        firstChild.measure(widthExactlywrap,widthMeasure);
                        heightOfRow = firstChild.getMeasuredHeight();
                        for (int i = 0; i<getChildCount();i++){
                            getChildAt(i).measure(widthExactlywrap,widthMeasure);
                        }
                    }
                    setMeasuredDimension(width,heightOfRow*this.row);
                }
                break;
        }
    }

    /**
     * Holds month bounds derived from currentDay and maps each grid position to a date;
     * initAdapter must run again whenever currentDay changes, which notifyDataSetChanged does
     * before rebinding.
     */
    class Adapter{

        Calendar firstDayOfMonth;
        Calendar endDayOfMonth;
        Calendar beforeMonth;
        int firstDayOfWeek;
        public Adapter() {
            initAdapter();
        }
        void initAdapter(){
            this.firstDayOfMonth = cloneCalendar(currentDay);
            this.firstDayOfMonth.set(Calendar.DAY_OF_MONTH,1);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstDayOfWeek - 1 cells
            // come before day 1.
            this.firstDayOfWeek = firstDayOfMonth.get(Calendar.DAY_OF_WEEK);
            this.endDayOfMonth = cloneCalendar(currentDay);
            this.endDayOfMonth.set(Calendar.DAY_OF_MONTH,currentDay.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.beforeMonth = getBeforeMonth(currentDay);
        }
        public void notifyDataSetChanged(){
            initAdapter();
            buildeView();
        }

        public View getView(int position,View convertView,ViewGroup parent){
            // If the month starts on a Wednesday (4) and the previous month has 30 days, positions
            // 0 to 2 show 30-4+2+0 = 28, then 29 and 30.
            if(position+1<firstDayOfWeek){
                int endDayOfLastMonth = beforeMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                Calendar calendar = cloneCalendar(beforeMonth);
                calendar.set(Calendar.DAY_OF_MONTH,endDayOfLastMonth-firstDayOfWeek+2+position);
                return getDayView(DAY_TYPE_UP,calendar,convertView);
            }else {
                // Zero-based offset from the first of the month; with firstDayOfWeek 4, position 3
                // gives 0, which becomes day 1.
                int day = position-firstDayOfWeek+1;
                if(day<endDayOfMonth.get(Calendar.DAY_OF_MONTH)){
                    day = firstDayOfMonth.get(Calendar.DAY_OF_MONTH)+(position-firstDayOfWeek+1);
                    Calendar calendar = cloneCalendar(firstDayOfMonth);
                    calendar.set(Calendar.DAY_OF_MONTH,day);
                    return getDayView(DAY_TYPE,calendar,convertView);
                }else {
                    // In a 30-day month starting on Wednesday, position 32 is day 30, and position
                    // 33 becomes the next month's day (33+2)-4-30 = 1.
                    day =(position+2)-firstDayOfWeek-endDayOfMonth.get(Calendar.DAY_OF_MONTH);
                    Calendar  nextMonth = getNextMonth(firstDayOfMonth);
                    Calendar calendar = cloneCalendar(nextMonth);
                    calendar.set(Calendar.DAY_OF_MONTH,day);
                    return getDayView(DAY_TYPE_DOWN,calendar,convertView);
                }
            }
        }
        // six weeks of seven days
        public int getCount(){
            return 42;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gd.onTouchEvent(ev);
    }

    /**
     * Row height from the last onMeasure; 0 before the first measure.
     */
    public int getHeightOfRow() {
        return heightOfRow;
    }

    /**
     * When convertView is non-null the returned view is ignored, so the subclass must update
     * convertView itself.
     */
    public abstract View getDayView(int dayType,Calendar calendar,View convertView);

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }
    public void setExpandedAndReduce(ExpandedAndReduce expandedAndReduce) {
        this.expandedAndReduce = expandedAndReduce;
    }
}
