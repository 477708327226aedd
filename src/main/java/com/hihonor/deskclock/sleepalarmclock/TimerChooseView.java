/*
 * Draws a 24-hour circular dial on which a sleep period is picked by dragging a start knob, an end
 * knob or the whole band between them, and turns the knob angles into hours and minutes snapped to
 * 5 minutes. The angles startAngle and endAngle are the shared state: setTime and onTouchEvent
 * write them, and onDraw reads them, derives the hour and minute fields, passes them to the
 * attached CircleAlarmTimerView, asks VibratorUtils for haptic feedback and paints the dial. Angle
 * 0 is 12 o'clock and angles grow clockwise, 15° per hour. Dragging the whole band reads the hour
 * and minute fields written by the previous onDraw, so a draw must run between successive moves;
 * each move calls invalidate to schedule one.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hihonor.deskclock.R;

import java.util.ArrayList;

import app.miretia.VibratorUtils;
import app.util3.DeskUtils;

/**
 * Custom view; all geometry comes from fixed dp sizes in the constructor plus the centre found in
 * onMeasure, and everything is repainted from the two angles on each onDraw.
 */
public class TimerChooseView extends View {
    private float centerX = 0f; // View 中心 X 坐标
    private float centerY = 0f; // View 中心 Y 坐标
    private float outerRadius = 0f; // 外空心大圆半径
    private float ringRadius = 0f; // 圆环半径
    /**
     * Distance from the view edge to the ring edge; with the default sizes 152dp − 132dp = 20dp.
     * Used only to build arcRect.
     */
    private float ringOffset = 0f; // 用于绘制圆环的左上角和右下角坐标
    private float innerRadius = 0f; // 内圆半径
    /**
     * Thickness of the band between the ring and the inner disc, 42dp with the default sizes.
     */
    private float arcWidth = 0f; // 圆环宽度
    // 起始点
    private boolean startHandleDragging = false;
    /**
     * Start (sleep) knob position in radians, 0 at 12 o'clock, clockwise; kept within [0, 2π] by
     * the touch handler.
     */
    private float startAngle = 0f; // 弧线的起始角度
    // 结束点
    private boolean endHandleDragging = false;
    /**
     * End (wake) knob position in radians, same convention and range as startAngle.
     */
    private float endAngle = 0f; // 弧线的结束角度
    // 整圆拖动
    private boolean ringDragging = false;
    // 用于控制弧线偏移内圈的长度
    private float knobGap = 0f;
    // 弧线的宽度
    private float strokeWidth = 0f;
    /**
     * Snapshot of both angles taken on ACTION_DOWN; each move sets the dragged angle to this base
     * plus 0.85 × consumedAngle, so rounding errors don't add up over a drag.
     */
    private float startAngleAtDown = 0f; // 按下时的起始角度
    private float endAngleAtDown = 0f; // 按下时的结束角度
    // 拖动过程中累计的角度偏移量
    private float consumedAngle = 0f;
    // 上一次触摸点的角度
    private float lastTouchAngle = 0f;
    // 控制滚定点半径
    private float knobRadius = 0f;
    // 滚定点的中心坐标
    private float knobCenterX = 0f;
    /**
     * Knob centre at the 12 o'clock position. Knobs are drawn there on a canvas rotated by their
     * angle, not at a computed point.
     */
    private float knobCenterY = 0f;
    // 标签位置距离圆环的距离
    private float labelRadius = 0f;
    // 区间刻度的长度
    private float tickLength;
    // 画外空心大圆
    private Paint dialPaint;
    // 画外空心圆环
    private Paint ringPaint;
    /**
     * Same colour as ringPaint but with its shadow offset the other way, so the ring circle drawn
     * twice gets shadows on two opposite sides.
     */
    private Paint innerRingPaint;
    private Paint errorRingPaint;
    // 画内圆阴影
    private Paint innerShadowPaint;
    private Paint outerShadowPaint;
    private Paint errorOuterShadowPaint;
    // 错误状态下的圆环
    private Paint errorInnerRingPaint;
    private Paint errorInnerShadowPaint;
    // 画起始点和结束点的滚定点
    private Paint startKnobPaint;
    private Paint endKnobPaint;
    // 画点之间弧线
    private Paint arcPaint;
    // 画点之间弧线（错误状态）
    private Paint errorArcPaint;
    // 起始点和结束点的图标
    private Drawable sleepIcon;
    private Drawable wakeIcon;
    //标签画笔
    private Paint activeLabelPaint; // 文字标签
    private Paint inactiveLabelPaint;
    // 刻度线的画笔
    private Paint activeTickPaint;
    private Paint inactiveTickPaint;
    // 圆形区域绘制区域
    private RectF arcRect = new RectF();
    // 标签列表
    private ArrayList<SleepPlanSettings> ticks;
    // true时显示起床闹钟图标，false时显示关闭状态的图标
    private boolean wakeUp = true;
    /**
     * When true, onDraw switches every ring, shadow, arc and knob paint to its error variant.
     */
    private boolean error = false;
    // 标签文字偏移大小
    private float labelSize = 27;
    // 结束时间小时
    private int endHour = 0;
    //结束时间分钟
    private int endMinute = 0;
    // 起始时间小时
    private int startHour = 0;
    // 起始时间分钟
    private int startMinute = 0;
    // 调用圆环组件
    private CircleAlarmTimerView alarmTimerView;
    //震动工具类
    private VibratorUtils hapticHelper = new VibratorUtils();

    public TimerChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ticks = new ArrayList<>();

        // 定义本View的宽度
        float sizeCircle = DeskUtils.dpToPx(getContext(), 304f);
        // With these sizes: outerRadius 133.5dp, ringRadius 132dp, innerRadius 90dp, arcWidth
        // 42dp, knobGap 5dp, strokeWidth 32dp and knobRadius 16dp. Knob centres and the arc
        // therefore run on a circle of innerRadius + knobGap + knobRadius = 111dp.
        float sizeOuterRing = DeskUtils.dpToPx(getContext(), 267f);
        float sizeInnerRing = DeskUtils.dpToPx(getContext(), 264f);
        float sizeInnerCircle = DeskUtils.dpToPx(getContext(), 180f);
        float sizeInnerPadding = DeskUtils.dpToPx(getContext(), 5f);
        // 外空心大圆的半径大小
        outerRadius = sizeOuterRing / 2f;
        // 大圆半径大小
        ringRadius = sizeInnerRing / 2f;
        // 内心圆半径大小
        innerRadius = sizeInnerCircle / 2f;
        // view半径与大圆半径之差
        ringOffset = (sizeCircle/2f - ringRadius);
        // 圆环宽度
        arcWidth = (ringRadius - innerRadius);
        // 弧线偏移内圈长度
        knobGap = sizeInnerPadding;
        // 弧线宽度（去掉两侧间距）
        strokeWidth = arcWidth - 2 * knobGap;
        //圆形按钮的半径大小
        knobRadius = strokeWidth / 2;
        //标签位置距离圆环的距离
        labelRadius = ringRadius + DeskUtils.dpToPx(getContext(),10f);
        // 区间刻度的长度
        tickLength = DeskUtils.dpToPx(getContext(),9f);
        // 画外空心大圆
        dialPaint = new Paint();
        dialPaint.setColor(getContext().getResources().getColor(R.color.circle_0_color));
        dialPaint.setStyle(Paint.Style.FILL);
        dialPaint.setAntiAlias(true);
        dialPaint.setShadowLayer(18,-9,9,getResources().getColor(R.color.shadow_0_color_wai));
        // 画外空心圆环
        ringPaint = new Paint();
        ringPaint.setColor(getContext().getResources().getColor(R.color.circle_1_color));
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setAntiAlias(true);
        ringPaint.setShadowLayer(26,7,-7,getResources().getColor(R.color.shadow_1_color_wai));
        // 画圆环内阴影
        innerRingPaint = new Paint();
        // Paired paints such as ringPaint/innerRingPaint and innerShadowPaint/outerShadowPaint
        // share a fill colour and differ only in shadow, so onDraw stacks them on the same circle.
        innerRingPaint.setColor(getContext().getResources().getColor(R.color.circle_1_color));
        innerRingPaint.setStyle(Paint.Style.FILL);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setShadowLayer(16,-7,7,getResources().getColor(R.color.shadow_1_color_nei));
        // 错误状态的外圆环颜色
        errorRingPaint = new Paint();
        errorRingPaint.setColor(getContext().getResources().getColor(R.color.color_1_error));
        errorRingPaint.setStyle(Paint.Style.FILL);
        errorRingPaint.setAntiAlias(true);
        errorRingPaint.setShadowLayer(19,7,-7,getResources().getColor(R.color.shadow_1_color_wai_error));
        // 错误状态的圆环内阴影颜色
        errorInnerRingPaint = new Paint();
        errorInnerRingPaint.setColor(getContext().getResources().getColor(R.color.color_1_error));
        errorInnerRingPaint.setStyle(Paint.Style.FILL);
        errorInnerRingPaint.setAntiAlias(true);
        errorInnerRingPaint.setShadowLayer(16,-7,7,getResources().getColor(R.color.shadow_1_color_nei_error));
        // 画内圆阴影
        innerShadowPaint = new Paint();
        innerShadowPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        innerShadowPaint.setStyle(Paint.Style.FILL);
        innerShadowPaint.setAntiAlias(true);
        innerShadowPaint.setShadowLayer(28,-13,13,getResources().getColor(R.color.shadow_2_color_nei));
        // 画内圆外阴影
        outerShadowPaint = new Paint();
        outerShadowPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        outerShadowPaint.setStyle(Paint.Style.FILL);
        outerShadowPaint.setAntiAlias(true);
        outerShadowPaint.setShadowLayer(19,7, -10,getResources().getColor(R.color.shadow_2_color_wai));
        // 错误状态的内圆阴影
        errorInnerShadowPaint = new Paint();
        errorInnerShadowPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        errorInnerShadowPaint.setStyle(Paint.Style.FILL);
        errorInnerShadowPaint.setAntiAlias(true);
        errorInnerShadowPaint.setShadowLayer(28,-13,-10,getResources().getColor(R.color.shadow_2_color_nei_error));
        // 错误状态的内圆外阴影
        errorOuterShadowPaint = new Paint();
        errorOuterShadowPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        errorOuterShadowPaint.setStyle(Paint.Style.FILL);
        errorOuterShadowPaint.setAntiAlias(true);
        errorOuterShadowPaint.setShadowLayer(19,7, -10,getResources().getColor(R.color.shadow_2_color_wai_error));
        // 画起始点滚动点
        startKnobPaint = new Paint();
        startKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        // 画结束点滚动点
        endKnobPaint = new Paint();
        endKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        // 画弧线
        arcPaint = new Paint();
        arcPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // 画弧线
        errorArcPaint = new Paint();
        errorArcPaint.setColor(getContext().getResources().getColor(R.color.magic_color_8));
        errorArcPaint.setStyle(Paint.Style.STROKE);
        errorArcPaint.setStrokeWidth(strokeWidth);
        //设置入睡（月亮）和起床（时钟）图标
        sleepIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_regulator_sleep);
        // wakeUp is still at its field default true here, so the constructor always loads the
        // clock icon; setWakeUp changes it later.
        wakeIcon = wakeUp ? ContextCompat.getDrawable(getContext(), R.drawable.icon_regulator_wake_up_clock) : ContextCompat.getDrawable(getContext(), R.drawable.icon_regulator_wake_up_clock_no);
        // Labels are 11.9dp, converted with the display density so they scale like the dp sizes
        // above.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.9f, getResources().getDisplayMetrics());
        // 标签文字的画笔
        activeLabelPaint = new Paint();
        activeLabelPaint.setTextSize(textSize);
        activeLabelPaint.setColor(getContext().getResources().getColor(R.color.magic_color_text_primary));
        activeLabelPaint.setTypeface(Typeface.create("HwChinese-medium",Typeface.NORMAL));
        //设置未选中时标签颜色
        inactiveLabelPaint = new Paint();
        inactiveLabelPaint.setTextSize(textSize);
        inactiveLabelPaint.setColor(getContext().getResources().getColor(R.color.magic_placeholder));
        inactiveLabelPaint.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
        // 刻度线的画笔
        activeTickPaint = new Paint();
        activeTickPaint.setColor(getContext().getResources().getColor(R.color.magic_color_quaternary));
        activeTickPaint.setStyle(Paint.Style.STROKE);
        activeTickPaint.setStrokeWidth(DeskUtils.dpToPx(getContext(),1.8f));
        // 使未选中的刻度变灰色
        inactiveTickPaint = new Paint();
        inactiveTickPaint.setColor(getContext().getResources().getColor(R.color.scale_not_act_color));
        inactiveTickPaint.setStyle(Paint.Style.STROKE);
        inactiveTickPaint.setStrokeWidth(DeskUtils.dpToPx(getContext(),1.8f));

        // 24个刻度，从右侧（6点）开始顺时针排列，偶数位置显示数字
        for (int i = 0; i < 24; i++) {
            // Each of the 24 SleepPlanSettings entries is one hour slot on the dial: ringDuration
            // holds the hour shown there, silentEnabled marks slots that get a number instead of a
            // tick line, and vibrateEnabled marks slots inside the chosen period, recomputed on
            // every draw.
            SleepPlanSettings t = new SleepPlanSettings();
            t.ringDuration = 0;
            t.vibrateEnabled = false;
            t.silentEnabled = false;
            // Even slots show a number and odd slots a short tick, so numbers appear every 2
            // hours.
            t.silentEnabled = i % 2 == 0;
            if (i == 0){
                // Slot i holds hour (i + 6) mod 24. onDraw places slot 0 at 3 o'clock and moves
                // 15° clockwise per slot, so slot 6 (12) is at 6 o'clock and slot 18 (0) is at 12
                // o'clock, which matches the knob angle convention.
                t.ringDuration = 6;
            }else if (i == 1){
                t.ringDuration = 7;
            }else if (i == 2){
                t.ringDuration = 8;
            }else if (i == 3){
                t.ringDuration = 9;
            }else if (i == 4){
                t.ringDuration = 10;
            }else if (i == 5){
                t.ringDuration = 11;
            }else if (i == 6){
                t.ringDuration = 12;
            }else if (i == 7){
                t.ringDuration = 13;
            }else if (i == 8){
                t.ringDuration = 14;
            }else if (i == 9){
                t.ringDuration = 15;
            }else if (i == 10){
                t.ringDuration = 16;
            }else if (i == 11){
                t.ringDuration = 17;
            }else if (i == 12){
                t.ringDuration = 18;
            }else if (i == 13){
                t.ringDuration = 19;
            }else if (i == 14){
                t.ringDuration = 20;
            }else if (i == 15){
                t.ringDuration = 21;
            }else if (i == 16){
                t.ringDuration = 22;
            }else if (i == 17){
                t.ringDuration = 23;
            }else if (i == 18){
                t.ringDuration = 0;
            }else if (i == 19){
                t.ringDuration = 1;
            }else if (i == 20){
                t.ringDuration = 2;
            }else if (i == 21){
                t.ringDuration = 3;
            }else if (i == 22){
                t.ringDuration = 4;
            }else if (i == 23){
                t.ringDuration = 5;
            }
            // Starts unselected; onDraw sets the real value before any tick is painted.
            t.vibrateEnabled = false;
            ticks.add(t);
        }
    }

    // 计算触摸点相对于中心的角度
    private float touchAngle(float x, float y) {
        // atan2 with screen y pointing down gives 0 at 3 o'clock, growing clockwise. That is 90°
        // off the knob convention, but callers only use differences between two such angles, so
        // the offset cancels.
        float dx = x - centerX;
        float dy = y - centerY;
        float angle = (float) Math.atan2(dy, dx);
        // 将角度调整到 [0, 2π] 范围内
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    // 设置起床闹钟图标状态
    public final void setWakeUp(boolean value) {
        // Swaps the wake knob icon between the active and inactive clock drawables and repaints.
        this.wakeUp = value;
        this.wakeIcon = value ? this.getContext().getResources().getDrawable(R.drawable.icon_regulator_wake_up_clock)
                : this.getContext().getResources().getDrawable(R.drawable.icon_regulator_wake_up_clock_no);
        this.invalidate();
    }

    // 设置错误状态并刷新
    public final void setError(boolean value) {
        // Stores the flag that onDraw uses to choose between normal and error paints; the wake
        // icon is reloaded from the current wakeUp value.
        this.error = value;
        this.wakeIcon = this.wakeUp ? this.getContext().getResources().getDrawable(R.drawable.icon_regulator_wake_up_clock)
                : this.getContext().getResources().getDrawable(R.drawable.icon_regulator_wake_up_clock_no);
        this.invalidate();
        this.invalidate();
    }

    // 设置组件
    public final void setAlarmTimerView(CircleAlarmTimerView view) {
        // Optional; when set, every onDraw sends it the snapped start and end times.
        this.alarmTimerView = view;
    }
    // 设置时间
    public final void setTime(int startHour,int startMinute,int endHour,int endMinute) {
        // Minutes since midnight map linearly onto the circle, e.g. 23:30 → 1410 min → 1410/1440 ×
        // 2π ≈ 6.152 rad (352.5°). Inputs are not range-checked; onDraw snaps whatever angle
        // results.
        int startTotalMinutes = startHour * 60 + startMinute;
        int endTotalMinutes = endHour * 60 + endMinute;

        float intervalRatio = (float) startTotalMinutes * 1.0f / 1440;
        this.startAngle = (float) (2 * Math.PI * intervalRatio);

        float intervalRatio2 = (float) endTotalMinutes * 1.0f / 1440;
        this.endAngle = (float) (2 * Math.PI * intervalRatio2);

        // Also stored directly so that the first onDraw, which compares its snapped result with
        // these fields, sees no change and does not vibrate.
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.invalidate();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the icons' callbacks once the view leaves the window.
        if (this.sleepIcon != null) {
            this.sleepIcon.setCallback((Drawable.Callback)null);
        }
        if (this.wakeIcon != null) {
            this.wakeIcon.setCallback((Drawable.Callback)null);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Each pass re-derives the times from the angles, updates state and gives feedback before
        // painting, so it also works as the commit step of every drag move.
        super.onDraw(canvas);
        // 计算弧形从起点到终点的经过的角度范围
        float sweepAngle;
        float startAngle;
        // When the period crosses midnight, the start angle is greater than the end angle and the
        // sweep wraps past 360°. Example: start 345° (23:00), end 105° (07:00) gives 360 − 345 +
        // 105 = 120°.
        if (this.startAngle > this.endAngle) {
            startAngle = (float)Math.toDegrees((double)this.startAngle);
            sweepAngle = (float) Math.toDegrees(2 * Math.PI) - (float) Math.toDegrees((double) this.startAngle)
                    + (float)Math.toDegrees((double)this.endAngle);

        } else  {
            startAngle = (float)Math.toDegrees((double)this.startAngle);
            sweepAngle = (float)Math.toDegrees((double)this.endAngle) - (float) Math.toDegrees((double) this.startAngle);
        }
        // 角度换算为时间，分钟按5分钟取整
        double startAll = this.startAngle * 1440.0f / (2 * Math.PI);
        int sHour = (int) (startAll / 60.0);
        // Angle → minutes since midnight → hour plus minute rounded to the nearest whole minute.
        // Example: 1367.6 min gives hour 22 and minute (int)(47.6 + 0.5) = 48.
        int sMinute = (int) ((startAll % 60.0) + 0.5d);
        // Snaps to a 5-minute step: remainders 1 and 2 round down, 3 and 4 round up. In the
        // example above, 48 has remainder 3 and becomes 45 + 5 = 50, giving 22:50.
        sMinute = (sMinute % 5 != 0) ?
                (sMinute % 5 == 1 || sMinute % 5 == 2) ? sMinute - (sMinute % 5) : (sMinute - (sMinute % 5)) + 5 : sMinute;
        // Rounding up from 58 or 59 yields 60, which carries into the hour.
        if (sMinute == 60) {
            sMinute = 0;
            sHour++;
        }
        // The carry, or a full 2π angle, can give hour 24, which wraps to 0:00.
        if (sHour == 24) {
            sHour = 0;
        }
        // Same conversion and 5-minute snapping for the end knob.
        double endAll = this.endAngle * 1440.0f / (2 * Math.PI);
        int eHour = (int) (endAll / 60.0);
        int eMinute = (int) ((endAll % 60.0) + 0.5d);
        eMinute = (eMinute % 5 != 0) ?
                (eMinute % 5 == 1 || eMinute % 5 == 2) ? eMinute - (eMinute % 5) : (eMinute - (eMinute % 5)) + 5 : eMinute;
        if (eMinute == 60) {
            eMinute = 0;
            eHour++;
        }
        if (eHour == 24) {
            eHour = 0;
        }
        // Values from the previous draw or from setTime, kept before they are overwritten so the
        // change can be detected.
        int beforeStartTotalMinute = this.startHour * 60 + this.startMinute;
        int beforeEndTotalMinute = this.endHour * 60 + this.endMinute;
        // These fields are the snapped result that the band drag in onTouchEvent reads to keep the
        // period length.
        this.startHour = sHour;
        this.startMinute = sMinute;
        this.endHour = eHour;
        this.endMinute = eMinute;
        // Passes the snapped times on every draw, whether or not they changed.
        if(this.alarmTimerView !=null){
            // 重新计算当前组件的时间以更新最新时间
            this.alarmTimerView.refreshTimeRange(sHour,
                    sMinute,
                    eHour,
                    eMinute);
        }
        // Both values are whole multiples of 5 minutes, so the haptic check below only fires when
        // a knob crosses a 5-minute step.
        int afterStartTotalMinute = sMinute + sHour * 60;
        int afterEndTotalMinute = eHour * 60 + eMinute;
        // 时间发生变化时震动反馈
        if (afterStartTotalMinute != beforeStartTotalMinute || afterEndTotalMinute != beforeEndTotalMinute) {
            boolean resultSum = afterStartTotalMinute != beforeStartTotalMinute;
            boolean resultSum2 = afterEndTotalMinute != beforeEndTotalMinute;
            // Moving the whole band changes both ends at once and selects the "major" haptic type;
            // a single knob step selects "minor".
            if (resultSum && resultSum2) {
                VibratorUtils.setVibratorType("haptic.common.degree_scale_major");
            } else {
                VibratorUtils.setVibratorType("haptic.common.degree_scale_minor");
            }
        }
        // 绘制外面圆环背景
        setError(this.error);
        // 默认背景色
        Paint ringPaints = !this.error ? this.ringPaint : this.errorRingPaint;
        // Error state swaps the ring paints; the order of draws below matters because later
        // circles cover earlier ones.
        Paint strokePaints = !this.error ? this.innerRingPaint : this.errorInnerRingPaint;
        // 1.最外面空心大圆
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, dialPaint);
        // 2.圆环内阴影
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, strokePaints);
        // 3.圆环
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, ringPaints);
        // The inner disc is drawn twice with two shadow paints so it gets shadows on both sides.
        Paint shadowInnerColor = !this.error ? this.innerShadowPaint : this.errorInnerShadowPaint;
        Paint ringRotatePaint = !this.error ? this.outerShadowPaint : this.errorOuterShadowPaint;
        // 4.一圈阴影
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, shadowInnerColor);
        // 5.一圈阴影
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, ringRotatePaint);
        // 绘制起始点和结束点之间的弧线
        canvas.save();
        // 旋转到顶部
        canvas.rotate(-90, this.centerX, this.centerY);
        // With the defaults the rect runs from 20 + 21 = 41dp to 264 + 20 − 21 = 263dp, a 111dp
        // radius around 152dp. That matches the knob track, but the rect is built from fixed
        // offsets, so it is centred on centerX only when the view measures 304dp.
        float left = this.ringOffset * 1.0f + this.arcWidth / 2f;
        float right = (this.ringRadius * 2) + this.ringOffset - this.arcWidth / 2f;
        arcRect.set(left, left, right, right);
        Paint mPaints = !this.error ? this.arcPaint : this.errorArcPaint;
        // drawArc takes degrees with 0 at 3 o'clock; the −90° rotation above puts 0 at 12 o'clock
        // to match the knob angles.
        canvas.drawArc(this.arcRect, startAngle, sweepAngle, false, mPaints);
        canvas.restore();
        // 标记选中时间段内的刻度
        ArrayList<SleepPlanSettings> tickLists = this.ticks;
        // A slot is active when its whole hour lies inside the snapped period. Example for
        // 23:00→07:00 (1380 > 420): hours 0–7 and 23 are active. Without wrap, e.g. 01:00→09:00,
        // only hours 1–9 are.
        for (SleepPlanSettings s : tickLists) {
            int tickMinutes = s.ringDuration * 60;
            if (afterEndTotalMinute < afterStartTotalMinute) {
                s.vibrateEnabled = (tickMinutes >= 0 && tickMinutes <= afterEndTotalMinute) || tickMinutes >= afterStartTotalMinute;
            } else {
                s.vibrateEnabled = tickMinutes >= afterStartTotalMinute && tickMinutes <= afterEndTotalMinute;
            }
        }
        // 遍历标签
        for (int i = 0; i < tickLists.size(); i++) {
            // Slot i sits at 15° × i from 3 o'clock on the unrotated canvas, at labelRadius
            // (ringRadius + 10dp).
            double angle = Math.toRadians(360.0 / tickLists.size() * i);
            float x1 = (float)(Math.cos(angle) * (double)this.labelRadius + (double)this.centerX);
            float y1 = (float)(Math.sin(angle) * (double)this.labelRadius + (double)this.centerY);
            SleepPlanSettings s1 = tickLists.get(i);
            int ring = s1.ringDuration;
            // Numbered slots draw text; the others draw a radial tick line.
            if (s1.silentEnabled) {
                float labelOffset = labelSize;
                // drawText anchors at the left baseline, so each label position is nudged by a
                // fraction of labelSize (27 raw pixels) to sit roughly centred on its slot. Labels
                // on the left half move further left. Hours 2 and 4 match no branch and are drawn
                // at the unshifted point.
                if (ring == 0) {
                    x1 -= ((float)labelOffset / 2f);
                    y1 += ((float)labelOffset * 0.25f);
                }else if (ring == 6) {
                    x1 -= ((float)labelOffset * 0.25f);
                    y1 += ((float)labelOffset / 2f);
                }else if (ring == 8) {
                    y1 += labelOffset;
                }else if (ring == 10) {
                    x1 -= (float)labelOffset / 2F;
                    y1 += labelOffset;
                }else if (ring == 12) {
                    x1 -= (float) labelOffset;
                    y1 += ((float)labelOffset * 0.9f);
                }else if (ring == 14) {
                    x1 -= (1.5f * (float)labelOffset);
                    y1 += labelOffset;
                }else if (ring == 16) {
                    x1 -= ((1.5f * (float)labelOffset));
                    y1 += labelOffset;
                } else if (ring == 18) {
                    x1 -= (float)labelOffset * 1f;
                    y1 += ((float)labelOffset / 2f);
                }else if (ring == 20) {
                    x1 -= (float)labelOffset * 1.5f;
                }else if (ring == 22) {
                    x1 -= (float)labelOffset * 1.5f;
                }
                String label = String.valueOf(ring);
                // Labels inside the chosen period use the medium typeface and primary colour; the
                // others use the placeholder colour.
                Paint labelPaint = !s1.vibrateEnabled ? this.inactiveLabelPaint : this.activeLabelPaint;
                canvas.drawText(label, x1, y1, labelPaint);
            } else {
                // Tick runs outward from labelRadius by tickLength (9dp), along the same ray as
                // the slot.
                float lineX1 = (float)(Math.cos(angle) * (double)this.labelRadius + (double)this.centerX);
                float lineY1 = (float)(Math.sin(angle) * (double)this.labelRadius + (double)this.centerY);
                float lineX2 = (float)(Math.cos(angle) * (double)(this.labelRadius + this.tickLength) + (double)this.centerX);
                float lineY2 = (float)(Math.sin(angle) * (double)(this.labelRadius + this.tickLength) + (double)this.centerY);
                Paint activeColor = !s1.vibrateEnabled ? this.inactiveTickPaint : this.activeTickPaint;
                canvas.drawLine(lineX1, lineY1, lineX2, lineY2, activeColor);
            }
        }
        // 正在拖动的滚定点最后绘制，使其位于上层
        if (this.endHandleDragging) {
            // 结束点滚动点
            canvas.save();
            // Rotating the canvas by the knob angle around the centre moves the circle drawn at
            // the 12 o'clock knob centre onto the knob's real position.
            float angleDegrees = (float)Math.toDegrees((double)this.endAngle);
            canvas.rotate(angleDegrees, this.centerX, this.centerY);
            if(this.error){
                // Knob colour is set on every draw so that toggling error takes effect without
                // recreating the paint.
                this.endKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_color_8));
            }else{
                this.endKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
            }
            canvas.drawCircle(this.knobCenterX, this.knobCenterY, this.knobRadius, this.endKnobPaint);
            canvas.restore();
            // Icon bounds are computed in unrotated coordinates so the icon stays upright. Its
            // centre is (centerX + r·sin a, centerY − r·cos a) with r = 111dp by default, in a
            // square of side 2·knobRadius. Example: a = 90° centres it at (centerX + r, centerY).
            int leftIcon = (int)(knobCenterX - this.knobRadius + 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(angleDegrees * Math.PI / 180f)));
            int topIcon = (int)(this.centerY - Math.cos(angleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) - this.knobRadius);
            int rightIcon = (int)(this.knobCenterX + this.knobRadius - 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(angleDegrees * Math.PI / 180f)));
            int bottomIcon = (int)(this.centerY - Math.cos(angleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) + this.knobRadius);
            if (this.wakeIcon != null) {
                // 控制起床图标的动态位置
                this.wakeIcon.setBounds(leftIcon, topIcon, rightIcon, bottomIcon);
                this.wakeIcon.draw(canvas);
            }
            // 起始点滚动点
            canvas.save();
            // In this branch the end knob and wake icon are painted first and the start knob and
            // sleep icon over them; the other branch uses the opposite order.
            float startAngleDegrees = (float)Math.toDegrees((double) this.startAngle);
            canvas.rotate(startAngleDegrees, this.centerX, this.centerY);
            if(this.error){
                this.startKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_color_8));
            }else{
                this.startKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
            }
            canvas.drawCircle(this.knobCenterX, this.knobCenterY, this.knobRadius, this.startKnobPaint);
            canvas.restore();
            // 控制入睡图标的动态位置
            int leftIconNew = (int)(knobCenterX - this.knobRadius + 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(startAngleDegrees * Math.PI / 180f)));
            int topIconNew = (int)(this.centerY - Math.cos(startAngleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) - this.knobRadius);
            int rightIconNew = (int)(this.knobCenterX + this.knobRadius - 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(startAngleDegrees * Math.PI / 180f)));
            int bottomIconNew = (int)(this.centerY - Math.cos(startAngleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) + this.knobRadius);

            if (this.sleepIcon != null) {
                this.sleepIcon.setBounds(leftIconNew, topIconNew, rightIconNew, bottomIconNew);
                this.sleepIcon.draw(canvas);
            }
        } else {
            // 起始点滚动点
            canvas.save();
            // Default order: start knob and sleep icon first, then the end knob and wake icon over
            // them.
            float offsetAngleDegrees = (float)Math.toDegrees((double) this.startAngle);
            canvas.rotate(offsetAngleDegrees, this.centerX, this.centerY);
            if(this.error){
                this.startKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_color_8));
            }else{
                this.startKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
            }
            canvas.drawCircle(this.knobCenterX, this.knobCenterY, this.knobRadius, this.startKnobPaint);
            canvas.restore();
            // 控制入睡图标的动态位置
            int leftIcon = (int)(knobCenterX - this.knobRadius + 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(offsetAngleDegrees * Math.PI / 180f)));
            int topIcon = (int)(this.centerY - Math.cos(offsetAngleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) - this.knobRadius);
            int rightIcon = (int)(this.knobCenterX + this.knobRadius - 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(offsetAngleDegrees * Math.PI / 180f)));
            int bottomIcon = (int)(this.centerY - Math.cos(offsetAngleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) + this.knobRadius);
            if (this.sleepIcon != null) {
                this.sleepIcon.setBounds(leftIcon, topIcon, rightIcon, bottomIcon);
                this.sleepIcon.draw(canvas);
            }
            // 结束点滚动点
            canvas.save();
            float oppositeAngleDegrees = (float)Math.toDegrees((double) this.endAngle);
            canvas.rotate(oppositeAngleDegrees, this.centerX, this.centerY);
            if(this.error){
                this.endKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_color_8));
            }else{
                this.endKnobPaint.setColor(getContext().getResources().getColor(R.color.magic_fab_bg_normal_2));
            }
            canvas.drawCircle(this.knobCenterX, this.knobCenterY, this.knobRadius, this.endKnobPaint);
            canvas.restore();
            // 控制起床图标的动态位置
            int leftIconNew = (int)(knobCenterX - this.knobRadius + 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(oppositeAngleDegrees * Math.PI / 180f)));
            int topIconNew = (int)(this.centerY - Math.cos(oppositeAngleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) - this.knobRadius);
            int rightIconNew = (int)(this.knobCenterX + this.knobRadius - 0f + (((innerRadius + knobGap + knobRadius)) * Math.sin(oppositeAngleDegrees * Math.PI / 180f)));
            int bottomIconNew = (int)(this.centerY - Math.cos(oppositeAngleDegrees * Math.PI / 180f) * (innerRadius + knobGap + knobRadius) + this.knobRadius);

            if (this.wakeIcon != null) {
                this.wakeIcon.setBounds(leftIconNew, topIconNew, rightIconNew, bottomIconNew);
                this.wakeIcon.draw(canvas);
            }
        }
    }

    // 确定视图的大小，宽高取较小值
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使用较小值作为大小 确保高度等于宽度
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // 设置中心坐标
        this.centerX = (float)size / 2.0f;
        // Centre of the square chosen below; measure-spec modes are ignored and only the smaller
        // of the two sizes is used.
        this.centerY = (float)size / 2.0f;
        // 滚定点在12点方向的中心坐标
        this.knobCenterX = this.centerX;
        // 12 o'clock knob centre: 90 + 5 + 16 = 111dp above the centre with the default sizes.
        this.knobCenterY = this.centerY - innerRadius - knobGap - knobRadius;
        this.setMeasuredDimension(size, size);
    }

    /**
     * 处理触摸事件以拖动起始点、终点和整个环。
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only the masked action value is switched on; pointer-index bits are dropped.
        int action = event.getAction() & event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Base angles for this gesture; every move adds the accumulated scaled delta to
                // these.
                this.startAngleAtDown = startAngle;
                this.endAngleAtDown = endAngle;
                // 不允许父布局拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 触摸点坐标
                float tellRange = event.getX();
                float tellRangeY = event.getY();
                // 结束滚定点的中心坐标
                float endKnobX = (float) (Math.sin((double) endAngle) * (innerRadius + knobGap + knobRadius) + centerX);
                // Knob centre from its angle: sin for x and −cos for y, so angle 0 is straight up.
                float endKnobY = (float) (centerY - (Math.cos((double) endAngle)) * (innerRadius + knobGap + knobRadius));
                // 触摸点到结束滚定点中心的距离
                float disEnd = (float) Math.sqrt(Math.pow(tellRangeY - endKnobY, 2.0) + Math.pow(tellRange - endKnobX, 2.0));
                // A touch counts as a hit within 1.5 knob radii of the centre, 24dp with the
                // defaults.
                float kMaxOffsetXY = knobRadius * 1.5f;
                //  判断是否点中结束滚定点
                if (disEnd <= kMaxOffsetXY && this.isEnabled()) {
                    touchAngle(event.getX(), event.getY());
                    //设置结束点滚动点被按下状态
                    endHandleDragging = true;
                    // Starting point for the per-move angle differences.
                    lastTouchAngle = touchAngle(event.getX(), event.getY());
                } else {
                    float size = knobRadius * 1.5f;
                    float startHandleDraggingX = event.getX();
                    float startHandleDraggingY = event.getY();
                    // 起始滚定点的中心坐标
                    float startHandleDraggingDis = (float) (Math.sin((double) startAngle) * (innerRadius + knobGap + knobRadius) + centerX);
                    float startHandleDraggingDisY = (float) (centerY - (Math.cos((double) startAngle)) * (innerRadius + knobGap + knobRadius));
                    // 触摸点到起始滚定点中心的距离
                    float startHandleDragged = (float) Math.sqrt(
                            Math.pow(startHandleDraggingY - startHandleDraggingDisY, 2.0) +
                                    Math.pow(startHandleDraggingX - startHandleDraggingDis, 2.0)
                    );
                    //  判断是否点中起始滚定点
                    if (startHandleDragged <= size && this.isEnabled()) {
                        touchAngle(event.getX(), event.getY());
                        //设置起始点滚动点被按下状态
                        startHandleDragging = true;
                        // Start knob grabbed; later moves rotate startAngle.
                        lastTouchAngle = touchAngle(event.getX(), event.getY());
                    } else {
                        float x2 = event.getX();
                        float y2 = event.getY();
                        // Neither knob was hit; distance from the centre decides whether the touch
                        // is on the band.
                        float distance = (float) Math.sqrt(Math.pow(y2 - centerY, 2.0) + Math.pow(x2 - centerX, 2.0));
                        // 检查是否在环的范围内
                        float ringOuterBoundary = strokeWidth / 2 + innerRadius + knobGap + knobRadius;
                        float ringInnerBoundary = innerRadius + knobGap + knobRadius - strokeWidth / 2;
                        // With the default sizes this band is 95–127dp from the centre:
                        // strokeWidth wide, centred on the arc radius. It is reached only when
                        // neither knob was hit.
                        boolean isInRing = distance >= ringInnerBoundary && distance <= ringOuterBoundary;
                        // A press on the band moves the whole period while keeping its length.
                        if (isInRing && this.isEnabled()) {
                            touchAngle(event.getX(), event.getY());
                            // 设置整环拖动的状态
                            ringDragging = true;
                            // Starting point for the per-move angle differences.
                            lastTouchAngle = touchAngle(event.getX(), event.getY());
                            float x3 = event.getX();
                            float y3 = event.getY();
                            float dx3 = x3 - centerX;
                            Math.toDegrees(Math.atan2(y3 - centerY, dx3));
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only one drag mode is active per gesture, tested in the order end, start, band.
                // A move with none active lets the parent intercept again.
                if (endHandleDragging && isEnabled()) {
                    float currentAngle = touchAngle(event.getX(), event.getY());
                    float delta;
                    // 计算滚动偏移量，处理跨越0度（300°~360° 与 0°~60°之间）的情况
                    if (currentAngle >= 5.235987755982988 && currentAngle <= 2 * Math.PI
                            && lastTouchAngle >= 0f && lastTouchAngle <= 1.0471975511965976
                    ) {
                        // The finger crossed 3 o'clock counter-clockwise: the last angle was in
                        // 0–60°, the new one in 300–360°. Example: last 10°, now 350° gives 350 −
                        // 360 − 10 = −20° instead of +340°.
                        delta = (float) (currentAngle - 2 * Math.PI + (0f - lastTouchAngle));
                    }else if(
                            lastTouchAngle >= 5.235987755982988 && lastTouchAngle <= 2 * Math.PI
                                    &&
                            currentAngle >= 0f && currentAngle <= 1.0471975511965976
                    ){
                        // The crossing in the clockwise direction. Example: last 350°, now 10°
                        // gives 360 − 350 + 10 = +20°.
                        delta = (float) (2 * Math.PI - lastTouchAngle + currentAngle);
                    }else{
                        // No crossing of 3 o'clock: plain difference. Moves of more than 60°
                        // between events near the crossing are not corrected.
                        delta = currentAngle - lastTouchAngle;
                    }
                    // 偏移量乘以0.85降低灵敏度
                    this.consumedAngle += delta;
                    // The knob follows at 85% of the finger's travel: a 40° finger move since the
                    // press shifts the knob 34°.
                    endAngle = consumedAngle * 0.85f + endAngleAtDown;

                    // Keeps the angle at or below 2π; e.g. 380° becomes 20°.
                    if (endAngle > 2 * Math.PI) {
                        endAngle = (float) (endAngle % (2 * Math.PI));
                    }
                    // 防止角度变为负值
                    if (endAngle < -2 * Math.PI) {
                        // Large negative sums are folded back into range; a small negative angle
                        // such as −10° becomes 350°.
                        endAngle = (float) ((endAngle % (2 * Math.PI)) + 2 * Math.PI);
                    } else if (endAngle < 0) {
                        endAngle = (float) (endAngle + 2 * Math.PI);
                    }
                    // start + sweep stays under 360° only when the period does not cross 12
                    // o'clock (start ≤ end), which selects the branch below.
                    float startDegrees;
                    float sweepDegrees;
                    if (startAngle > endAngle) {
                        startDegrees = (float) Math.toDegrees(startAngle);
                        sweepDegrees = (float) (Math.toDegrees(endAngle) + (Math.toDegrees(2 * Math.PI) - Math.toDegrees(startAngle)));
                    } else {
                        startDegrees = (float) Math.toDegrees(startAngle);
                        sweepDegrees = (float) (Math.toDegrees(endAngle) - Math.toDegrees(startAngle));
                    }
                    // 起始点和终点的间隔限制在15°（1小时）到300°（20小时）之间，超出时推动起始点
                    if (startDegrees + sweepDegrees < 360f) {
                        // Without wrap the gap is simply end − start. It must stay between 15° (1
                        // hour) and 300° (20 hours); a violation drags the start knob along with
                        // the end knob.
                        double gap = endAngle - startAngle;
                        // Too long: the start follows at 300° behind the end.
                        if (gap > 5.235987755982988) {
                            startAngle = (float) (endAngle - 5.235987755982988);
                        } else if (gap < 0.2617993877991494) {
                            // Too short: the start is placed 15° behind the end, wrapping below 0.
                            // Example: end 10° gives −5°, stored as 360 − (15 − 10) = 355°.
                            double minStart = (double) endAngle - 0.2617993877991494;
                            startAngle = (float) (minStart < 0.0 ? 2 * Math.PI - (0.2617993877991494 - endAngle) : minStart);
                        }
                    } else {
                        // The period crosses 12 o'clock, so the gap is 360 − start + end.
                        double gap = 2 * Math.PI - startAngle + endAngle;
                        if (gap > 5.235987755982988) {
                            // Too long: the start is set 300° behind the end. Example: start 40°,
                            // end 10° (gap 330°) gives rest 290 and start 70°, a gap of exactly
                            // 300°.
                            double rest = 5.235987755982988 - endAngle;
                            startAngle = (float) (rest >= 0.0 ? 2 * Math.PI - rest : -rest);
                        } else if (gap < 0.2617993877991494) {
                            // Too short: e.g. end 5°, start 355° (gap 10°) gives start 360 − (15 −
                            // 5) = 350°.
                            startAngle = (float) (2 * Math.PI - (0.2617993877991494 - endAngle));
                        }
                    }
                    // Next move measures its delta from here.
                    lastTouchAngle = currentAngle;
                    // 触发重绘
                    invalidate();
                } else if (startHandleDragging && isEnabled()) {
                    // Mirror of the end-knob case: the start knob moves and a violated 1–20 hour
                    // limit drags the end knob.
                    float currentAngle = touchAngle(event.getX(), event.getY());
                    float delta2;
                    // 计算滚动偏移量，处理跨越0度（300°~360° 与 0°~60°之间）的情况
                    if (currentAngle >= 5.235987755982988 && currentAngle <= 2 * Math.PI
                        && lastTouchAngle >= 0f && lastTouchAngle <= 1.0471975511965976
                    ) {
                        // Same crossing correction at 3 o'clock as for the end knob.
                        delta2 = (float) (currentAngle - 2 * Math.PI + (0f - lastTouchAngle));
                    }else if(
                            lastTouchAngle >= 5.235987755982988 && lastTouchAngle <= 2 * Math.PI
                        &&
                            currentAngle >= 0f && currentAngle <= 1.0471975511965976
                        ){
                        delta2 = (float) (2 * Math.PI - lastTouchAngle + currentAngle);
                    }else{
                        delta2 = currentAngle - lastTouchAngle;
                    }
                    // 偏移量乘以0.85降低灵敏度
                    this.consumedAngle += delta2;
                    // 85% of the finger's accumulated travel, added to the start angle at press
                    // time.
                    startAngle = consumedAngle * 0.85f + startAngleAtDown;

                    // Same folding into [0, 2π] as for the end angle.
                    if (startAngle > 2 * Math.PI) {
                        startAngle = (float) (startAngle % (2 * Math.PI));
                    }
                    // 防止角度变为负值
                    if (startAngle < -2 * Math.PI) {
                        startAngle = (float) ((startAngle % (2 * Math.PI)) + 2 * Math.PI);
                    } else if (startAngle < 0) {
                        startAngle = (float) (startAngle + 2 * Math.PI);
                    }
                    float startDegrees;
                    float sweepDegrees;
                    if (startAngle > endAngle) {
                        startDegrees = (float) Math.toDegrees(startAngle);
                        sweepDegrees = (float) (Math.toDegrees(endAngle) + (Math.toDegrees(2 * Math.PI) - Math.toDegrees(startAngle)));
                    } else {
                        startDegrees = (float) Math.toDegrees(startAngle);
                        sweepDegrees = (float) (Math.toDegrees(endAngle) - Math.toDegrees(startAngle));
                    }
                    // 起始点和终点的间隔限制在15°（1小时）到300°（20小时）之间，超出时推动结束点
                    if (startDegrees + sweepDegrees < 360f) {
                        // No wrap: the gap is end − start.
                        double gap = endAngle - startAngle;
                        if (gap < 0.2617993877991494) {
                            // Too short: the end goes 15° ahead of the start, wrapping past 360°.
                            // Example: start 350° gives 365°, stored as 15 − (360 − 350) = 5°.
                            double minEnd = (double) startAngle + 0.2617993877991494;
                            endAngle = (float) (minEnd > 2 * Math.PI ? 0.2617993877991494 - (2 * Math.PI - startAngle) : minEnd);
                        } else if (gap > 5.235987755982988) {
                            // Too long: the end is capped 300° ahead of the start.
                            endAngle = (float) (startAngle + 5.235987755982988);
                        }
                    } else {
                        double restToFull = 2 * Math.PI - startAngle;
                        // Wrapped: the gap is the part after the start up to 360° plus the end
                        // angle.
                        double gap = endAngle + restToFull;
                        if (gap < 0.2617993877991494) {
                            // Too short: e.g. start 355°, end 2° (gap 7°) gives end 15 − 5 = 10°.
                            endAngle = (float) (0.2617993877991494 - restToFull);
                        } else if (gap > 5.235987755982988) {
                            // Too long: e.g. start 100°, end 50° (gap 310°) gives maxEnd 400° >
                            // 360°, so the end becomes 300 − 260 = 40°, a gap of exactly 300°.
                            double maxEnd = startAngle + 5.235987755982988;
                            if (!(maxEnd <= 2 * Math.PI)) {
                                double wrappedEnd = 5.235987755982988 - restToFull;
                                if (!(wrappedEnd < 0.0)) {
                                    maxEnd = wrappedEnd;
                                }
                            }
                            endAngle = (float) maxEnd;
                        }
                    }
                    // Next move measures its delta from here.
                    lastTouchAngle = currentAngle;
                    invalidate();
                } else if (ringDragging && isEnabled()) {
                    // Band drag: the finger rotates the end angle exactly as in the end-knob case,
                    // then the start is rebuilt so the period length stays the same.
                    float currentAngle = touchAngle(event.getX(), event.getY());
                    float delta2;
                    if (currentAngle >= 5.235987755982988 && currentAngle <= 2 * Math.PI
                            && lastTouchAngle >= 0f && lastTouchAngle <= 1.0471975511965976
                    ) {
                        delta2 = (float) (currentAngle - 2 * Math.PI + (0f - lastTouchAngle));
                    }else if(
                            lastTouchAngle >= 5.235987755982988 && lastTouchAngle <= 2 * Math.PI
                                    &&
                                    currentAngle >= 0f && currentAngle <= 1.0471975511965976
                    ){
                        delta2 = (float) (2 * Math.PI - lastTouchAngle + currentAngle);
                    }else{
                        delta2 = currentAngle - lastTouchAngle;
                    }
                    // 偏移量乘以0.85降低灵敏度，整环拖动时移动结束点
                    this.consumedAngle += delta2;
                    // 85% scaling and folding as in the end-knob case.
                    endAngle = consumedAngle * 0.85f + endAngleAtDown;

                    if (endAngle > 2 * Math.PI) {
                        endAngle = (float) (endAngle % (2 * Math.PI));
                    }
                    // 防止角度变为负值
                    if (endAngle < -2 * Math.PI) {
                        endAngle = (float) ((endAngle % (2 * Math.PI)) + 2 * Math.PI);
                    } else if (endAngle < 0) {
                        endAngle = (float) (endAngle + 2 * Math.PI);
                    }

                    // Same angle-to-time conversion and 5-minute snapping as in onDraw.
                    float newTotalMinutes = (this.endAngle * 1440) / (float) (2 * Math.PI);
                    int newHour = (int) (newTotalMinutes / 60);
                    int mm = (int) ((newTotalMinutes % 60) + 0.5);
                    int newMinute = (mm % 5 != 0) ?
                            ((mm % 5 == 1 || mm % 5 == 2) ? mm - (mm % 5) : (mm - (mm % 5)) + 5) : mm;
                    if (newMinute == 60) {
                        newHour++;
                        newMinute = 0;
                    }
                    if (newHour == 24) {
                        newHour = 0;
                    }

                    // 保持原有时长，根据新的结束时间计算起始时间
                    int newEndTotalMinutes = newHour * 60 + newMinute;
                    // These are the snapped times written by the previous onDraw, so the length
                    // kept is the last drawn one.
                    int oldStartTotalMinutes = this.startHour * 60 + this.startMinute;
                    int oldEndTotalMinutes = this.endHour * 60 + this.endMinute;

                    // Length with midnight wrap. Example: 23:00→07:00 gives 1440 − 1380 + 420 =
                    // 480 minutes.
                    int oldDuration = oldStartTotalMinutes > oldEndTotalMinutes ?
                            1440 - oldStartTotalMinutes + oldEndTotalMinutes :
                            oldEndTotalMinutes - oldStartTotalMinutes;

                    // Example: a new end of 07:30 (450) gives 450 − 480 = −30, which becomes 1410
                    // (23:30). A result of exactly 0 also becomes 1440, i.e. 2π, which onDraw
                    // reads as 0:00.
                    int newStartTotalMinutes = newEndTotalMinutes - oldDuration;
                    if (newStartTotalMinutes <= 0) {
                        newStartTotalMinutes += 1440;
                    }

                    // The start angle is set from whole minutes, so the start lands on the same
                    // 5-minute grid as the snapped end.
                    float intervalRatio = (float) newStartTotalMinutes * 1.0f / 1440;
                    this.startAngle = (float) (2 * Math.PI * intervalRatio);
                    // Next move measures its delta from here.
                    lastTouchAngle = currentAngle;
                    invalidate();
                } else {
                    // 不拦截点击事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //回到正常状态
                endHandleDragging = false;
                startHandleDragging = false;
                ringDragging = false;
                lastTouchAngle = 0;
                consumedAngle = 0;
                break;

            default:
                break;
        }
        // Every event is consumed, even a press that hit nothing, so the view keeps receiving the
        // rest of each gesture.
        return true;
    }
}
