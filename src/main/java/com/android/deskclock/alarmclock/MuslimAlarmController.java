/*
 * Runs the Muslim prayer-alarm mode of the alarm screen, or of the outside-screen clock when built
 * from that activity. It shows or hides the sub-tabs, the header and the mosque and qibla buttons,
 * keeps status and tab choice in MuslimUtils preferences, and switches the floating action button
 * between adding alarms and the MapJumpClickListener. enableMuslimAlarm and bindView build views
 * through initViews and register a location-mode receiver. disableMuslimAlarm reverses this: it
 * deletes the stored Muslim alarms, cancels their notifications and the scheduled data update, and
 * stops the services. The mode flag is static, so all controllers and the package's listeners
 * share it, and release undoes what bindView registered.
 */
package com.android.deskclock.alarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.android.alarmclock.MuslimClockService;
import com.android.deskclock.AlarmReceiver;
import com.android.outscreen.activity.OutsideScreenClockActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwimagebutton.widget.HwImageButton;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwfloatingactionbutton.widget.HwFloatingActionButton;
import com.hihonor.uikit.phone.hwradiobutton.widget.HnRadioGroup;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import alarmutil.AlarmHostManager;

import java.util.Calendar;

import app.util3.DeskUtils;
import app.util3.Logger2;
import widget.WidgetManager;

public final class MuslimAlarmController {
    /**
     * Shared by every instance; 1 means enabled for isMuslimEnabled, and disableMuslimAlarm resets
     * it to 0. The listeners change it through setMuslimMode.
     */
    private static int muslimMode;
    private AlarmClock alarmClock;
    private Context context;
    private HwFloatingActionButton fab;
    private View muslimHeader;
    private HwTextView updateTimeView;
    private boolean enabled = false;
    private int muslimStatus = 0;
    /**
     * Created once per controller, so register and unregister always pass the same receiver
     * object.
     */
    private final BroadcastReceiver locationReceiver = new AlarmActionReceiver(1, this);
    /**
     * Guards registerLocationReceiver against registering twice. release and disableMuslimAlarm
     * clear it after unregistering.
     */
    private boolean locationReceiverRegistered = false;
    private LinearLayout noLocationView;
    private View rootView;
    private LinearLayout buttonLayout;
    private HwImageButton mosqueButton;
    private HwImageButton qiblaButton;
    private View subTabLayoutRoot;
    private HnRadioGroup subTabGroup;
    private LinearLayout toolbarRight;
    private AlarmClockUpgradeCallback backgroundUpgradeCallback;
    /**
     * Set by setPaused. While true, updateTimeText keeps the update-time line hidden.
     */
    private boolean paused = false;
    private OutsideScreenClockActivity outsideScreenActivity;
    private Boolean isOutsideScreen = false;

    /**
     * With a null AlarmClock every field keeps its default, so context stays null and most public
     * methods return early.
     */
    public MuslimAlarmController(AlarmClock alarmClock, AlarmClockUpgradeCallback callBack) {
        if (alarmClock == null) {
            return;
        }
        this.context = alarmClock.getActivity();
        this.alarmClock = alarmClock;
        this.backgroundUpgradeCallback = callBack;
    }

    /**
     * Uses the application context rather than the activity. The isOutsideScreen flag makes
     * bindView skip initViews and wire only the tab group.
     */
    public MuslimAlarmController(OutsideScreenClockActivity activity) {
        if (activity == null) {
            return;
        }
        this.context = activity.getApplicationContext();
        this.outsideScreenActivity = activity;
        this.isOutsideScreen = true;
    }

    // Static accessors used by the listener classes of this package.
    static HwFloatingActionButton getFab(MuslimAlarmController controller) {
        return controller.fab;
    }

    static AlarmClock getAlarmClock(MuslimAlarmController controller) {
        return controller.alarmClock;
    }

    static AlarmClock.BackgroundUpgradeCallBack getUpgradeCallback(MuslimAlarmController controller) {
        return controller.backgroundUpgradeCallback;
    }

    static Context getContext(MuslimAlarmController controller) {
        return controller.context;
    }

    /**
     * On the main screen this is the AlarmClock's activity; otherwise it is the outside-screen
     * activity, which is null when the main constructor was used.
     */
    static Activity getActivity(MuslimAlarmController controller) {
        return controller.alarmClock != null ? controller.alarmClock.getActivity()
                : controller.outsideScreenActivity;
    }

    static View getMuslimHeader(MuslimAlarmController controller) {
        return controller.muslimHeader;
    }

    static Boolean getOutsideScreenFlag(MuslimAlarmController controller) {
        return controller.isOutsideScreen;
    }

    static LinearLayout getButtonLayout(MuslimAlarmController controller) {
        return controller.buttonLayout;
    }

    static OutsideScreenClockActivity getOutsideScreenActivity(MuslimAlarmController controller) {
        return controller.outsideScreenActivity;
    }

    static void refreshButtonVisibility(MuslimAlarmController controller) {
        controller.updateButtonVisibility();
    }

    static int getMuslimMode() {
        return muslimMode;
    }

    static void setMuslimMode(int mode) {
        muslimMode = mode;
    }

    /**
     * The alarm and its position travel as intent extras. A null activity does nothing, and a
     * missing activity is only logged.
     */
    public static void startMuslimAlarmRingActivity(Alarm alarm, int position, Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(activity, SetMuslimAlarmRingActivity.class);
            intent.putExtra("intent.extra.alarm", alarm);
            intent.putExtra("extra_muslim_alarm_position", position);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.d("MuslimClock", "cannot find SetMuslimAlarmRingActivity.class");
        }
    }

    /**
     * In landscape (foldables excluded), the sub-tab layout is inflated and added to the toolbar's
     * right side, and the header comes from the root view. Otherwise both come from the root
     * layout's sub-tab container. The fab must already be set through setFab, because this method
     * hides it on every path.
     */
    private void initViews(View rootView) {
        int tabId;
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (DeskUtils.isLandscapeExcludingFoldable(context)) {
            this.muslimHeader = rootView.findViewById(R.id.muslim_header);
            this.subTabLayoutRoot = LayoutInflater.from(context).inflate(R.layout.muslim_whole, null);
            this.toolbarRight = (LinearLayout) rootView.findViewById(R.id.hwtoolbar_right);
            this.toolbarRight.setGravity(Gravity.CENTER_HORIZONTAL);
            this.toolbarRight.addView(this.subTabLayoutRoot);
        } else {
            this.subTabLayoutRoot = rootView.findViewById(R.id.subTab_layout_root);
            this.muslimHeader = this.subTabLayoutRoot.findViewById(R.id.muslim_header);
        }
        this.muslimHeader.setVisibility(View.VISIBLE);
        this.updateTimeView = (HwTextView) this.muslimHeader.findViewById(R.id.muslim_alarms_update_time);
        this.noLocationView = (LinearLayout) this.muslimHeader.findViewById(R.id.no_location);
        this.noLocationView.setOnClickListener(new LocationPermissionClickListener(this));
        this.rootView = rootView;
        if (this.backgroundUpgradeCallback != null) {
            this.backgroundUpgradeCallback.onBackgroundUpdate(true);
        }
        this.fab.setVisibility(View.GONE);
        this.buttonLayout = (LinearLayout) rootView.findViewById(R.id.muslim_button_layout);
        if (this.buttonLayout != null) {
            this.mosqueButton = (HwImageButton) this.buttonLayout.findViewById(R.id.muslim_mosque);
            this.qiblaButton = (HwImageButton) this.buttonLayout.findViewById(R.id.muslim_qibla);
            this.buttonLayout.setVisibility(View.VISIBLE);
        }
        TabCheckedChangeListener tabCheckedChangeListener = new TabCheckedChangeListener(this);
        this.subTabGroup = (HnRadioGroup) this.subTabLayoutRoot.findViewById(R.id.subTab_layout);
        this.subTabGroup.setVisibility(View.VISIBLE);
        this.subTabGroup.setOnCheckedChangeListener(tabCheckedChangeListener);
        // Stored true means the normal tab is checked and false means the Muslim tab.
        // enableMuslimAlarm saves false just before calling here, so enabling always opens on the
        // Muslim tab.
        boolean showNormalTab = MuslimUtils.getBooleanPref(context, "muslim_layout_muslim_tab");
        if (showNormalTab) {
            tabId = R.id.rb_normal;
        } else {
            tabId = R.id.rb_muslim;
        }
        this.subTabGroup.check(tabId);
        // In portrait the header is looked up again and widened by the display safe insets. For
        // example, a left padding of 16 with a left inset of 40 becomes 56, and top and bottom
        // stay unchanged.
        if (!DeskUtils.isLandscapeExcludingFoldable(context)) {
            this.muslimHeader = rootView.findViewById(R.id.muslim_header);
            if (this.muslimHeader == null) {
                Logger2.e("MuslimClock", "fitHeaderViewDisplaySafeInsets -> mHeaderView is null");
                return;
            }
            Rect insets = DeskUtils.getDisplaySafeInsets();
            this.muslimHeader.setPadding(this.muslimHeader.getPaddingLeft() + insets.left, this.muslimHeader.getPaddingTop(), this.muslimHeader.getPaddingRight() + insets.right, this.muslimHeader.getPaddingBottom());
            Logger2.d("MuslimClock", "MuslimClock fitHeaderViewDisplaySafeInsets done");
        }
    }

    /**
     * Picks one of two layouts. Without prayer-assistant support, the fab becomes the mosque entry
     * with its own tint and map listener, and the button row is hidden. With support, the fab is
     * hidden and the row's mosque and qibla buttons get listeners. It does nothing until both fab
     * and context are set.
     */
    private void updateButtonVisibility() {
        if (this.fab == null) {
            return;
        }
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (!MuslimUtils.isSupportPrayerAssistant(context)) {
            this.fab.setVisibility(View.VISIBLE);
            if (this.buttonLayout != null) {
                this.buttonLayout.setVisibility(View.GONE);
            }
            this.fab.setImageDrawable(context.getResources().getDrawable(R.drawable.muslim_mosque));
            this.fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.muslim_background_color)));
            this.fab.setOnClickListener(new MapJumpClickListener(this));
            return;
        }
        this.fab.setVisibility(View.GONE);
        if (this.buttonLayout != null) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            if (this.mosqueButton != null) {
                this.mosqueButton.setOnClickListener(new MapJumpClickListenerSecond(this));
            }
            if (this.qiblaButton != null) {
                this.qiblaButton.setOnClickListener(new PermanentPageClickListener());
            }
        }
    }

    /**
     * Reads only the static flag, not the stored muslim_status preference.
     */
    public static boolean isMuslimEnabled() {
        return muslimMode == 1;
    }

    private void registerLocationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.location.MODE_CHANGED");
        Context context = this.context;
        if (context != null && !this.locationReceiverRegistered) {
            // The receiver only listens for location mode changes.
            context.registerReceiver(this.locationReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            this.locationReceiverRegistered = true;
        }
    }

    /**
     * Rescales the margins and padding the view currently has through getDensityAdjustedPx. An
     * HwTextView gets its top, start and end margins and all four paddings rescaled, while a
     * LinearLayout gets only its top margin. Views of other types, or views whose params are not
     * LinearLayout.LayoutParams, are left as they are.
     */
    private static void setDefaultDpiViewSize(View view) {
        LinearLayout.LayoutParams layoutParams = null;
        if (view == null) {
            return;
        }
        if (view instanceof HwTextView) {
            HwTextView hwTextView = (HwTextView) view;
            if (hwTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) hwTextView.getLayoutParams();
            } else {
                layoutParams = null;
            }
            if (layoutParams == null) {
                return;
            }
            layoutParams.topMargin = DeskUtils.getDensityAdjustedPx(layoutParams.topMargin);
            layoutParams.setMarginStart(DeskUtils.getDensityAdjustedPx(layoutParams.getMarginStart()));
            layoutParams.setMarginEnd(DeskUtils.getDensityAdjustedPx(layoutParams.getMarginEnd()));
            hwTextView.setPaddingRelative(DeskUtils.getDensityAdjustedPx(hwTextView.getPaddingStart()), DeskUtils.getDensityAdjustedPx(hwTextView.getPaddingTop()), DeskUtils.getDensityAdjustedPx(hwTextView.getPaddingEnd()), DeskUtils.getDensityAdjustedPx(hwTextView.getPaddingBottom()));
            return;
        }
        if (!(view instanceof LinearLayout)) {
            Logger2.verbose("MuslimClock", "setDefaultDpiViewSize else run");
            return;
        }
        LinearLayout linearLayout = (LinearLayout) view;
        if (linearLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        }
        if (layoutParams == null) {
            return;
        }
        layoutParams.topMargin = DeskUtils.getDensityAdjustedPx(layoutParams.topMargin);
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The order matters. The UI and flags are reset first, then the ringing and reminder
     * notifications are cleared, then the alarm rows are deleted, and only after that are alerts
     * recomputed and the background work stopped.
     */
    public final void disableMuslimAlarm() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        Logger2.d("MuslimClock", "setMuslimAlarmDisable");
        // Saving true makes the normal tab the default the next time the tabs are shown.
        MuslimUtils.saveBoolean(context, "muslim_layout_muslim_tab", true);
        context.unregisterReceiver(this.locationReceiver);
        this.locationReceiverRegistered = false;
        this.subTabGroup.clearCheck();
        this.subTabGroup.setVisibility(View.GONE);
        this.muslimHeader.setVisibility(View.GONE);
        muslimMode = 0;
        this.fab.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_compose));
        this.fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.magic_accent)));
        this.fab.setOnClickListener(new AddAlarmClickListener(this));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.cancel(2183);
            notificationManager.cancel(2185);
        }
        MuslimUtils.dealAdvanceRemindNotifications(context, true);
        int ringingHour = MuslimUtils.getIntPref(context, "ringing_muslim_hour");
        int ringingMinute = MuslimUtils.getIntPref(context, "ringing_muslim_minute");
        Logger2.d("MuslimClock", "removeMuslimNotification hourSave：" + ringingHour + "minuteSave:" + ringingMinute);
        // -1 from either preference means no Muslim alarm is recorded as ringing, so the lookup is
        // skipped.
        if (ringingHour != -1 && ringingMinute != -1) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                Cursor cursor = null;
                try {
                    // With hour 5 and minute 12, the selection reads "alarmtype =? AND hour=5 AND
                    // minutes=12 AND enabled=1" with the argument "1". Each matching enabled
                    // Muslim alarm has its notification closed before the ringing record is
                    // cleared.
                    cursor = contentResolver.query(Alarm.Columns.CONTENT_URI, null, "alarmtype =? AND hour=" + ringingHour + " AND minutes=" + ringingMinute + " AND enabled=1", new String[]{String.valueOf(1)}, null);
                    if (cursor != null) {
                        // The cursor is placed on the first row and then advanced once per counted
                        // row, so each row builds exactly one Alarm.
                        cursor.moveToFirst();
                        int count = cursor.getCount();
                        Logger2.d("MuslimClock", "removeMuslimNotification count：" + count);
                        for (int i = 0; i < count; i++) {
                            Alarm alarm = new Alarm(cursor);
                            AlarmReceiver.closeAlarmNotification(context, AlarmHostManager.getInstance(), alarm);
                            Logger2.info("MuslimClock", "removeRingingMuslimOtherNotification close id：" + alarm.getId());
                            cursor.moveToNext();
                        }
                    }
                    // Runs only when the query and loop finish without throwing; an exception
                    // skips it and is logged.
                    MuslimUtils.clearRingingMuslim(context, ringingHour, ringingMinute);
                } catch (SQLException e) {
                    Logger2.info("MuslimClock", "removeMuslimNotification use database SQLException");
                } catch (RuntimeException e) {
                    Logger2.info("MuslimClock", "removeMuslimNotification use database exception");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        Logger2.d("MuslimClock", "deleteMuslimClock delete");
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            try {
                // Deletes every row with alarmtype 1, whether it is enabled or not.
                contentResolver.delete(Alarm.Columns.CONTENT_URI, "alarmtype = ?", new String[]{String.valueOf(1)});
            } catch (IllegalArgumentException e) {
                Logger2.info("MuslimClock", "can not delete");
            }
        }
        // Must follow the delete, so the next alert and the prayer reminder are computed without
        // the removed Muslim alarms.
        Alarms.setNextAlert(context);
        MuslimUtils.updateAdvanceRemindAlarm(context);
        Object systemService = context.getSystemService("alarm");
        AlarmManager alarmManager = null;
        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        }
        // The PendingIntent is rebuilt with the same component, action and request code 0.
        // AlarmManager.cancel matches it against the scheduled update that way.
        Intent intent = new Intent(context, MuslimDataService.class);
        intent.setAction("com.hihonor.deskclock.update_muslim_data");
        PendingIntent updateIntent = PendingIntent.getForegroundService(context, 0, intent, 201326592);
        if (alarmManager != null) {
            alarmManager.cancel(updateIntent);
        }
        MuslimUtils.saveBoolean(context, "muslim_zero_action", false);
        context.stopService(new Intent(context, MuslimDataService.class));
        // MuslimClockService is stopped only when MuslimUtils reports a Muslim widget.
        if (MuslimUtils.hasAnyMuslimWidget(context, true)) {
            context.stopService(new Intent(context, MuslimClockService.class));
        }
        WidgetManager.getInstance();
        WidgetManager.setWidgetEnabledFlag(context, false);
        // The on-screen restore runs only when views were bound; otherwise only the stored state
        // and services are changed.
        if (this.rootView != null) {
            if (this.backgroundUpgradeCallback != null) {
                this.backgroundUpgradeCallback.onBackgroundUpdate(false);
            }
            this.fab.setVisibility(View.VISIBLE);
            if (this.buttonLayout != null) {
                this.buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors disableMuslimAlarm. It saves the Muslim tab as the default, builds the views,
     * registers the receiver, stores status 1, starts the data service and turns on the widgets.
     * The fab must be set first, because both initViews and this method hide it.
     */
    public final void enableMuslimAlarm(View view) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        MuslimUtils.saveBoolean(context, "muslim_layout_muslim_tab", false);
        initViews(view);
        registerLocationReceiver();
        MuslimUtils.saveInt(context, "muslim_status", 1);
        Intent intent = new Intent(context, MuslimDataService.class);
        MuslimUtils.startForegroundServiceSafely(context.getApplicationContext(), intent);
        WidgetManager.getInstance();
        WidgetManager.setWidgetEnabledFlag(context, true);
        MuslimUtils.enableMuslimWidgets(context);
        if (this.backgroundUpgradeCallback != null) {
            this.backgroundUpgradeCallback.onBackgroundUpdate(true);
        }
        this.fab.setVisibility(View.GONE);
        if (this.buttonLayout != null) {
            // Called only when the button row exists. Without that row, the fab stays hidden even
            // on devices without prayer-assistant support.
            updateButtonVisibility();
        }
    }

    /**
     * Refreshes visibility immediately, so the layout chosen by updateButtonVisibility applies as
     * soon as the row is supplied.
     */
    public final void setButtonLayout(LinearLayout buttonLayout) {
        this.buttonLayout = buttonLayout;
        updateButtonVisibility();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the in-memory status to -1 only; the stored muslim_status preference is not changed.
     */
    public final void resetStatus() {
        this.muslimStatus = -1;
    }

    /**
     * With location off, the success flag is cleared and stored, so the fallback text from
     * getUpdateTimeText is shown and the no-location prompt appears. With location on and a stored
     * success, the current date and time are shown instead. The text is always set, but its view
     * stays hidden while paused.
     */
    public final void updateTimeText(Context context, boolean isLocationEnable) {
        String updateTimeText;
        if (context == null) {
            return;
        }
        boolean updateSuccess;
        if (!isLocationEnable) {
            MuslimUtils.saveBoolean(context, "muslim_update_success", false);
            updateSuccess = false;
        } else {
            updateSuccess = MuslimUtils.getBooleanPref(context, "muslim_update_success");
        }
        if (updateSuccess) {
            updateTimeText = MuslimUtils.getDateTimeText(context, Calendar.getInstance());
        } else {
            updateTimeText = MuslimUtils.getUpdateTimeText(context);
        }
        if (this.updateTimeView != null) {
            this.updateTimeView.setText(updateTimeText);
            this.updateTimeView.setVisibility(this.paused ? View.GONE : View.VISIBLE);
        }
        if (this.noLocationView != null) {
            this.noLocationView.setVisibility(isLocationEnable ? View.GONE : View.VISIBLE);
        }
    }

    public final void hideUpdateTime() {
        if (this.updateTimeView != null) {
            this.updateTimeView.setVisibility(View.GONE);
        }
    }

    public final int getMuslimStatus() {
        return this.muslimStatus;
    }

    /**
     * Fills the policy card. It sets the two provider lines numbered 1 and 2, restores the stored
     * checkbox state, makes the policy phrase a clickable span and routes the close and open
     * buttons to the AlarmClock's click handler. In portrait it also widens four views by the
     * display safe insets.
     */
    public final void bindPolicyView(AlarmClock alarmClock, View view) {
        if (view == null) {
            return;
        }
        HwButton closeButton = (HwButton) view.findViewById(R.id.close_muslim);
        HwButton openButton = (HwButton) view.findViewById(R.id.open_muslim);
        HwTextView providerOneView = (HwTextView) view.findViewById(R.id.muslim_provider_one);
        HwTextView providerTwoView = (HwTextView) view.findViewById(R.id.muslim_provider_two);
        Context context = this.context;
        providerOneView.setText(MuslimUtils.formatWithInt(1, context.getString(R.string.muslim_alarm_provide_one)));
        providerTwoView.setText(MuslimUtils.formatWithInt(2, context.getString(R.string.muslim_alarm_provide_two)));
        HwCheckBox policyCheckBox = (HwCheckBox) view.findViewById(R.id.agree_policy_checkbox);
        policyCheckBox.setChecked(MuslimUtils.getBooleanPref(context, "muslim_policy_status"));
        SpannableString spannableString = new SpannableString(context.getString(R.string.i_agree_muslim_clock_policy, context.getString(R.string.agree_muslim_clock_policy)));
        String linkText = context.getString(R.string.agree_muslim_clock_policy);
        int linkStart = spannableString.toString().indexOf(linkText);
        // The formatted agreement text must contain the link text. Otherwise indexOf returns -1
        // and setSpan throws.
        spannableString.setSpan(new MuslimPolicySpan(this), linkStart, linkText.length() + linkStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        HwTextView agreeTextView = (HwTextView) view.findViewById(R.id.i_agree_policy_textView);
        agreeTextView.setText(spannableString);
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        policyCheckBox.setOnCheckedChangeListener(new MuslimPolicyCheckedListener(this));
        closeButton.setOnClickListener(alarmClock);
        openButton.setOnClickListener(alarmClock);
        // The title is rescaled as well, although it is not found through any other lookup in this
        // method.
        setDefaultDpiViewSize(view.findViewById(R.id.muslim_provider_title));
        setDefaultDpiViewSize(view.findViewById(R.id.muslim_provider_one));
        setDefaultDpiViewSize(view.findViewById(R.id.muslim_provider_two));
        setDefaultDpiViewSize(view.findViewById(R.id.i_agree_policy_linearlayout));
        setDefaultDpiViewSize(view.findViewById(R.id.i_agree_policy_textView));
        setDefaultDpiViewSize(view.findViewById(R.id.muslim_card_button_layout));
        // In landscape (foldables excluded), the safe-inset padding below is not applied.
        if (DeskUtils.isLandscapeExcludingFoldable(context)) {
            return;
        }
        View titleView = (HwTextView) view.findViewById(R.id.muslim_provider_title);
        View providerOne = (HwTextView) view.findViewById(R.id.muslim_provider_one);
        View providerTwo = (HwTextView) view.findViewById(R.id.muslim_provider_two);
        View agreeLayout = (LinearLayout) view.findViewById(R.id.i_agree_policy_linearlayout);
        Rect insets = DeskUtils.getDisplaySafeInsets();
        if (titleView != null) {
            titleView.setPadding(titleView.getPaddingLeft() + insets.left, titleView.getPaddingTop(), titleView.getPaddingRight() + insets.right, titleView.getPaddingBottom());
        }
        if (providerOne != null) {
            providerOne.setPadding(providerOne.getPaddingLeft() + insets.left, providerOne.getPaddingTop(), providerOne.getPaddingRight() + insets.right, providerOne.getPaddingBottom());
        }
        if (providerTwo != null) {
            providerTwo.setPadding(providerTwo.getPaddingLeft() + insets.left, providerTwo.getPaddingTop(), providerTwo.getPaddingRight() + insets.right, providerTwo.getPaddingBottom());
        }
        if (agreeLayout != null) {
            agreeLayout.setPadding(agreeLayout.getPaddingLeft() + insets.left, agreeLayout.getPaddingTop(), agreeLayout.getPaddingRight() + insets.right, agreeLayout.getPaddingBottom());
        }
        Logger2.d("MuslimClock", "MuslimClock fitMuslimCardDisplaySafeInsets done");
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The in-memory status always takes the stored value. A stored -1 is reset to 0, in memory and
     * in storage, when MuslimUtils reports Muslim support. A stored 1 sets enabled to true; no
     * path here sets it back to false.
     */
    public final void loadMuslimStatus() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        int storedStatus = MuslimUtils.getIntPref(context, "muslim_status");
        this.muslimStatus = storedStatus;
        if (MuslimUtils.isMuslimEnabled(context) && this.muslimStatus == -1) {
            this.muslimStatus = 0;
            MuslimUtils.saveInt(context, "muslim_status", 0);
        } else {
            if (storedStatus == 1) {
                this.enabled = true;
                return;
            }
            Logger2.verbose("MuslimClock", "onCreateMuslim mMuslimStatus = " + this.muslimStatus);
        }
    }

    /**
     * On the main screen this delegates to initViews. On the outside screen the root is expected
     * to be the tab group itself: it is shown and wired only when stored status is 1, and hidden
     * otherwise. A root of any other type just gets the receiver.
     */
    public final void bindView(View rootView) {
        this.rootView = rootView;
        if (this.isOutsideScreen.booleanValue()) {
            Context context = this.context;
            int status = MuslimUtils.getIntPref(context, "muslim_status");
            if (rootView instanceof HnRadioGroup) {
                HnRadioGroup tabGroup = (HnRadioGroup) rootView;
                if (status != 1) {
                    tabGroup.setVisibility(View.GONE);
                } else {
                    tabGroup.setVisibility(View.VISIBLE);
                    tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
                    tabGroup.check(MuslimUtils.getBooleanPref(context, "muslim_layout_muslim_tab") ? R.id.rb_normal : R.id.rb_muslim);
                    registerLocationReceiver();
                }
            } else {
                registerLocationReceiver();
            }
        } else {
            initViews(rootView);
        }
        // This runs on every path; a receiver that is already registered is not registered again.
        registerLocationReceiver();
    }

    /**
     * Clears the callback and the two button listeners, so the controller no longer holds
     * references through them. The fab keeps its listener.
     */
    public final void release() {
        Context context = this.context;
        if (context != null && this.locationReceiverRegistered) {
            // Skipped when the receiver is not registered, for example after disableMuslimAlarm.
            context.unregisterReceiver(this.locationReceiver);
            this.locationReceiverRegistered = false;
        }
        if (this.backgroundUpgradeCallback != null) {
            this.backgroundUpgradeCallback = null;
        }
        if (this.mosqueButton != null) {
            this.mosqueButton.setOnClickListener(null);
        }
        if (this.qiblaButton != null) {
            this.qiblaButton.setOnClickListener(null);
        }
    }

    /**
     * An empty stored prayer time means no data has been fetched yet, so the header text is left
     * as it is.
     */
    public final void refreshPrayerTime() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(MuslimUtils.getStringPref(context, "muslim_prayer_time"))) {
            updateTimeText(context, MuslimUtils.isLocationEnabled(context));
        }
    }

    /**
     * Decides from a PLMN whether the Muslim setup must be redone after a SIM change; its first
     * three digits are the mobile country code. Strings shorter than 3 characters, a missing valid
     * MCC configuration, and status 1 or 3 all give false.
     */
    public final boolean shouldResetForPlmn(String plmn) {
        Context context = this.context;
        if (context != null && !TextUtils.isEmpty(plmn) && plmn.length() >= 3) {
            if (!MuslimUtils.hasValidMccConfig(context)) {
                return false;
            }
            int status = MuslimUtils.getIntPref(context, "muslim_status");
            if (status == 1 || status == 3) {
                return false;
            }
            int matchResult = MuslimUtils.getIntPref(context, "muslin_matched");
            String lastMatchedMcc = MuslimUtils.getStringPref(context, "last_matched_mcc");
            Logger2.d("MuslimClock", "curPlmn:" + plmn + ",lastCalculatedMcc:" + lastMatchedMcc + ",lastMatchResult:" + matchResult + ",muslimStatus:" + status);
            // For example, with status 2 and last MCC "123", a PLMN of "99901" gives "999" ≠
            // "123". The SIM-change flag is set, status drops to -1 and policy consent is cleared,
            // so the user must agree again.
            if (status == 2 && !TextUtils.isEmpty(lastMatchedMcc) && !TextUtils.equals(lastMatchedMcc, plmn.substring(0, 3))) {
                MuslimUtils.saveBoolean(context, "sim_change_status", true);
                MuslimUtils.saveInt(context, "muslim_status", -1);
                MuslimUtils.saveBoolean(context, "muslim_policy_status", false);
                return true;
            }
            // The same country as last time needs no action.
            if (!TextUtils.isEmpty(lastMatchedMcc) && plmn.startsWith(lastMatchedMcc)) {
                return false;
            }
            // Status 0 re-runs country matching but never asks for a reset.
            if (status == 0) {
                MuslimUtils.matchMuslimCountry(context);
                return false;
            }
            // Only status -1 with a stored match result of 2 asks for a reset without clearing
            // consent here.
            if (status == -1 && matchResult == 2) {
                MuslimUtils.saveBoolean(context, "sim_change_status", true);
                return true;
            }
        }
        return false;
    }

    /**
     * Must be called before enableMuslimAlarm or bindView on the main screen, because initViews
     * uses the button without a null check.
     */
    public final void setFab(HwFloatingActionButton fab) {
        this.fab = fab;
    }
}
