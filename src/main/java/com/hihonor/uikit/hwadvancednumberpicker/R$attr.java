/*
 * Holds the integer resource identifiers of the Android attributes the advanced number picker
 * library declares or uses, one public static final int per attribute name. The class keeps no
 * state besides these identifiers, and its private constructor keeps it from being instantiated.
 * All fields but one get their value from a constant initializer; the remaining one is assigned in
 * a static block.
 */
package com.hihonor.uikit.hwadvancednumberpicker;

public final class R$attr {
    /**
     * Each field initialized with a constant expression is a compile-time constant, so the
     * compiler may copy its value into any class that references it. Changing such a value
     * therefore reaches callers only after they are recompiled.
     */
    public static final int alpha = 0x7f04002e;
    public static final int font = 0x7f04011b;
    public static final int fontProviderAuthority = 0x7f04011d;
    public static final int fontProviderCerts = 0x7f04011e;
    public static final int fontProviderFetchStrategy = 0x7f04011f;
    public static final int fontProviderFetchTimeout = 0x7f040120;
    public static final int fontProviderPackage = 0x7f040121;
    public static final int fontProviderQuery = 0x7f040122;
    public static final int fontStyle = 0x7f040124;
    public static final int fontVariationSettings = 0x7f040126;
    public static final int fontWeight = 0x7f040127;
    public static final int hnEnableGraphicsG2 = 0x7f040197;
    public static final int hnItemCount = 0x7f0401ab;
    public static final int hnNumberPickerStyle = 0x7f0401b4;
    public static final int hnPickerButton = 0x7f0401bc;
    public static final int hnPickerCardLayout = 0x7f0401bd;
    public static final int hnPickerTitle = 0x7f0401be;
    public static final int hnShowColon = 0x7f0401db;
    public static final int hw3DStyle = 0x7f040227;
    /**
     * This field has no initializer, so Java's definite-assignment rules require the static block
     * to assign it exactly once before class initialization finishes. Giving it an initializer as
     * well would not compile.
     */
    public static final int hwAdvancedNumberPickerStyle;
    public static final int hwBgEndColor = 0x7f040239;
    public static final int hwBgStartColor = 0x7f04023a;
    public static final int hwBlurEffectEnable = 0x7f04023b;
    public static final int hwClickAnimationEnabled = 0x7f040249;
    public static final int hwClickEffectAlpha = 0x7f04024b;
    public static final int hwClickEffectColor = 0x7f04024c;
    public static final int hwClickEffectCornerRadius = 0x7f04024d;
    public static final int hwClickEffectForceDoScaleAnim = 0x7f04024e;
    public static final int hwClickEffectMaxRecScale = 0x7f04024f;
    public static final int hwClickEffectMinRecScale = 0x7f040250;
    public static final int hwClickEffectStyle = 0x7f040251;
    public static final int hwColumnEnabled = 0x7f040253;
    public static final int hwFocusedElevationEnabled = 0x7f04029d;
    public static final int hwFocusedGradientAnimEnabled = 0x7f04029e;
    public static final int hwFocusedPathColor = 0x7f0402a0;
    public static final int hwFocusedScaleAnimEnabled = 0x7f0402a1;
    public static final int hwFromXDelta = 0x7f0402a2;
    public static final int hwFromYDelta = 0x7f0402a3;
    public static final int hwMasterTextColor = 0x7f0402c6;
    public static final int hwMasterTextSize = 0x7f0402c7;
    public static final int hwMaxWidth = 0x7f0402c9;
    public static final int hwMinHeight = 0x7f0402cb;
    public static final int hwMinWidth = 0x7f0402cf;
    public static final int hwNumberPickerSelectionCard = 0x7f0402d2;
    public static final int hwNumberPickerSelectionDivider = 0x7f0402d3;
    public static final int hwNumberPickerSelectionDividerDistance = 0x7f0402d4;
    public static final int hwNumberPickerSelectionDividerHeight = 0x7f0402d5;
    public static final int hwPrimaryTextColor = 0x7f0402dc;
    public static final int hwPrimaryTextSize = 0x7f0402dd;
    public static final int hwSecondaryTextColor = 0x7f0402f5;
    public static final int hwSecondaryTextSize = 0x7f0402f6;
    public static final int hwSensitivityMode = 0x7f0402fd;
    public static final int hwSlaveTextSize = 0x7f040302;
    public static final int hwSlaverTextColor = 0x7f040303;
    public static final int hwSolidColor = 0x7f040305;
    public static final int hwToXDelta = 0x7f040335;
    public static final int hwToYDelta = 0x7f040336;
    public static final int hwUnfocusedMasterColor = 0x7f040338;
    public static final int hwUnfocusedPrimaryColor = 0x7f040339;
    public static final int hwVibrationType = 0x7f04033d;
    public static final int roundType = 0x7f04040e;
    public static final int ttcIndex = 0x7f0404ba;

    static {
        // Because this value is assigned here rather than in the declaration, the field is not a
        // compile-time constant. Other classes read it from this field at run time instead of
        // inlining it, and it cannot be used as a switch case label the way the constants above
        // can.
        hwAdvancedNumberPickerStyle = 0x7f040229;
    }

    /**
     * The private constructor, together with the final class, means no instance or subclass can
     * exist, so the identifiers are reached only through static access.
     */
    private R$attr() {
    }
}
