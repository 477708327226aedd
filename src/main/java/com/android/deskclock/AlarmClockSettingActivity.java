/*
 * Runs the alarm settings screen: the default alarm ringtone, the advance reminder time, gradual
 * ringing, the update check and the scenario switch. onCreate builds the rows, hides the unused
 * groups and registers two observers on global settings, which onDestroy unregisters; onResume
 * refreshes the reminder text and the ringtone row. Listener classes call the static helpers here.
 * For example, requestRingtonePermission either opens a picker or asks for storage permission, and
 * every picker or permission result comes back through handleActivityResult, keyed by request
 * code, which writes the system default alarm ringtone. The ringtonePickerLaunched flag and the
 * static selectedRingtone are the state shared across these calls.
 */
package com.android.deskclock;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.android.deskclock.alarmclock.Alarm;
import com.android.deskclock.alarmclock.AlarmOnClickListener;
import com.android.deskclock.alarmclock.Alarms;
import com.android.deskclock.alarmclock.ClickableNoticeSpan;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwlistpattern.widget.HnMoveSupportLayout;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

import alarmclock.util.RingtoneUtils;
import alarmclock.util.AlarmSettingDialogListener;
import alarmclock.util.AlarmSettingViewClickListener;
import alarmclock.util.DeferredActionRunnable;
import alarmclock.util.DialogClickListener;
import alarmclock.util.GradualRingingSwitchListener;
import alarmclock.util.ScenarioSwitchListener;

import app.alarm.voice.SceneManager;
import app.miretia.ActivityClickListener;
import app.updater.sdk.LogHelper;
import app.util3.AlarmReporter;
import app.util3.AppMarketUpdater;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.PermissionUtils;
import app.util3.UiUtils;

import ringing.AlarmPreparer;

/**
 * @description : The settings page of the clock: default ringtone, imminent ringing reminder,
 *                gradual ringing, update check and scenario switch
 */
public class AlarmClockSettingActivity extends NotchAdapterActivity {


    /**
     * File path of the ringtone last picked through the REQUEST_CODE_PICK flow, written under the
     * class lock in handleActivityResult; volatile so other threads read the latest value, and
     * empty until a pick succeeds.
     */
    public static volatile String selectedRingtone = "";

    /**
     * key :String preferences file name
     */
    public static final String DESK_SETTINGS_PREFERENCE_KEY = "desk_clock_settings";

    /**
     * key : String gradual ringing switch key
     */
    public static final String GRADUAL_RINGING_SWITCH_KEY = "gradual_ringing_switch";

    /**
     * key : String preferences file name
     */
    private static final String VIBRATE_TYPE_PREFERENCE_KEY = "vibrate_type";

    /**
     * key : String preference item
     */
    private static final String VIBRATE_TYPE_PREFERENCE_ITEM = "alarm_vibrate_type";

    /**
     * Request code for the system picker opened by openRingtonePicker with type 0; its result URI
     * comes from EXTRA_RINGTONE_PICKED_URI.
     */
    private static final int CHOOSE_NATIVE_RINGTONE = 14;

    /**
     * Request code for the audio ACTION_PICK opened by openRingtonePicker with type 1; its result
     * URI comes from the intent data, not an extra.
     */
    private static final int ADVANCE_RINGTONE = 15;

    /**
     * Request code for the picker opened by launchRingtonePicker; handleActivityResult acts on it
     * only when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK = 0;

    /**
     * Request code for the storage permission request; both onActivityResult and
     * onRequestPermissionsResult route it to a permission re-check that opens the picker.
     */
    private static final int REQUEST_CODE_PERMISSION = 101;



    private HnMoveSupportLayout imminentRingingLayout;

    private RelativeLayout contentContainer;

    private HnMoveSupportLayout ringtonesLayout;

    /**
     * Built once by showNetworkPermissionDialog and reused, so its listeners and styled button are
     * set up only on the first call.
     */
    private AlertDialog networkRequestDialog;

    private HwSwitch gradualRingingSwitch;

    /**
     * Kept so onDestroy can dismiss a permission dialog that is still open.
     */
    private AlertDialog permissionDialog;

    /**
     * Created only in initUpdateCheckView, which onCreate calls for a Chinese locale, so
     * onNetCheckAgreed and showNetworkPermissionDialog depend on that setup having run.
     */
    private AppMarketUpdater updateChecker;

    private HwImageView imminentRingingArrow;

    private HwTextView reminderTimeText;

    private HwTextView imminentRingingTitle;

    private HwTextView ringtonesTitle;

    private HnBlurBasePattern blurPattern;

    private HwTextView gradualRingingTitle;

    private HwTextView ringtoneText;

    private HwTextView gradualRingingSummary;

    /**
     * Built lazily by showImminentRingingMenu, then dismissed and cleared in onDestroy.
     */
    private PopupMenu imminentRingingMenu;

    /**
     * Blocks a second launch while a picker is open: set only after startActivityForResult
     * succeeds, and cleared at the start of every handleActivityResult call.
     */
    private boolean ringtonePickerLaunched = false;


    private HwSwitch scenarioAlarmSwitch;

    private HwTextView scenarioTipText;

    /**
     * Watches the global clock_swtich_scenario key; registered in onCreate and unregistered in
     * onDestroy.
     */
    private ScenarioContentObserver scenarioSwitchObserver;

    /**
     * Watches the global AI_SCENARIO_MOMENT key, with the same register and unregister pairing as
     * scenarioSwitchObserver.
     */
    private ScenarioContentObserver aiScenarioObserver;

    private String TAG = "AlarmClockSettingActivity";

    /**
     * Handles item taps in the fallback list dialog that launchRingtonePicker shows when no picker
     * activity resolves.
     */
    private AlarmSettingDialogListener ringtoneItemListener = new AlarmSettingDialogListener(this);

    @Override
    public View getLayoutViewGroup2() {
        return null;
    }

    @Override
    public View getExtraLayoutView() {
        return null;
    }

    /**
     * Does not call super; every result goes straight to handleActivityResult, which dispatches on
     * the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.d(TAG, "onActivityResult");
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the request code alone, so a cancelled REQUEST_CODE_PICK result (code 0, not
     * RESULT_OK) matches none of the later codes 14, 15 or 101 and only logs.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        String vibratorType;
        // 恢复铃声选择活动标识
        ringtonePickerLaunched = false;
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri pickedUri = (Uri) DeskUtils
                    .getParcelableExtra(data, RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String path = RingtoneUtils.getRingtonePath(this, pickedUri);

            // The assignment runs under the class lock so it does not interleave with other code
            // that locks on the class.
            synchronized (AlarmClockSettingActivity.class) {
                selectedRingtone = path;
            }

            // The vibration type returned by the picker is saved so launchRingtonePicker sends it
            // back on the next launch. If it is null, putString with null removes the key, and the
            // next launch falls back to the capability-based default.
            vibratorType = DeskUtils.getStringExtra(data, "vibrator_type");
            SharedPreferences sharePref = DeskUtils
                    .getMigratedPreferences(this, VIBRATE_TYPE_PREFERENCE_KEY);
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString(VIBRATE_TYPE_PREFERENCE_ITEM, vibratorType);
            editor.apply();
            String ringtoneName = DeskUtils.getRingtoneTitle(this, pickedUri);
            if (ringtoneText != null) {
                ringtoneText.setText(ringtoneName);
            }
            // Writes the pick into the system default alarm ringtone, which onResume and the other
            // pickers read back through DEFAULT_ALARM_ALERT_URI.
            RingtoneManager
                    .setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM,
                            pickedUri);
            String displayRingtoneName = RingtoneUtils
                    .getRingtoneTitle(DeskClockApplication.getInstance(),
                            pickedUri, false);
            displayRingtoneName = displayRingtoneName == null ? "" : displayRingtoneName;
            // Reported vibration value: 0 when the picker returned no type, and 1 when a type
            // exists but is not a known vibrate item or matches no name. Otherwise it is the entry
            // at the same index in the parallel int array: a match at name index 2 reports
            // vibrateTypeArray[2]. The loop does not break, so the last matching index wins, and
            // the int array must be at least as long as the name array.
            int reportVibrateType = 0;
            if (vibratorType != null) {
                reportVibrateType = 1;
                if (DeskUtils.isAlarmVibrateItem(vibratorType)) {
                    String[] vibrateNameArray = getResources()
                            .getStringArray(R.array.alarm_vibrate_all_kind_items);
                    int[] vibrateTypeArray = getResources()
                            .getIntArray(R.array.alarm_vibrate_values_kinds_items);
                    for (int i = 0; i < vibrateNameArray.length; i++) {
                        if (vibratorType.equals(vibrateNameArray[i])) {
                            reportVibrateType = vibrateTypeArray[i];
                        }
                    }
                }
            }
            Logger2.i(TAG, "reportVibrateType = " + reportVibrateType);
            AlarmReporter.reportRingAndVibrate(this, displayRingtoneName,
                    reportVibrateType);
            Alarm.updateDefaultVibrateType(vibratorType);
        } else if (requestCode == CHOOSE_NATIVE_RINGTONE) {
            if (data == null) {
                return;
            }
            Uri pickedUris = (Uri) DeskUtils
                    .getParcelableExtra(data, RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String ringtoneName = DeskUtils.getRingtoneTitle(this, pickedUris);
            if (ringtoneText != null) {
                ringtoneText.setText(ringtoneName);
            }
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                    RingtoneManager.TYPE_ALARM,
                    (Uri) DeskUtils
                            .getParcelableExtra(data, RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
        } else if (requestCode == ADVANCE_RINGTONE) {
            if (data == null) {
                return;
            }
            String ringtoneName = DeskUtils.getRingtoneTitle(this, data.getData());
            if (ringtoneText != null) {
                ringtoneText.setText(ringtoneName);
            }
            RingtoneManager
                    .setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM,
                            data.getData());
        } else if (requestCode == REQUEST_CODE_PERMISSION) {
            if (PermissionUtils.hasStoragePermission(this)) {
                launchRingtonePicker();
            }
        } else {
            Logger2.i(TAG, "Do nothing");
        }
    }

    /**
     * Always passes RESULT_OK with no intent, so only REQUEST_CODE_PERMISSION (101) does anything;
     * code 0 would stop at the null-data check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        Logger2.d(TAG, "onRequestPermissionsResult  requestCode = " + requestCode);
        handleActivityResult(requestCode, RESULT_OK, null);
    }
    /**
     * Re-syncs both rows each time the screen returns, because the notification channel and the
     * system ringtone can change while the user is in other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //初始化-重要提醒设置-提醒时间数据同步
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        NotificationChannel channelReminderInAdvance = notificationManager
                .getNotificationChannel("channel_reminder_in_advance");
        // Without the channel or the text view, the reminder text keeps whatever onCreate or an
        // earlier resume left, and the ringtone row below is still refreshed.
        if(channelReminderInAdvance == null || reminderTimeText == null) {
            Logger2.d(TAG, "onResume: reminder text not refreshed");
        } else if (channelReminderInAdvance.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            reminderTimeText.setText(R.string.close);
        } else {
            SharedPreferences prefRingTime = CardTransitionAnim
                    .getPrefs(this, "imminent_ringing");
            // Stored value is in milliseconds and defaults to 1800 * 1000, or 30 minutes. 900000
            // maps to 15, 1800000 to 30, 3600000 to 60, and any other stored value shows close.
            long curTimeGetForText = prefRingTime.getLong("imminent_ringing_time", 1800 * 1000);
            if (curTimeGetForText == 15 * 60 * 1000) {
                reminderTimeText
                        .setText(getResources().getString(R.string.thrity_minutes_before, 15));
            } else if (curTimeGetForText == 30 * 60 * 1000) {
                reminderTimeText
                        .setText(getResources().getString(R.string.thrity_minutes_before, 30));
            } else if (curTimeGetForText == 60 * 60 * 1000) {
                reminderTimeText
                        .setText(getResources().getString(R.string.sixty_minutes_before, 60));
            } else {
                reminderTimeText.setText(R.string.close);
            }
        }
        // 初始化铃声设置
        ringtonesLayout = (HnMoveSupportLayout) findViewById(R.id.ringtones_layout);
        ringtoneText = (HwTextView) findViewById(R.id.ringtones_text_right);
        Context context = getApplicationContext();
        Uri existingUri = RingtoneUtils
                .resolveUri(DeskClockApplication.getInstance(),
                        Settings.System.DEFAULT_ALARM_ALERT_URI);
        // A resolved URI without the content scheme, such as a plain file path, is replaced with
        // the app default; a null URI skips this check and is written back as is.
        if (existingUri != null && (!existingUri.toString().contains("content://"))) {
            // 使用默认的铃声
            existingUri = Uri
                    .parse(DeskUtils.getDefaultRingtoneUri(context));

        }
        // Writes the normalized URI back, so the system setting always holds the same URI that the
        // row displays.
        RingtoneManager.setActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_ALARM, existingUri);
        String displayRingtoneName = DeskUtils.getRingtoneTitle(this, existingUri);
        ringtoneText.setText(displayRingtoneName);
        ringtonesTitle = (HwTextView) findViewById(R.id.ringtones_title);
        if (ringtonesLayout != null && ringtonesTitle != null) {
            ringtonesTitle.setText(R.string.default_ringtone_title);
            //对齐线调整
            ringtonesLayout.post(() -> {
                adjustRingtonesGuide(this);
            });
            ringtonesLayout
                    .setOnClickListener(new AlarmOnClickListener(2, this));
        }
    }

    /**
     * Places the imminent-ringing guideline at (start padding + large horizontal dimension + title
     * text width) / row width, capped at 0.67. Example: padding 48, dimension 64 and text 200 on a
     * 1080 px row give 312 / 1080 ≈ 0.29. A 700 px title gives 812 / 1080 ≈ 0.75, which is capped
     * to 0.67. A zero width yields Infinity, which also caps to 0.67.
     */
    public static void adjustListPatternGuide(AlarmClockSettingActivity activity) {
        int layoutWidth = activity.imminentRingingLayout.getWidth();
        int layoutStartPadding = activity.imminentRingingLayout.getPaddingStart();
        Guideline guideline = activity.findViewById(R.id.hwlistpattern_guide_vertical);
        //获取对应文本信息
        String title = activity.imminentRingingTitle.getText().toString();
        //计算对应文本的宽度
        float textWidth = activity.imminentRingingTitle.getPaint().measureText(title);
        Resources activityResources = activity.getResources();
        float maxTextSizeLimit = activityResources
                .getDimension(R.dimen.magic_dimens_element_horizontal_large);
        float layoutRightMinPercent = (float) (layoutStartPadding + maxTextSizeLimit + textWidth)
                / layoutWidth;
        final float LAYOUT_RIGHT_MIN_PERCENT = 0.67f;
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        if (layoutRightMinPercent <= LAYOUT_RIGHT_MIN_PERCENT) {
            layoutParams.guidePercent = layoutRightMinPercent;
        } else {
            layoutParams.guidePercent = LAYOUT_RIGHT_MIN_PERCENT;
        }
        guideline.setLayoutParams(layoutParams);
    }

    /**
     * Entry point for the ringtone row: with storage permission the picker opens at once;
     * otherwise the request dialog is kept so onDestroy can dismiss it, and the result comes back
     * with REQUEST_CODE_PERMISSION.
     */
    public static void requestRingtonePermission(AlarmClockSettingActivity activity) {
        if (PermissionUtils.hasStoragePermission(activity)) {
            activity.launchRingtonePicker();
        } else {
            activity.permissionDialog = PermissionUtils
                    .requestStoragePermission(activity, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Opens the ringtone picker in the theme package, seeding it with the current default alarm
     * ringtone, recommended ringtones and a vibration type. The result returns as
     * REQUEST_CODE_PICK.
     */
    private void launchRingtonePicker() {

        if (ringtonePickerLaunched) {
            return;
        }
        SharedPreferences prefs = DeskUtils.getMigratedPreferences(
                getApplicationContext(), VIBRATE_TYPE_PREFERENCE_KEY);
        String vibratorType = prefs.getString(VIBRATE_TYPE_PREFERENCE_ITEM, "");
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.addCategory(DeskUtils.getRingIntentCategory(getApplicationContext()));
        // Checks whether any activity handles the picker action with this category; if none does,
        // a list dialog built from alarm_ringtone_filters is shown instead and no picker starts.
        if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            String[] alarmFilters = getResources().getStringArray(R.array.alarm_ringtone_filters);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setCancelable(true);
            builder.setItems(alarmFilters, ringtoneItemListener);
            builder.create().show();
            return;
        }
        Intent intentPick = new Intent();
        intentPick.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
        intentPick.addCategory(DeskUtils.getRingIntentCategory(getApplicationContext()));
        intentPick.setPackage(DeskUtils.getThemePackageName(getApplicationContext()));
        intentPick.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intentPick.putExtra("app_category", "clock");
        intentPick.putExtra("app_sub_category", "clock");
        // Passes the current system default so the picker opens with that ringtone marked.
        intentPick.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM));
        intentPick.putStringArrayListExtra("clock_recommend_ring",
                RingtoneUtils.getRecommendRingtones());
        intentPick.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intentPick.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intentPick.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM, false);
        // Sends the saved vibration type when there is one; otherwise follow_system_ringtone is
        // chosen only when the vibrator is supported, the version check passes and no vibration
        // upgrade is running, and standard_vibrator otherwise.
        if (!TextUtils.isEmpty(vibratorType)) {
            intentPick.putExtra("vibrator_type", vibratorType);
        } else {
            boolean isSupportHwVibrator = DeskUtils.isSupportHwVibrator();
            boolean isVersionUpR = DeskUtils.isVersionUpR();
            boolean isVibrateUpgrading = DeskUtils.isVibrateProductUpgrading();
            intentPick.putExtra("vibrator_type",
                    isSupportHwVibrator && isVersionUpR && !isVibrateUpgrading
                            ? "follow_system_ringtone" : "standard_vibrator");
        }
        intentPick.putExtra("is_pop_activity", UiUtils.isPopActivity(this));
        // The launch flag is set only when the start succeeds; on any exception the failure is
        // logged and the flag stays false, so a later tap can retry.
        try {
            startActivityForResult(intentPick, REQUEST_CODE_PICK);
            ringtonePickerLaunched = true;
        } catch (IllegalStateException | ActivityNotFoundException e) {
            Logger2.e(TAG, "onClick : ActivityNotFoundException exception");
        } catch (Exception e) {
            Logger2.e(TAG, "onClick : Exception");
        }
    }

    /**
     * Same guideline formula as adjustListPatternGuide, applied to the ringtone row and its own
     * guideline, with the percent capped at 0.67.
     */
    public static void adjustRingtonesGuide(AlarmClockSettingActivity activity) {
        int layoutWidth = activity.ringtonesLayout.getWidth();
        int layoutStartPadding = activity.ringtonesLayout.getPaddingStart();
        Guideline guideline = activity.findViewById(R.id.ringtones_guide_vertical);
        //获取对应文本信息
        String title = activity.ringtonesTitle.getText().toString();
        //计算对应文本的宽度
        float textWidth = activity.ringtonesTitle.getPaint().measureText(title);
        Resources activityResources = activity.getResources();
        float maxTextSizeLimit = activityResources
                .getDimension(R.dimen.magic_dimens_element_horizontal_large);
        float layoutRightMinPercent = (float) (layoutStartPadding + maxTextSizeLimit + textWidth)
                / layoutWidth;
        //获取右边children的可用准线位置最小百分比值
        final float layoutRightMinPercentLimit = 0.67f;
        ConstraintLayout.LayoutParams layoutParams
                = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        if (layoutRightMinPercent <= layoutRightMinPercentLimit) {
            layoutParams.guidePercent = layoutRightMinPercent;
        } else {
            layoutParams.guidePercent = layoutRightMinPercentLimit;
        }
        guideline.setLayoutParams(layoutParams);
    }



    /**
     * A configuration change can alter row widths, so both guidelines are recomputed after the
     * next layout pass, each only if its row and title were found.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (imminentRingingLayout != null && imminentRingingTitle != null) {
            imminentRingingLayout.post(() -> adjustListPatternGuide(this));
        }
        if (ringtonesLayout != null && ringtonesTitle != null) {
            ringtonesLayout.post(() -> adjustRingtonesGuide(this));
        }
    }



    /**
     * Stores consent before starting the check, so later calls to showNetworkPermissionDialog skip
     * the dialog and check at once.
     */
    public static void onNetCheckAgreed(AlarmClockSettingActivity activity) {
        SharedPreferences sharedPreferences =
                DeskUtils.getMigratedPreferences(
                        activity, "setting_activity");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        final String AGREE_NET_CHECK = "has_agree_net_check";
        editor.putBoolean(AGREE_NET_CHECK, true).apply();
        activity.updateChecker.startCheckUpdate(activity);
    }

    /**
     * Stores false explicitly, so the consent dialog will appear again on the next update check.
     */
    public static void onUpdateDisagreed(AlarmClockSettingActivity activity) {
        SharedPreferences sharedPreferences =
                DeskUtils.getMigratedPreferences(
                        activity, "setting_activity");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        final String AGREE_NET_CHECK = "has_agree_net_check";
        editor.putBoolean(AGREE_NET_CHECK, false).apply();
        Logger2.d(activity.TAG, "showUpdatePermissionDialog, User disagree update check");
    }

    /**
     * Writes 1 or 0 to the global clock_swtich_scenario key. That is the same key
     * scenarioSwitchObserver watches, so this write also notifies the activity's own observer.
     */
    public static void updateScenarioSwitch(AlarmClockSettingActivity activity, boolean isChecked) {
        Settings.Global
                .putInt(activity.getContentResolver(), "clock_swtich_scenario", isChecked ? 1 : 0);
        // 上报场景化开关变化
        AlarmReporter.reportSituationalSwitch(isChecked ? 1 : 0, activity.getApplicationContext());
        Logger2.d(activity.TAG, "updateScenarioSwitch AlarmSwitch state changed to: " + isChecked);
    }

    /**
     * Persists the gradual ringing state in desk_clock_settings, then reports it as open or close.
     * The report sits outside the try block, so it is sent even when the write fails.
     */
    public static void setGradualRingingEnabled(AlarmClockSettingActivity activity, boolean isCheck) {
        Logger2.i(activity.TAG, "onCheckedChanged, isCheck:" + isCheck);
        try {
            SharedPreferences.Editor editor = DeskUtils
                    .getMigratedPreferences(activity,
                            AlarmClockSettingActivity.DESK_SETTINGS_PREFERENCE_KEY).edit();
            editor.putBoolean(AlarmClockSettingActivity.GRADUAL_RINGING_SWITCH_KEY, isCheck);
            editor.apply();
        } catch (IllegalStateException e) {
            Logger2.e("DeskClockSettingUtils", "setGradualRingingSwitch error, IllegalStateException");
        }
        AlarmReporter
                .reportStringField(activity, 124,
                "gradual_ringing_status",
                        isCheck ? "open" : "close");
    }

    /**
     * Starts the update check at once if consent is stored. Otherwise it builds the consent dialog
     * once, choosing the China or overseas text by locale, and shows it unless it is already
     * showing.
     */
    public static void showNetworkPermissionDialog(AlarmClockSettingActivity activity) {
        SharedPreferences sharedPreferences = DeskUtils.getMigratedPreferences(activity,
                "setting_activity");
        final String AGREE_NET_CHECK = "has_agree_net_check";
        if (sharedPreferences.getBoolean(AGREE_NET_CHECK, false)) {
            activity.updateChecker.startCheckUpdate(activity);
        } else {
            if (activity.networkRequestDialog == null) {
                int rawTextId = DeskUtils.isChineseLocale()
                        ? R.string.permission_network_content_china
                        : R.string.permission_network_content_oversea;
                LayoutInflater factory = LayoutInflater.from(activity);
                View textEntryView6 = factory.inflate(R.layout.layout_dialog_network_request, null);
                // The permission text is HTML; ClickableNoticeSpan wraps the parsed result so its
                // links react inside the dialog.
                Spanned spannedText = Html
                        .fromHtml(activity.getString(rawTextId),
                                Html.FROM_HTML_MODE_LEGACY);
                HwTextView content = textEntryView6.findViewById(R.id.notice_content);
                ClickableNoticeSpan clickableText = new ClickableNoticeSpan(spannedText, activity);
                content.setText(clickableText);
                SpannableString spannableOk = new SpannableString(
                        activity.getString(R.string.permission_agree));
                // Colours the whole agree label white; 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spannableOk.setSpan(
                        new ForegroundColorSpan(activity.getColor(R.color.magic_white)), 0,
                        spannableOk.length(), 17);
                activity.networkRequestDialog = new AlertDialog.Builder(activity)
                        .setView(textEntryView6)
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel, new com.android.deskclock.alarmclock.DialogClickListener(2, activity))
                        .setPositiveButton(spannableOk, new DialogClickListener(0, activity))
                        .create();
            }

            // The isShowing check keeps repeated taps from reshowing the dialog. The button is
            // styled after show because getButton can return null before the dialog is shown.
            if (!activity.networkRequestDialog.isShowing()) {
                activity.networkRequestDialog.show();
                Button buttonYes = activity.networkRequestDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (buttonYes != null) {
                    buttonYes.setBackgroundResource(R.drawable.dialog_blue_button_bg);
                }
            }
        }
    }

    /**
     * Exposes the log tag to helper classes in this package.
     */
    static String getTag(AlarmClockSettingActivity activity) {
        return activity.TAG;
    }

    /**
     * Lets package helpers update the reminder text after a new time is chosen.
     */
    static HwTextView getReminderTimeText(AlarmClockSettingActivity activity) {
        return activity.reminderTimeText;
    }

    /**
     * Used by onCreate for the imminent-ringing row; it computes the same guideline percent as
     * adjustListPatternGuide, (padding + dimension + text width) / width, capped at 0.67.
     */
    public static void adjustImminentRingingGuide(AlarmClockSettingActivity activity) {
        int layoutWidth = activity.imminentRingingLayout.getWidth();
        int layoutStartPadding = activity.imminentRingingLayout.getPaddingStart();
        Guideline guideline = (Guideline) activity
                .findViewById(R.id.hwlistpattern_guide_vertical);
        String title = activity.imminentRingingTitle.getText().toString();
        float textWidth = activity.imminentRingingTitle.getPaint().measureText(title);
        Resources activityResources = activity.getResources();
        float maxTextSizeLimit = activityResources
                .getDimension(R.dimen.magic_dimens_element_horizontal_large);
        float layoutRightMinPercent = (float) (layoutStartPadding + maxTextSizeLimit + textWidth)
                / layoutWidth;
        final float LAYOUT_RIGHT_MIN_PERCENT = 0.67f;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline
                .getLayoutParams();
        if (layoutRightMinPercent <= LAYOUT_RIGHT_MIN_PERCENT) {
            layoutParams.guidePercent = layoutRightMinPercent;
        } else {
            layoutParams.guidePercent = LAYOUT_RIGHT_MIN_PERCENT;
        }
        guideline.setLayoutParams(layoutParams);
    }

    /**
     * Type 0 opens the system ringtone picker and type 1 opens a pick over external audio media,
     * both seeded with the current default alarm ringtone; any other type does nothing. Launch
     * failures are logged and swallowed.
     */
    public static void openRingtonePicker(AlarmClockSettingActivity activity, int type) {
        switch (type) {
            case 0:
                try {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.setPackage(DeskUtils.getThemePackageName(activity.getApplicationContext()));
                    Uri ringtoneUri = RingtoneUtils
                            .resolveUri(DeskClockApplication.getInstance(),
                                    Settings.System.DEFAULT_ALARM_ALERT_URI);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getTitle());
                    activity.startActivityForResult(intent, CHOOSE_NATIVE_RINGTONE);
                } catch (ActivityNotFoundException exception) {
                    Logger2.e(activity.TAG, "onClick : ActivityNotFoundException");
                }
                return;
            case 1:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setData(Uri.parse("content://media/external/audio/media"));
                    Uri ringtoneUri = RingtoneUtils
                            .resolveUri(DeskClockApplication.getInstance(),
                                    Settings.System.DEFAULT_ALARM_ALERT_URI);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
                    activity.startActivityForResult(intent, ADVANCE_RINGTONE);
                } catch (IllegalStateException | ActivityNotFoundException exception) {
                    Logger2.e(activity.TAG, "onClick : IllegalStateException | ActivityNotFoundException");
                } catch (RuntimeException exception){
                    Logger2.e(activity.TAG, "onClick : RuntimeException");
                }
                return;
            default:
                break;
        }
    }

    /**
     * Applies the reminder change through Alarms.reminderInAdvance, then reports the chosen time.
     */
    static void setReminderInAdvance(AlarmClockSettingActivity activity, int time) {
        Alarms.reminderInAdvance(activity);
        AlarmReporter.reportIntField(activity, 123,
                "TIME", time);
    }

    /**
     * Builds the popup once, anchored on the row arrow, with the 15, 30 and 60 minute titles
     * filled into their format strings; later calls only show it again.
     */
    public static void showImminentRingingMenu(AlarmClockSettingActivity activity) {
        HwImageView imminentRingingArrow = activity.imminentRingingArrow;
        if (activity.imminentRingingMenu == null) {
            activity.imminentRingingMenu = new PopupMenu(activity, imminentRingingArrow);
            Menu menu = activity.imminentRingingMenu.getMenu();
            activity.imminentRingingMenu.getMenuInflater()
                    .inflate(R.menu.imminent_ringing_menu, menu);
            activity.imminentRingingMenu.getMenu().findItem(R.id.fifteen_minute)
                    .setTitle(activity.getResources().getString(R.string.fifteen_minutes_before, 15));
            activity.imminentRingingMenu.getMenu().findItem(R.id.thrity_minute)
                    .setTitle(activity.getResources().getString(R.string.thrity_minutes_before, 30));
            activity.imminentRingingMenu.getMenu().findItem(R.id.sixty_minute)
                    .setTitle(activity.getResources().getString(R.string.sixty_minutes_before, 60));
            activity.imminentRingingMenu.setOnMenuItemClickListener(new ImminentMenuItemListener(activity));
            activity.imminentRingingMenu.setOnDismissListener(new ImminentMenuDismissListener());
        }
        activity.imminentRingingMenu.show();
    }

    /**
     * Returns true after showing a dialog when the reminder channel exists but is blocked; an
     * absent or enabled channel returns false and shows nothing.
     */
    static boolean isReminderChannelBlocked(AlarmClockSettingActivity activity) {
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        NotificationChannel channelReminderInAdvance = notificationManager
                .getNotificationChannel("channel_reminder_in_advance");
        if (channelReminderInAdvance != null
                && channelReminderInAdvance.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            Dialog dialog = DeskUtils.createImminentRingingDialog(activity);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Sets the gradual ringing row's start padding and multi-line texts, then sets the switch from
     * the stored state before attaching the listener, so that initial value is not handled as a
     * user change.
     */
    private void setGradualRingingContent(AlarmClockSettingActivity activity, View grView) {
        int itemPaddingTop = grView.getPaddingTop();
        int itemPaddingBottom = grView.getPaddingBottom();
        Resources resources = getResources();
        grView.setPaddingRelative(resources
                .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2),
                itemPaddingTop,
                0, itemPaddingBottom);
        gradualRingingTitle = grView.findViewById(R.id.hwlistpattern_title);
        gradualRingingSummary = grView.findViewById(R.id.hwlistpattern_summary);
        gradualRingingSwitch = grView.findViewById(R.id.hwlistpattern_switch);
        if (gradualRingingTitle != null) {
            gradualRingingTitle.setSingleLine(false);
            gradualRingingTitle.setText(R.string.setting_gradual_ringing);
        }
        if (gradualRingingSummary != null) {
            gradualRingingSummary.setSingleLine(false);
            gradualRingingSummary.setText(R.string.setting_gradual_ringing_description);
        }

        if (gradualRingingSwitch == null) {
            Logger2.e(activity.TAG, "initGradualRingingView, grSwitch is null");
            return;
        }
        boolean isOpen = AlarmPreparer.isGradualRingingEnabled(activity);
        Logger2.i(activity.TAG, "initGradualRingingView, getGradualRingingSwitch, isOpen:"
                + isOpen);
        gradualRingingSwitch.setChecked(isOpen);
        gradualRingingSwitch.setOnCheckedChangeListener(new GradualRingingSwitchListener(activity));
    }

    /**
     * Skips the row with a log if the layout has no gradual_ringing view.
     */
    private void initGradualRingingView() {
        View grView = findViewById(R.id.gradual_ringing);
        if (grView == null) {
            Logger2.e(TAG, "initGradualRingingView, grView is null");
            return;
        }
        setGradualRingingContent(this, grView);
    }
    /**
     * Puts the link text into the tip format and makes only that part clickable. Example: link
     * "here" in "Tap here to learn" gives start 4 and end 8. If the link text is not found,
     * startIndex is -1 and plain text is shown instead.
     */
    private void setScenarioSwitchLinkText() {
        String linkText = getString(R.string.scenario_link_text);
        String fullText = String.format(getString(R.string.scenario_tip_text), linkText);
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = fullText.indexOf(linkText);
        int endIndex = startIndex + linkText.length();

        final String TAG = this.TAG;
        if (startIndex == -1) {
            Logger2.e(TAG, "initScenarioSwitch startIndex == -1");
            scenarioTipText.setText(fullText);
        } else {
            Logger2.d(TAG, "initScenarioSwitch fullText:" + fullText);
            ScenarioLinkSpan clockSpan = new ScenarioLinkSpan(this);
            spannableString.setSpan(clockSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scenarioTipText.setText(spannableString);
            // Without LinkMovementMethod the span would not receive taps.
            scenarioTipText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Called only when SceneManager reports the feature open; the switch takes the clock scenario
     * state read from SceneManager.
     */
    private void initScenarioSwitch() {
        // 获取AI场景开关状态
        boolean aiSceneSwitchEnabled = SceneManager.getInstance(getApplicationContext())
                .getAiScenarioSwitchState();
        // 获取闹钟场景化开关
        boolean clockSwitchSceneOn = SceneManager.getInstance(getApplicationContext())
                .getClockScenarioSwitchState();
        setScenarioSwitchLinkText();
        scenarioAlarmSwitch.setOnCheckedChangeListener(new ScenarioSwitchListener(this));
        scenarioAlarmSwitch.setChecked(clockSwitchSceneOn);
    }

    /**
     * Only newValue is applied to the switch; oldValue is accepted but not used here.
     */
    static void setScenarioChecked(AlarmClockSettingActivity activity, boolean oldValue,
                                   boolean newValue) {
        activity.scenarioAlarmSwitch.setChecked(newValue);
    }

    /**
     * Sets up the update row: creates the updater, shows a badge count of 1 when a new version is
     * known and 0 otherwise, and posts the row's deferred action until after layout.
     */
    private void initUpdateCheckView(AlarmClockSettingActivity activity) {
        activity.updateChecker = new AppMarketUpdater(activity);
        HnMoveSupportLayout updateLayout = (HnMoveSupportLayout) activity.findViewById(R.id.check_update_layout);
        HwImageView arrow = activity.findViewById(R.id.check_update_arrow);
        HwEventBadge badge = activity.findViewById(R.id.update_tip);
        boolean hasNewVersion = AppMarketUpdater.hasNewVersion(activity);
        LogHelper.logDebug(hasNewVersion, "initUpdateCheckView hasNewVersion:", activity.TAG);
        if (hasNewVersion) {
            badge.setCount(1);
        } else {
            badge.setCount(0);
        }
        updateLayout.setOnClickListener(new AlarmSettingViewClickListener(activity));
        arrow.setVisibility(View.VISIBLE);
        //对齐线调整
        updateLayout.post(new DeferredActionRunnable(0, activity, updateLayout));
    }

    /**
     * Order matters: the layout is set before any lookup, the action bar comes from the toolbar,
     * and the rows are wired before the observers are registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_clock_setting_activity);
        // 国内版需要显示第三组设置项
        if (!DeskUtils.isChineseLocale()) {
            LinearLayout thirdGroup = findViewById(R.id.third_group);
            if (thirdGroup != null) {
                thirdGroup.setVisibility(View.GONE);
                Logger2.i(TAG, "hide third group for oversea version");
            }
        }
        // 隐藏第二组设置项
        LinearLayout secondGroup = findViewById(R.id.second_group);
        if (secondGroup != null) {
            secondGroup.setVisibility(View.GONE);
            Logger2.i(TAG, "hide second group");
        }
        getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);
        blurPattern = findViewById(R.id.hn_blur_pattern);
        contentContainer = findViewById(R.id.content_container);
        HnPatternHelper.bindNormalView(contentContainer, blurPattern);
        HnMoveSupportLayout scenarioLayout = findViewById(R.id.scenario_alarm_layout);
        scenarioAlarmSwitch = findViewById(R.id.scenario_alarm_onoff);
        scenarioTipText = findViewById(R.id.scenario_tip_text);
        // 初始化-重要提醒设置-提醒时间
        SharedPreferences prefRingTime = CardTransitionAnim
                .getPrefs(this, "imminent_ringing");
        // Same millisecond mapping as onResume: 15, 30 or 60 minutes are shown as such, and any
        // other value shows close.
        long curTimeGetText = prefRingTime.getLong("imminent_ringing_time", 1800 * 1000);
        HwToolbar toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.setting);
        }
        imminentRingingTitle = (HwTextView) findViewById(R.id.imminent_ringing_title);
        imminentRingingLayout = (HnMoveSupportLayout) findViewById(R.id.hwlistpattern_move_layout);
        imminentRingingArrow = (HwImageView) findViewById(R.id.hwlistpattern_arrow);
        reminderTimeText = (HwTextView) findViewById(R.id.hwlistpattern_text_right);
        if (imminentRingingLayout != null && imminentRingingTitle != null) {
            imminentRingingTitle.setText(R.string.notification_of_imminent_ringing);
            //对齐线调整
            imminentRingingLayout.post(() -> adjustImminentRingingGuide(this));
            imminentRingingLayout.setOnClickListener(new ActivityClickListener(this, 1));
        }
        if (reminderTimeText != null) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channelReminderInAdvance = notificationManager
                    .getNotificationChannel("channel_reminder_in_advance");
            if (channelReminderInAdvance != null
                    && channelReminderInAdvance.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                reminderTimeText.setText(R.string.close);
            } else {
                if (curTimeGetText == 15 * 60 * 1000) {
                    reminderTimeText.setText(getResources().
                            getString(R.string.thrity_minutes_before, 15));
                } else if (curTimeGetText == 30 * 60 * 1000) {
                    reminderTimeText.setText(getResources().
                            getString(R.string.thrity_minutes_before, 30));
                } else if (curTimeGetText == 60 * 60 * 1000) {
                    reminderTimeText.setText(getResources().
                            getString(R.string.sixty_minutes_before, 60));
                } else {
                    reminderTimeText.setText(R.string.close);
                }
            }
        }
        // The update row is set up only for a Chinese locale, which matches the third group being
        // visible only there.
        initGradualRingingView();
        if (DeskUtils.isChineseLocale()) {
            initUpdateCheckView(this);
        }

        // 当前是否支持AI
        if (SceneManager.getInstance(getApplicationContext()).isFeatureOpen()) {
            initScenarioSwitch();
        }
        if (contentContainer != null) {
            contentContainer.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        }
        // 当场景化开关或者AI场景开关数据发生变化时，在此处接受变化
        Uri scenarioSwitchUri = Settings.Global.getUriFor("clock_swtich_scenario");
        Uri aiScenarioUri = Settings.Global.getUriFor("AI_SCENARIO_MOMENT");
        // The observers' callbacks run on the main looper, so they can touch views directly.
        Handler handler = new Handler(Looper.getMainLooper());
        scenarioSwitchObserver = new ScenarioContentObserver(this, handler, getApplicationContext());
        aiScenarioObserver = new ScenarioContentObserver(this, handler, getApplicationContext());
        getContentResolver().registerContentObserver(scenarioSwitchUri, false, scenarioSwitchObserver);
        getContentResolver().registerContentObserver(aiScenarioUri, false, aiScenarioObserver);
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate and the other methods attached: the popup menu, the insets
        // listener, the permission dialog and both content observers.
        super.onDestroy();
        // 销毁时关闭菜单并置空
        if (imminentRingingMenu != null) {
            imminentRingingMenu.dismiss();
            imminentRingingMenu = null;
        }
        if (contentContainer != null) {
            contentContainer.setOnApplyWindowInsetsListener(null);
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if(scenarioSwitchObserver != null) {
            getContentResolver().unregisterContentObserver(scenarioSwitchObserver);
        }
        if(aiScenarioObserver != null) {
            getContentResolver().unregisterContentObserver(aiScenarioObserver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button finishes the activity; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
