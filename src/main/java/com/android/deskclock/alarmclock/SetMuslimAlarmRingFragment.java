/*
 * Preference screen for one Muslim alarm's ring settings: ringtone, vibrate, number of rings and
 * advance reminder. onCreate inflates the rows, reads the Alarm parcel from the host activity's
 * intent, and fills each row's detail text. If that parcel is missing or unreadable, onCreate
 * finishes the activity instead. Clicks open the system ringtone picker, after a storage
 * permission check, or a dialog built by AlarmSetDialogManager. Each change is written to the
 * alarm and stored with updateDatabase on the host activity. The static helpers let code outside
 * the fragment reach its activity and alarm and refresh the remind and ring count rows.
 */
package com.android.deskclock.alarmclock;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.widget.ListView;
import com.hihonor.deskclock.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import alarmclock.util.RingtoneUtils;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.PermissionUtils;

public class SetMuslimAlarmRingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private Activity activity;
    private Alarm alarm;
    /**
     * True only when the "iran_matched" int preference equals 1. It chooses which ringtone list
     * the picker is asked to show.
     */
    private boolean iranMatched = false;
    /**
     * Read from the "extra_muslim_alarm_position" intent extra, -1 when that extra is absent, and
     * passed on to the ringtone picker.
     */
    private int alarmPosition;
    private MuslimTextArrowPreference ringtonePreference;
    private SwitchPreference vibratePreference;
    private MuslimTextArrowPreference ringDurationPreference;
    private MuslimTextArrowPreference advanceRemindPreference;
    /**
     * Holds at most one dialog. It is dismissed and cleared before the next one is created.
     */
    private Dialog dialog;

    static Activity getHostActivity(SetMuslimAlarmRingFragment fragment) {
        return fragment.activity;
    }

    static Alarm getAlarm(SetMuslimAlarmRingFragment fragment) {
        return fragment.alarm;
    }

    /**
     * Leaves the row unchanged when there is no activity, no row, or the remind text comes back
     * empty.
     */
    static void updateAdvanceRemindDetail(SetMuslimAlarmRingFragment fragment, int advanceRemindDuration) {
        Activity hostActivity = fragment.activity;
        if (hostActivity != null && fragment.advanceRemindPreference != null) {
            String remindText = DeskUtils.getAdvanceRemindText(advanceRemindDuration, hostActivity);
            if (!TextUtils.isEmpty(remindText)) {
                fragment.advanceRemindPreference.setDetail(remindText);
            }
        }
    }

    static void updateRingTimesDetail(SetMuslimAlarmRingFragment fragment, int time) {
        fragment.setRingTimesDetail(time);
    }

    /**
     * Dismissing after the window has detached throws IllegalArgumentException, which is logged.
     * The field is cleared either way.
     */
    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Logger2.error("SetMuslimAlarmRingActivity", "the window has been detached!");
        }
        dialog = null;
    }

    private void setRingTimesDetail(int time) {
        // Counts below 1 are clamped to 1, and counts above 3 also fall to the "one" text through
        // the default case. So 0 and 5 both display as one ring.
        if (time < 1) {
            time = 1;
        }
        String ringTimesText = "";
        switch (time) {
            case 1:
                ringTimesText = getString(R.string.muslim_rings_number_one);
                break;
            case 2:
                ringTimesText = getString(R.string.muslim_rings_number_two);
                break;
            case 3:
                ringTimesText = getString(R.string.muslim_rings_number_three);
                break;
            default:
                ringTimesText = getString(R.string.muslim_rings_number_one);
                break;
        }
        // The detail is set only while the fragment has an activity and the row was found.
        if (activity == null || ringTimesText == null) {
            return;
        }
        if (ringDurationPreference != null) {
            ringDurationPreference.setDetail(ringTimesText);
        }
    }

    /**
     * launch alarm ringtone picker.
     */
    private void launchRingtonePicker() {
        // Builds a ringtone picker intent aimed at the package and category that DeskUtils
        // supplies, asking for alarm-type ringtones.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.RINGTONE_PICKER");
        intent.addCategory(DeskUtils.getRingIntentCategory(getContext()));
        intent.setPackage(DeskUtils.getThemePackageName(getContext()));
        intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_ALARM);

        Uri currentUri = alarm.getAlert();
        Uri oldUri = null;
        // The preselected URI stays null for no alert or "silent". The system default alarm alert
        // is resolved to a concrete URI, and a ringtone that no longer exists is replaced by a
        // fallback.
        if (currentUri != null && !"silent".equals(currentUri.toString())) {
            if ("content://settings/system/alarm_alert".equals(currentUri.toString())) {
                oldUri = RingtoneUtils.resolveUri(DeskClockApplication.getInstance(), currentUri);
            } else if (!RingtoneUtils.isRingtoneExists(DeskClockApplication.getInstance(), currentUri)) {
                oldUri = RingtoneUtils.getFallbackRingtone(DeskClockApplication.getInstance(), currentUri);
            } else {
                oldUri = currentUri;
            }
        }
        intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", oldUri);
        intent.putExtra("app_category", "clock");
        intent.putExtra("app_sub_category", "clock");
        intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
        intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", false);
        intent.putExtra("android.intent.extra.ringtone.INCLUDE_DRM", false);
        // Only alarm type 1 with iranMatched set requests the Iran ringtone list; every other case
        // requests the default Muslim list.
        if (alarm.getAlarmType() == 1 && iranMatched) {
            intent.putExtra("extra_ringtone_muslim_iran", true);
        } else {
            intent.putExtra("extra_ringtone_muslim_default", true);
        }
        intent.putExtra("extra_muslim_alarm_position", alarmPosition);
        try {
            // Request code 0 is the one onActivityResult treats as a picker result.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Logger2.error("SetMuslimAlarmRingActivity", "onClick : ActivityNotFoundException");
        }
    }

    /**
     * update the muslim title.
     */
    public final void updateTitle() {
        if (alarm == null || activity == null) {
            return;
        }
        String prayer = alarm.getLabel();
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(MuslimUtils.getPrayerDisplayName(null, prayer));
        }
    }

    @Override // android.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("SetMuslimAlarmRingActivity", "onActivityResult");
        // Code 0 is the picker result. Null data, as happens when the picker returns nothing,
        // leaves the alarm unchanged.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Uri pickedUri = DeskUtils.getParcelableExtra(data, "android.intent.extra.ringtone.PICKED_URI");
            alarm.setAlert(pickedUri);
            alarm.updateDatabase(activity);

            // The title is read back from the alarm after setAlert, so the row shows what was
            // actually stored.
            String ringtoneTitle = RingtoneUtils.getRingtoneTitle(DeskClockApplication.getInstance(),
                    alarm.getAlert(), false);
            if (ringtonePreference != null) {
                ringtonePreference.setDetail(SetAlarm.formatRingtoneTitle(ringtoneTitle));
            }
        } else if (requestCode == 101) {
            launchRingtonePicker();
        } else {
            Logger2.info("SetMuslimAlarmRingActivity", "onActivityResult requestCode = " + requestCode);
        }
    }

    @Override // android.preference.PreferenceFragment, android.app.Fragment
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity, nothing is inflated or loaded, and later methods see null fields.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        addPreferencesFromResource(R.xml.set_muslim_alarm_ring);

        // Each row is kept only if the inflated preference has the expected type; otherwise its
        // field stays null.
        Preference ringtoneItem = findPreference("Ringtone_layout");
        if (ringtoneItem instanceof MuslimTextArrowPreference) {
            ringtonePreference = (MuslimTextArrowPreference) findPreference("Ringtone_layout");
        }
        Preference vibrateItem = findPreference("Vibrate_layout");
        if (vibrateItem instanceof SwitchPreference) {
            vibratePreference = (SwitchPreference) findPreference("Vibrate_layout");
        }
        Preference ringDurationItem = findPreference("ring_duration_layout");
        if (ringDurationItem instanceof MuslimTextArrowPreference) {
            ringDurationPreference = (MuslimTextArrowPreference) findPreference("ring_duration_layout");
        }
        Preference advanceRemindItem = findPreference("advance_remind_layout");
        if (advanceRemindItem instanceof MuslimTextArrowPreference) {
            advanceRemindPreference = (MuslimTextArrowPreference) findPreference("advance_remind_layout");
        }

        if (vibratePreference != null) {
            vibratePreference.setOnPreferenceChangeListener(this);
            // Hide the vibrate switch on devices without a vibrator.
            boolean hasVibrator = false;
            if (activity != null) {
                Vibrator vibrator = activity.getSystemService(Vibrator.class);
                if (vibrator != null) {
                    hasVibrator = vibrator.hasVibrator();
                }
            }
            // A device without a vibrator loses the switch from the screen, although the field
            // still references it.
            if (!hasVibrator) {
                PreferenceGroup preferenceScreen = getPreferenceScreen();
                if (preferenceScreen != null) {
                    preferenceScreen.removePreference(vibratePreference);
                }
            }
        }

        // These calls rely on the XML defining all three keys as MuslimTextArrowPreference;
        // otherwise they throw NullPointerException.
        ringtonePreference.setOnPreferenceClickListener(this);
        ringDurationPreference.setOnPreferenceClickListener(this);
        advanceRemindPreference.setOnPreferenceClickListener(this);

        // The alarm must arrive as the "intent.extra.alarm" parcel. A missing intent, missing
        // extras, a missing alarm or any exception while reading it finishes the host activity and
        // stops setup.
        Intent intent = getActivity().getIntent();
        try {
            if (intent != null) {
                Bundle bundle = DeskUtils.getIntentExtras(intent);
                if (bundle != null) {
                    alarm = bundle.getParcelable("intent.extra.alarm");
                    if (alarm == null) {
                        activity.finish();
                        return;
                    }
                } else {
                    activity.finish();
                    return;
                }
            } else {
                activity.finish();
                return;
            }
        } catch (BadParcelableException e) {
            Logger2.error("SetMuslimAlarmRingActivity", "BadParcelableException when get ALARM_INTENT_EXTRA");
            activity.finish();
            return;
        } catch (Exception e) {
            Logger2.error("SetMuslimAlarmRingActivity", "Exception when get ALARM_INTENT_EXTRA");
            activity.finish();
            return;
        }

        // Get the alarm position.
        int defaultAlarmPos = -1;
        alarmPosition = DeskUtils.getIntExtra(defaultAlarmPos, intent, "extra_muslim_alarm_position");

        // Get the vibrate on/off mark.
        boolean alarmVibrate = alarm.isVibrate();
        if (vibratePreference != null) {
            vibratePreference.setChecked(alarmVibrate);
        }
        Logger2.debug("SetMuslimAlarmRingActivity", "oncreate:alram " + alarmVibrate);
        // iranMatched is read here, after the alarm is known; it is used only when the picker
        // launches.
        iranMatched = MuslimUtils.getIntPref(getActivity(), "iran_matched") == 1;
        updateTitle();

        String ringtoneTitle = RingtoneUtils.getRingtoneTitle(DeskClockApplication.getInstance(),
                alarm.getAlert(), false);
        ringtoneTitle = SetAlarm.formatRingtoneTitle(ringtoneTitle);
        ringtonePreference.setDetail(ringtoneTitle);

        // The ring count detail comes from queryAlarmRingTimes and goes through the same clamping
        // as later dialog updates.
        setRingTimesDetail(alarm.queryAlarmRingTimes());
        int advanceRemindDuration = alarm.getAdvanceRemindDuration();
        if (activity != null && advanceRemindPreference != null) {
            String remindText = DeskUtils.getAdvanceRemindText(advanceRemindDuration, activity);
            if (!TextUtils.isEmpty(remindText)) {
                advanceRemindPreference.setDetail(remindText);
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only Boolean changes to the vibrate key are accepted. Returning true lets the switch
        // keep its new state, and false rejects it.
        if (preference == null || newValue == null
                || !"Vibrate_layout".equals(preference.getKey())
                || !(newValue instanceof Boolean)) {
            return false;
        }
        alarm.setVibrate((Boolean) newValue);
        alarm.updateDatabase(activity);
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == null) {
            return false;
        }
        String preferenceKey = preference.getKey();
        if ("Ringtone_layout".equals(preferenceKey)) {
            // Without storage permission, the request is sent with code 101, and the picker
            // launches once the permission result comes back.
            if (PermissionUtils.hasStoragePermission(activity)) {
                launchRingtonePicker();
            } else {
                PermissionUtils.requestPermissions(
                        this, new String[]{"android.permission.READ_MEDIA_AUDIO"},
                        101);
            }
            return true;
        } else if ("ring_duration_layout".equals(preferenceKey)) {
            if (alarm == null) {
                Logger2.error("SetMuslimAlarmRingActivity", "doRingDuration mAlarm is null.");
                return true;
            }
            dismissDialog();
            AlarmSetDialogManager manager = AlarmSetDialogManager.getInstance();
            // The stored ring count is mapped to its index in the options 1, 2, 3. For example, 2
            // gives index 1, and a value not in the list gives index 0.
            int ringTimesValue = alarm.queryAlarmRingTimes();
            int defaultValue = 0;
            ArrayList<Integer> ringTimesOptions = new ArrayList<>(3);
            ringTimesOptions.add(1);
            ringTimesOptions.add(2);
            ringTimesOptions.add(3);
            int ringTimesIndex = ringTimesOptions.indexOf(ringTimesValue);
            Dialog newDialog =
                    manager.createMuslimBellLengthSDg(
                            activity,
                            ringTimesIndex >= 0 ? ringTimesIndex : defaultValue,
                            new MultiChoiceDialogCallback(2, this));
            dialog = newDialog;
            if (dialog != null) {
                newDialog.show();
            }
            return true;
        } else if ("advance_remind_layout".equals(preferenceKey)) {
            dismissDialog();
            AlarmSetDialogManager manager = AlarmSetDialogManager.getInstance();
            int advanceRemindTime = alarm.getAdvanceRemindDuration();
            int defaultValue = 0;
            ArrayList<Integer> remindOptions = new ArrayList<>(6);
            remindOptions.add(0);
            remindOptions.add(5);
            remindOptions.add(10);
            remindOptions.add(15);
            remindOptions.add(30);
            remindOptions.add(60);
            // The stored remind duration is mapped to its index in 0, 5, 10, 15, 30, 60. For
            // example, 15 gives index 3, and an unlisted value such as 20 falls back to index 0.
            int remindIndex = remindOptions.indexOf(advanceRemindTime);
            Dialog newDialog =
                    manager.createAdvanceRemindDialog(activity,
                            remindIndex >= 0 ? remindIndex : defaultValue,
                            new AlarmAdvanceRemindCallback(this));

            dialog = newDialog;
            if (dialog != null) {
                newDialog.show();
            }
            return true;
        }
        Logger2.info("SetMuslimAlarmRingActivity", "onPreferenceClick key : " + preferenceKey);
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        Logger2.d("SetMuslimAlarmRingActivity", "onRequestPermissionsResult  requestCode =" + requestCode);
        // Replays the request as an activity result with resultCode 100 and null data. Code 101
        // launches the picker, code 0 returns at the null-data check, and other codes are only
        // logged.
        onActivityResult(requestCode, 100, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Object objectListView = null;
        ListView listView = null;
        try {
            // getListView is looked up by reflection, and the result is used only if it is a
            // hihonor ListView. Any lookup failure is logged and the styling below is skipped.
            Class cls = PreferenceFragment.class;
            Method method = cls.getMethod("getListView");
            objectListView = method.invoke(this);
        } catch (NoSuchMethodException e) {
            Logger2.error("SetMuslimAlarmRingActivity", "getListViewReflection : noSuchMethodException");
        } catch (InvocationTargetException e) {
            Logger2.error("SetMuslimAlarmRingActivity", "getListViewReflection : invocationTargetException");
        } catch (IllegalAccessException e) {
            Logger2.error("SetMuslimAlarmRingActivity", "getListViewReflection : illegalAccessException");
        }
        if (objectListView instanceof ListView) {
            listView = (ListView) objectListView;
        }
        if (listView != null) {
            // On every resume, the list's dividers are removed, its selector is made transparent,
            // its background is set, and the translucent card effect is turned on.
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
            listView.setBackground(ContextCompat.getDrawable(getActivity(), R.color.translateColor));
            listView.setTranslucentCardEffetEnable(true);
        }
    }
}
