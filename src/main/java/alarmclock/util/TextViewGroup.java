/*
 * Holds up to three text views so they can be passed or stored as one object. Each starts null and
 * is set and read through plain accessors with no checks.
 */
package alarmclock.util;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Texts grouped together.
 *
 */
public final class TextViewGroup {
    private HwTextView firstText;
    private HwTextView secondText;
    private HwTextView thirdText;

    public HwTextView getFirstText() {
        return firstText;
    }

    public HwTextView getSecondText() {
        return secondText;
    }

    public HwTextView getThirdText() {
        return thirdText;
    }

    public void setFirstText(HwTextView title) {
        firstText = title;
    }

    public void setSecondText(HwTextView subtitle) {
        secondText = subtitle;
    }

    public void setThirdText(HwTextView activeSub) {
        thirdText = activeSub;
    }
}
