/*
 * Keeps two radio preferences in step as a view is shown or hidden, and reports a flag to a
 * BooleanConsumer. onShow posts a state refresh of the disabled radio to the main thread and
 * reports false at once. onHide checks whether the enabled radio's key is selected, copies that
 * into the disabled radio and reports the same value.
 */
package com.android.deskclock.alarmclock;

import app.util3.DeskUtils;

final class AlarmRepeatPreferenceCallback implements AlarmViewActions {
    final AlarmDateSettingHelper owner;
    final BooleanConsumer callback;
    final PreferenceWithRadioButton disabledRadio;
    final PreferenceWithRadioButton enabledRadio;

    AlarmRepeatPreferenceCallback(AlarmDateSettingHelper alarmDateSettingHelper, PreferenceWithRadioButton preferenceWithRadioButton, PreferenceWithRadioButton preferenceWithRadioButton2, BooleanConsumer booleanConsumer) {
        this.owner = alarmDateSettingHelper;
        // The first radio argument becomes enabledRadio and the second becomes disabledRadio, the
        // reverse of the order the fields are declared in.
        this.enabledRadio = preferenceWithRadioButton;
        this.disabledRadio = preferenceWithRadioButton2;
        this.callback = booleanConsumer;
    }

    @Override
    public final void onShow() {
        PreferenceWithRadioButton preferenceWithRadioButton = this.disabledRadio;
        DeskUtils.runOnMainThread(() -> AlarmDateSettingHelper.updateRadioState(this.owner, preferenceWithRadioButton));
        Boolean falseBool = false;
        this.callback.accept(falseBool);
    }

    @Override
    public final void onHide() {
        boolean checkPreference = AlarmDateSettingHelper.isPreferenceSelected(this.owner, this.enabledRadio.getKey());
        AlarmDateSettingHelper.setRadioChecked(this.owner, this.disabledRadio, checkPreference);
        Boolean boolprepare = checkPreference;
        this.callback.accept(boolprepare);
    }
}
