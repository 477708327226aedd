/*
 * Feeds the page's lap list to a list view, one row per lap, reading the laps, vibrator and
 * context through the page's static accessors. getView builds a row once, with a TextViewGroup
 * holder stored as the view tag, caps the width of the total-time text and pads the row for
 * display insets. On every bind it fills in the interval, the total and the lap number. The
 * interval is colored by comparing its lap value with the largest and smallest values across all
 * laps, so each bind scans the whole list, and resolveColor turns a theme attribute into a color
 * for that step.
 */
package stopwatch;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.deskclock.stopwatch.StopwatchFormatter;
import com.hihonor.android.immersion.Vibetonz;
import com.hihonor.android.widget.card.HnCardGroupCallback;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import alarmclock.util.TextViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;

/**
 * 功能：计次页面适配器
 */

final class LapAdapter extends BaseAdapter implements HnCardGroupCallback {

    private LayoutInflater inflater;

    /**
     * Chooses VISIBLE or INVISIBLE for all three row texts on each bind; INVISIBLE keeps the row's
     * space.
     */
    private boolean visible = true;

    private Activity activity;

    final PanelAccessibilityDelegate page;

    /**
     * The shared vibrator is registered on the page only when vibration is enabled for the page's
     * context; otherwise the page's vibrator is left as it was.
     */
    LapAdapter(PanelAccessibilityDelegate page, Activity activity) {
        super();
        this.page = page;
        inflater = activity.getSystemService(LayoutInflater.class);
        this.activity = activity;
        if (Vibetonz.isVibrateOn(page.getContext())) {
            PanelAccessibilityDelegate.setVibrator(page, Vibetonz.getInstance());
        }
    }

    /**
     * Reads one color attribute from the activity theme. Returns -1 when the activity is null, 0
     * when the attribute holds no color, and 0 when the lookup throws NotFoundException.
     */
    public static int resolveColor(Activity activity, int id) {
        if (activity == null) {
            Logger2.error("StopWatchPage", "setTextColor() context is null.");
            return -1;
        }
        int[] attrID = new int[]{id};
        TypedArray typedArray = null;
        int color = 0x000000;
        try {
            typedArray = activity.getTheme().obtainStyledAttributes(attrID);
            color = typedArray.getColor(0, 0x0000);
            typedArray.recycle();
        } catch (Resources.NotFoundException ex) {
            Logger2.error("StopWatchPage", "notFoundException");
        }

        return color;
    }

    /**
     * Returns the row position, so every row gets its own card group id.
     */
    public int getCardGroupId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null lap list counts as empty.
        if (PanelAccessibilityDelegate.getLaps(page) == null) {
            return 0;
        }
        return PanelAccessibilityDelegate.getLaps(page).size();
    }

    public int getDividerPaddingEnd(int position) {
        return 0;
    }

    public int getDividerPaddingStart(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        int size = getCount();
        // Out-of-range positions yield null, and so does any position when there are no laps.
        if (position < 0 || position >= size) {
            return null;
        }
        return PanelAccessibilityDelegate.getLaps(page).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Activity tempActivity = activity;
        TextViewGroup temp = null;
        // A new row is inflated, its three text views are bound into a holder, and one-time sizing
        // and padding are applied; the view is then tagged so recycled rows skip all of this.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lap_view, parent, false);
            temp = new TextViewGroup();
            temp.setFirstText(convertView.findViewById(R.id.lap_number));
            temp.setSecondText(convertView.findViewById(R.id.lap_time));
            temp.setThirdText(convertView.findViewById(R.id.lap_total));

            //限制总时长文本的最大宽度为可用宽度的2/3
            if (tempActivity == null) {
                Logger2.info("StopWatchPage", "initTimeWidth -> mContext is null");
            } else {
                HwTextView fullTimeTextView = convertView.findViewById(R.id.lap_total);
                RelativeLayout layoutDetail = convertView.findViewById(R.id.list_item_anim);
                if (DeskUtils.isRtlScript(tempActivity)) {
                    layoutDetail.setPadding(layoutDetail.getPaddingStart(), layoutDetail.getPaddingTop(),
                            layoutDetail.getPaddingEnd(), layoutDetail.getPaddingBottom());
                }
                // Both views must exist before sizing; otherwise only a log entry is written.
                if (fullTimeTextView != null && layoutDetail != null) {
                    DisplayMetrics metrics = DeskUtils.getRealDisplayMetrics(tempActivity);
                    if (metrics != null) {
                        // Landscape on non-foldable screens uses heightPixels as the width base.
                        // Example: width 1080 with 24 px start and end padding gives parentWidth
                        // 1032 and textWidth 688.
                        int parentWidth = (DeskUtils.isLandscapeExcludingFoldable(tempActivity) ? metrics.heightPixels
                                : metrics.widthPixels) - layoutDetail.getPaddingStart()
                                - layoutDetail.getPaddingEnd();
                        int textWidth = parentWidth * 2 / 3;
                        Logger2.info("StopWatchPage", "initTimeWidth -> parentWidth = " + parentWidth);
                        Logger2.info("StopWatchPage", "initTimeWidth -> textWidth = " + textWidth);
                        fullTimeTextView.setMaxWidth(textWidth);
                    }
                } else {
                    Logger2.info("StopWatchPage", "initTimeWidth -> fullTimeTextView or layoutDetail is null");
                }
            }

            //非横屏时叠加环幕屏左右内边距
            if (tempActivity == null) {
                Logger2.info("StopWatchPage", "initRingPadding -> context is null");
            } else if (!DeskUtils.isLandscapeExcludingFoldable(tempActivity)) {
                // Outside landscape, the display's left and right safe insets are added to the
                // existing padding; this runs only at inflation, so recycled rows are not padded
                // twice.
                Rect rect = DeskUtils.getDisplaySafeInsets();
                convertView.setPadding(convertView.getPaddingLeft() + rect.left, convertView.getPaddingTop(),
                        convertView.getPaddingRight() + rect.right, convertView.getPaddingBottom());
            }
            convertView.setTag(temp);
        } else {
            // A recycled view without a TextViewGroup tag is returned unbound.
            if (!(convertView.getTag() instanceof TextViewGroup)) {
                return convertView;
            }
            temp = (TextViewGroup) convertView.getTag();
        }

        // Both values come from the same lap; position must be within the list.
        long startTime = Lap.getStartTime(PanelAccessibilityDelegate.getLaps(page).get(position));
        long stopTime = Lap.getStopTime(PanelAccessibilityDelegate.getLaps(page).get(position));
        CharSequence format;

        ArrayList list = new ArrayList();
        // Collects every lap's interval value to find the extremes. Example: values 3000, 5000 and
        // 4000 give max 5000 and min 3000, and the 4000 row uses textColorSecondary. When all
        // values are equal, including a single lap, the max branch wins because it is checked
        // first.
        if (!PanelAccessibilityDelegate.getLaps(page).isEmpty()) {
            for (Lap lap : PanelAccessibilityDelegate.getLaps(page)) {
                list.add(Lap.getStartTime(lap));
            }

            long maxTime = (Long) Collections.max(list);
            long minTime = (Long) Collections.min(list);

            if (startTime == maxTime) {
                int maxId = resolveColor(tempActivity, 33620574);
                temp.getSecondText().setTextColor(maxId);
            } else if (startTime == minTime) {
                int minId = resolveColor(tempActivity, 33620520);
                temp.getSecondText().setTextColor(minId);
            } else {
                int normalId = resolveColor(tempActivity, android.R.attr.textColorSecondary);
                temp.getSecondText().setTextColor(normalId);
            }
        }
        // The interval string resource wraps the formatted lap value, and the same text, passed
        // through formatTimerDuration, becomes the content description.
        format = tempActivity.getResources().getString(R.string.list_stopwatch_Interval,
                StopwatchFormatter.formatTime(startTime, false));
        temp.getSecondText().setText(format);
        temp.getSecondText().setContentDescription(UiUtils.formatTimerDuration(page.getContext(), (String) format));

        format = StopwatchFormatter.formatTime(stopTime, false);
        temp.getThirdText().setText(format);
        temp.getThirdText().setContentDescription(UiUtils.formatTimerDuration(page.getContext(), (String) format));

        DecimalFormat fmt2 = new DecimalFormat("00");
        // Rows count down from the top: with 5 laps, position 0 shows "05" and position 4 shows
        // "01". The "00" pattern pads to two digits but does not truncate, so lap 123 shows "123".
        String numText = fmt2.format(PanelAccessibilityDelegate.getLaps(page).size() - position);
        temp.getFirstText().setText(numText);
        if (visible) {
            temp.getFirstText().setVisibility(View.VISIBLE);
            temp.getSecondText().setVisibility(View.VISIBLE);
            temp.getThirdText().setVisibility(View.VISIBLE);
        } else {
            temp.getFirstText().setVisibility(View.INVISIBLE);
            temp.getSecondText().setVisibility(View.INVISIBLE);
            temp.getThirdText().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
