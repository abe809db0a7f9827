/*
 * Builds a construction-plan chart: a scrolling row of vertical progress bars, one per plan stage,
 * over a 50-step day ruler drawn on the left, with a dashed marker and a date tip box at the
 * current day's height. addPlanProgressBarView must run first because it creates every child view.
 * It inserts a month-transition column wherever consecutive stages change dateFlag and tags each
 * column with its entity. setCurrentDay then rereads those tags to set each bar's secondary
 * progress and stores the day that onLayout uses to place the marker and tip. ruleSpace is the
 * shared unit linking ruler ticks, bar heights and marker position, so all three stay aligned.
 */
package com.yk.daguan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.yk.daguan.R;
import com.yk.daguan.entity.ManageChartProgressEntity;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 施工计划进度图
 */

public class WorkProgressPlanView extends ViewGroup {

    /**
     * Pixel height of one day on the vertical scale. The ruler spans 50 of these steps, and day d
     * sits (50 - d) steps below the top.
     */
    private float ruleSpace = getResources().getDimension(R.dimen.dp_5);    //刻度间距, 默认5dp

    /**
     * Length of every fifth tick and of the baseline segment at the ruler's bottom. The marker's
     * 19dp left offset on multiples of five starts just past this length.
     */
    private float longRule = getResources().getDimension(R.dimen.dp_18);//刻度的长度, 默认18dp

    /**
     * Length of ordinary ticks. The marker uses a 10dp left offset for days that fall on these
     * ticks.
     */
    private float shortRule = getResources().getDimension(R.dimen.dp_10);//较短刻度的长度, 默认10dp

    /**
     * Used only as the stroke width of mLinePaint, set once in init.
     */
    private float ruleHeight = getResources().getDimension(R.dimen.dp_1);//刻度的高度, 默认1dp

    /**
     * Day of month (1 to 31 from Date.getDate) last given to setCurrentDay. onLayout reads it to
     * position the dashed marker.
     */
    private int currentDay = 5;

    private int resHeight;

    private HorizontalScrollView horizontalScrollView;

    private View dashLine;

    private View dateTip;

    /**
     * Inflated stage columns in display order, each tagged with its entity, so setCurrentDay can
     * recompute progress without rebuilding.
     */
    private List<View> planProgressBarViewList = new ArrayList<>();

    private Paint mLinePaint;

    private String[] weekDayArr = {"星期日", "星期一", "星期二","星期三", "星期四", "星期五", "星期六"};


    public WorkProgressPlanView(Context context) {
        super(context);
        init();
    }

    public WorkProgressPlanView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkProgressPlanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this so the ruler paint exists before the first dispatchDraw. The
     * colour is applied on each draw instead of here.
     */
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(ruleHeight);
    }

    /**
     * Affects the ruler and the marker on the next draw or layout. Bars already built keep the
     * heights computed from the old value until addPlanProgressBarView runs again.
     */
    public void setRuleSpace(float ruleSpace) {
        this.ruleSpace = ruleSpace;
    }


    /**
     * Rebuilds the whole chart from the list. A null list returns early and keeps the current
     * children and state.
     */
    public void addPlanProgressBarView(List<ManageChartProgressEntity> planProgressList) {
        if (planProgressList == null) {
            return;
        }
        // Clearing first lets repeated calls replace the chart instead of stacking duplicate
        // scroll views, markers and tips.
        removeAllViews();
        planProgressBarViewList.clear();
        dashLine = null;
        dateTip = null;
        //滚动面板
        horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setFillViewport(true);
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The scroll panel is the screen width minus 36dp. Its height is the usable display height
        // minus fixed 285dp and 48dp blocks and ten day steps; with ruleSpace at 5dp those ten
        // steps take 50dp.
        int scrollViewW = (int) (ScreenUtil.screenWidth - getContext().getResources().getDimension(R.dimen.dp_36));
        ScreenUtil.getNavBarHeight(getContext());
        ScreenUtil.getStatusBarHeight(getContext());
        int scrollViewH = (int) ((ScreenUtil.getDisplayHeight()
                - ScreenUtil.getNavBarHeight(getContext())
                - ScreenUtil.getStatusBarHeight(getContext()))
                - getContext().getResources().getDimension(R.dimen.dp_285)
                - getContext().getResources().getDimension(R.dimen.dp_48)
                - ruleSpace * 10);
        // onMeasure reads these exact width and height values back to measure the panel with
        // EXACTLY specs.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(scrollViewW, scrollViewH);
        horizontalScrollView.setLayoutParams(layoutParams);
        WorkProgressPlanView.this.addView(horizontalScrollView);

        //横向排列
        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up bars of different heights on a shared baseline, matching the
        // ruler's bottom.
        layout.setGravity(Gravity.BOTTOM);
        horizontalScrollView.addView(layout);

        //设置进度条控件
        List<ManageChartProgressEntity> planList = new ArrayList<>();
        // Copies stages into planList and inserts a synthetic column between neighbours whose
        // dateFlag differs. For example, flags A, A, B become A, A, transition(B), B. The first
        // stage is copied directly, and a null flag on either side adds no transition.
        for (int i = 0; i < planProgressList.size(); i++) {
            if ((i - 1) < 0) {
                planList.add(planProgressList.get(i));
                continue;
            }
            ManageChartProgressEntity prevProEntity = planProgressList.get(i - 1);
            ManageChartProgressEntity currentProEntity = planProgressList.get(i);
            if (prevProEntity.getDateFlag() != null
                    && currentProEntity.getDateFlag() != null
                    && !prevProEntity.getDateFlag().equals(currentProEntity.getDateFlag())) {
                //添加月份过渡的进度
                ManageChartProgressEntity progressEntity = new ManageChartProgressEntity();
                progressEntity.setDateFlag(currentProEntity.getDateFlag());
                progressEntity.setMonthTranslation(true);
                progressEntity.setStageName("月份过渡");
                // The transition entry gets no timeBegin, and its timeEnd is today's date
                // formatted as yyyy-MM-dd.
                progressEntity.setTimeEnd(DateUtils.getFormatDateStr(new Date(), "yyyy-MM-dd"));
                planList.add(progressEntity);
            }
            planList.add(currentProEntity);
        }
        for (int i = 0; i < planList.size(); i++) {
            ManageChartProgressEntity currentProEntity = planList.get(i);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_manage_plan_progress_chart, null);
            ProgressBar progressBar = v.findViewById(R.id.workProgressPb);
            FrameLayout frameLayout = v.findViewById(R.id.workProgressFl);
            String timeBegin = currentProEntity.getTimeBegin();
            String timeEnd = currentProEntity.getTimeEnd();
            Date dateBegin = DateUtils.strTodate(timeBegin);
            Date dateEnd = DateUtils.strTodate(timeEnd);
            // Bars are scaled by day of month, not by elapsed time. Each day is 0 when its date
            // string does not parse.
            int monthEndDay = 0;
            if (dateEnd != null) {
                monthEndDay = dateEnd.getDate();
            }
            int monthBeginDay = 0;
            if (dateBegin != null) {
                monthBeginDay = dateBegin.getDate();
            }
            TextView planTimeTv = v.findViewById(R.id.planTimeTv);
            TextView totalDaysTv = v.findViewById(R.id.tv_total_days);
            String begDate = DateUtils.getFormatDateStr(dateBegin, "yyyy-MM-dd");
            String endDate = DateUtils.getFormatDateStr(dateEnd, "yyyy-MM-dd");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            ViewGroup.LayoutParams params2 = frameLayout.getLayoutParams();
            // Every column's frame is the panel height minus 40 day steps.
            params2.height = (int) (scrollViewH - ruleSpace * 40);
            frameLayout.setLayoutParams(params2);
            // A transition column is a 1dp bar with max and progress 0 and no drawable. It shows
            // its dateFlag and hides the day count.
            if (currentProEntity.isMonthTranslation()) {
                params.height = (int) (getResources().getDimension(R.dimen.dp_1) + ruleSpace * 0);
                progressBar.setLayoutParams(params);
                progressBar.setMax(0);
                progressBar.setProgressDrawable(null);
                progressBar.setProgress(0);
                planTimeTv.setText(currentProEntity.getDateFlag());
                totalDaysTv.setVisibility(View.GONE);
            } else {
                // Bar height is 1dp plus one step per day up to the end day, so its top meets that
                // day's tick. For example, an end on the 20th with ruleSpace at 5dp gives 101dp.
                // Progress marks the begin day, except that day 1 maps to 0.
                params.height = (int) (getResources().getDimension(R.dimen.dp_1) + ruleSpace * monthEndDay);
                progressBar.setLayoutParams(params);
                progressBar.setMax(monthEndDay);
                progressBar.setProgress(monthBeginDay == 1? 0 : monthBeginDay);
                planTimeTv.setText(monthBeginDay + "-" + monthEndDay + "日");
                // The count shown adds one to the DateUtils.daysBetween result for the two
                // formatted dates.
                int daysBetween = DateUtils.daysBetween(begDate, endDate);
                int days = daysBetween + 1;
                totalDaysTv.setText(days + "天");
            }
            TextViewVertical planProgressTv = v.findViewById(R.id.planProgressTv);
            String stageName = currentProEntity.getStageName();
            // Stage names longer than four characters are cut to their first four for the vertical
            // label.
            if (!TextUtils.isEmpty(stageName) && stageName.length() > 4) {
                stageName = stageName.substring(0, 4);
            }
            planProgressTv.setText(stageName);
            // The tag is the only link from a column back to its dates. setCurrentDay depends on
            // it.
            v.setTag(currentProEntity);
            planProgressBarViewList.add(v);
            layout.addView(v);
        }

        //虚线指示器
        dashLine = LayoutInflater.from(getContext()).inflate(R.layout.view_manage_plan_progress_dash_line, null);
        addView(dashLine);

        //标记框:显示时间
        dateTip = LayoutInflater.from(getContext()).inflate(R.layout.view_manage_plan_progress_date_tip, null);
        addView(dateTip);
        ImageView planProgressTopIndicatorIv = dateTip.findViewById(R.id.planProgressTopIndicatorIv);
        ImageView planProgressBottomIndicatorIv = dateTip.findViewById(R.id.planProgressBottomIndicatorIv);

        // Both arrows are 14x7dp bitmaps in the tip's background colour. onLayout shows one and
        // hides the other depending on where the tip lands.
        int arrowW = (int) getResources().getDimension(R.dimen.dp_14);
        int arrowH = (int) getResources().getDimension(R.dimen.dp_7);
        int bgColor = Color.parseColor("#444C59");
        Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(getContext(), arrowW, arrowH, bgColor);
        Bitmap bottomArrowBitmap = ArrowIconUtils.getBottomArrowBitmap(getContext(), arrowW, arrowH, bgColor);
        planProgressTopIndicatorIv.setImageBitmap(topArrowBitmap);
        planProgressBottomIndicatorIv.setImageBitmap(bottomArrowBitmap);
    }

    /**
     * date must be non-null because getDate is called before any check. This method stores the day
     * and updates secondary progress; it does not call requestLayout, so the marker moves on the
     * next layout pass.
     */
    public void setCurrentDay(Date date) {
        this.currentDay = date.getDate();
        if (dashLine != null && currentDay == 0) {
            dashLine.setVisibility(View.GONE);
            return;
        }
        //设置进度条进度
        if (planProgressBarViewList != null) {
            for (int i = 0; i < planProgressBarViewList.size(); i++) {
                View view = planProgressBarViewList.get(i);
                ManageChartProgressEntity progressEntity = (ManageChartProgressEntity) view.getTag();
                ProgressBar workProgressPb = view.findViewById(R.id.workProgressPb);
                if (progressEntity != null) {
                    String timeBegin = progressEntity.getTimeBegin();
                    String timeEnd = progressEntity.getTimeEnd();
                    Date dateBegin = DateUtils.strTodate(timeBegin);
                    Date dateEnd = DateUtils.strTodate(timeEnd);
                    // Transition columns never show elapsed progress.
                    if (progressEntity.isMonthTranslation()) {
                        workProgressPb.setSecondaryProgress(0);
                    } else {
                        if (dateBegin != null
                                && dateEnd != null
                                && date != null) {
                            // Comparisons use full timestamps. A date at or before the start gives
                            // 0, a date strictly inside gives the day of month, and a date at or
                            // after the end gives 31, which fills any bar because no max exceeds
                            // 31. For example, a start on the 3rd, an end on the 10th and a
                            // current date on the 5th at noon give 5.
                            if (date.getTime() <= dateBegin.getTime()) {
                                workProgressPb.setSecondaryProgress(0);
                            } else
                            if (date.getTime() > dateBegin.getTime()
                                    && date.getTime() < dateEnd.getTime()) {
                                workProgressPb.setSecondaryProgress(currentDay);
                            } else
                            if (date.getTime() >= dateEnd.getTime()) {
                                workProgressPb.setSecondaryProgress(31);
                            }
                        }
                    }
                }
            }
        }
        if (dateTip == null) {

        }
    }

    /**
     * Takes the parent's offered size regardless of mode. Children get fixed EXACTLY specs: the
     * panel uses its stored LayoutParams, the marker spans the screen width at 2dp high, and the
     * tip is 60 by 38dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); //宽尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); // 宽测量模式

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);  //高尺寸
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //高测量模式

        resHeight = heightSize;
        setMeasuredDimension(widthSize, resHeight);
        if (planProgressBarViewList == null) {
            return;
        }
        if (horizontalScrollView != null) {
            ViewGroup.LayoutParams layoutParams = horizontalScrollView.getLayoutParams();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            horizontalScrollView.measure(childWidthSpec, childHeightSpec);
        }
        if (dashLine != null) {
            //虚线指示器
            int width = MeasureSpec.makeMeasureSpec(getDefaultWidth(), MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.dp_2), MeasureSpec.EXACTLY);
            dashLine.measure(width, height);
        }
        if (dateTip != null) {
            int width = MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.dp_60), MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.dp_38), MeasureSpec.EXACTLY);
            dateTip.measure(width, height);
        }
    }
    /**
     * Full display width in pixels from the default display, used as the marker's measured width.
     */
    private int getDefaultWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * The ruler is painted before super.dispatchDraw, so children draw over it. A gray band covers
     * the top 50 steps, followed by the vertical axis at x = 0 and a baseline of longRule length
     * at the bottom.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.gray_btn_bg));
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getMeasuredWidth(), (int) (ruleSpace * 50), p);
        canvas.restore();

        mLinePaint.setColor(getResources().getColor(R.color.work_progress_plan_chart_black));
        canvas.save();

        canvas.drawLine(0, 0, 0, ruleSpace * 50, mLinePaint);
        canvas.drawLine(0, ruleSpace * 50, longRule, ruleSpace * 50, mLinePaint);

        canvas.restore();

        canvas.save();
        // Draws one tick per step downward from y = 0, long on multiples of five and short
        // otherwise. The top position (i = 0) is skipped. With ruleSpace at 5dp, long ticks fall
        // at 25dp, 50dp and so on up to 225dp. Day d's tick is loop index 50 - d, so day 5 lands
        // on index 45, a long tick.
        for (int i = 0; i < 50; i++) {
            if (i % 5 == 0) {
                //5的倍数为长刻度
                if ( i != 0) {
                    canvas.drawLine(0, 0, longRule, 0, mLinePaint);
                }
            }
            else {
                canvas.drawLine(0, 0, shortRule, 0, mLinePaint);
            }
            canvas.translate(0, ruleSpace);//下移
        }
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //设置子view的位置
        if (horizontalScrollView != null) {
            // The panel starts 20dp from the left, clear of the ruler, and 10 steps from the top
            // (50 - 40). Its bottom comes from the display height rather than the measured height.
            int l = (int) getResources().getDimension(R.dimen.dp_20);
            int t = (int) (ruleSpace * 50 - ruleSpace * 40);
            int r = l + horizontalScrollView.getMeasuredWidth();
            int b = (int) ((ScreenUtil.getDisplayHeight()
                    - ScreenUtil.getNavBarHeight(getContext())
                    - ScreenUtil.getStatusBarHeight(getContext()))
                    - getContext().getResources().getDimension(R.dimen.dp_285)
                    - ruleSpace * 10);
            horizontalScrollView.layout(l, t, r, b);
        }
        if (dashLine != null && dashLine.getVisibility() != View.GONE) {
            //虚线指示器
            int dashL = (int) ( (currentDay % 5 == 0 ? getResources().getDimension(R.dimen.dp_19) : getResources().getDimension(R.dimen.dp_10)));
            // The marker top is the current day's tick row, raised by the dp_0_7_5 dimension. For
            // example, day 20 with ruleSpace at 5dp gives 150dp before that shift.
            int dashT = (int) ((50 - currentDay) * ruleSpace - getResources().getDimension(R.dimen.dp_0_7_5));
            int dashR = dashL + dashLine.getMeasuredWidth();
            int dashB = dashT + dashLine.getMeasuredHeight();
            dashLine.layout(dashL, dashT, dashR, dashB);
        }
        if (dateTip != null && dateTip.getVisibility() != View.GONE) {
            //显示时间
            ImageView planProgressTopIndicatorIv = dateTip.findViewById(R.id.planProgressTopIndicatorIv);
            ImageView planProgressBottomIndicatorIv = dateTip.findViewById(R.id.planProgressBottomIndicatorIv);

            // The tip is right-aligned with a 10dp margin and normally sits just above the marker.
            // Its position depends on dashLine, which addPlanProgressBarView creates together with
            // dateTip.
            int l = (int) (getMeasuredWidth() - dateTip.getMeasuredWidth() - getResources().getDimension(R.dimen.dp_10));
            int t = dashLine.getTop() - dateTip.getMeasuredHeight();
            // 提示框超出图表区域时放到虚线下方, 并调换箭头显示
            if (t < 20 * ruleSpace) {
                t = (int) (dashLine.getTop() + getResources().getDimension(R.dimen.dp_2));
                boolean flag = false;
                if (planProgressTopIndicatorIv.getVisibility() != View.VISIBLE) {
                    planProgressTopIndicatorIv.setVisibility(View.VISIBLE);
                    flag = true;
                }
                if (planProgressBottomIndicatorIv.getVisibility() != View.GONE) {
                    planProgressBottomIndicatorIv.setVisibility(View.GONE);
                    flag = true;
                }
                // Changing arrow visibility changes the tip's content, so layout is requested
                // again and this pass returns. The next pass finds the arrows already in the right
                // state and places the tip.
                if (flag ) {
                    requestLayout();
                    return;
                }
            } else {
                boolean flag = false;
                if (planProgressTopIndicatorIv.getVisibility() != View.GONE) {
                    planProgressTopIndicatorIv.setVisibility(View.GONE);
                    flag = true;
                }
                if (planProgressBottomIndicatorIv.getVisibility() != View.VISIBLE) {
                    planProgressBottomIndicatorIv.setVisibility(View.VISIBLE);
                    flag = true;
                }
                if (flag ) {
                    requestLayout();
                    return;
                }
            }

            int r = l + dateTip.getMeasuredWidth();
            int b = t + dateTip.getMeasuredHeight();

            dateTip.layout(l, t, r, b);
        }
    }
}
