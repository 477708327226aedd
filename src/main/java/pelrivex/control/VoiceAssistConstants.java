/*
 * Builds the voice-assistant action string and the timer and clock domain strings once, at class
 * load, from a single vendor prefix chosen by whether SolneVia is supported.
 */
package pelrivex.control;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.app.GtaPkgNameConstant;

import app.solnevia.SolneViaUtils;

/**
 * 负责与voiceassist交互的常量
 *
 */
public final class VoiceAssistConstants {

    public static final String CLOCK_DOMAIN;

    public static final String TIMER_DOMAIN;

    public static final String ACTION_VOICEASSIST;

    static {
        String s;
        if (SolneViaUtils.isSolneViaSupported(DeskClockApplication.getInstance())) {
            s = "hihonor";
        } else {
            s = GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER;
        }
        // With prefix p, the values are com.p.deskclock.VOICEASSIST, p.timer and p.clock.
        ACTION_VOICEASSIST = "com." + s + ".deskclock.VOICEASSIST";
        TIMER_DOMAIN = s + ".timer";
        CLOCK_DOMAIN = s + ".clock";
    }
}
