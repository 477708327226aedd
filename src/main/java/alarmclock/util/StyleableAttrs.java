package alarmclock.util;

import com.hihonor.deskclock.R;

/**
 * The attribute arrays that the app's custom views pass to obtainStyledAttributes. Each view reads
 * only index 0 of its array.
 */
public final class StyleableAttrs {
    /**
     * DigitalClockColonView: colon style, 6, 7 or 8.
     */
    public static final int[] colonStyleable = R.styleable.DigitalClockColonView;

    /**
     * DigitalClockDate and DigitalClockScaleView: widget style, 7 or 8.
     */
    public static final int[] CLOCK_WIDGET_ATTRS = R.styleable.DigitalClockWidget;

    /**
     * MediumCardClockView: clock style.
     */
    public static final int[] styleableAttrs = R.styleable.MediumCardClockView;

    /**
     * MediumScaleDigitalClockHourMinuteView: text style, 0 for the hour and 1 for the minute.
     */
    public static final int[] MEDIUM_SCALE_CLOCK = R.styleable.MediumScaleDigitalClockHourMinuteView;

    /**
     * SmallOrangeDigitalClock: clock style.
     */
    public static final int[] SMALL_ORANGE_DIGITAL_CLOCK = R.styleable.SmallOrangeDigitalClock;

    /**
     * SmallOrangeDigitalClockHourMinuteView: text style, 0 for the hour and 1 for the minute.
     */
    public static final int[] HOUR_MINUTE_VIEW = R.styleable.SmallOrangeDigitalClockHourMinuteView;

    /**
     * WidgetBackgroundLayout: background style, 4 or 5.
     */
    public static final int[] WIDGET_BACKGROUND_LAYOUT = R.styleable.WidgetBackgroundLayout;

    /**
     * CoverTextView: display mode, 0 for the cover text.
     */
    public static final int[] attrs = R.styleable.CoverTextView;

    /**
     * PortBallFrameView and PortBallHorizontalFrameView: a dimension (the ball radius, the arrow
     * padding).
     */
    public static final int[] PORT_BALL_ATTRS = R.styleable.PortBallFrameView;

    private StyleableAttrs() {
    }
}
