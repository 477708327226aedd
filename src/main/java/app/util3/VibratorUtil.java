/*
 * Triggers device haptic feedback through reflection and returns false when the vendor classes or
 * methods are absent. The static initializer loads the vibrator, view and constants classes, looks
 * up the support-check, vibrate and view-feedback methods, and fills the type tables.
 * performSlideFeedback tries view feedback for types 0–4 and falls back to vibrateType with a
 * mapped name when view feedback is skipped or its call throws; vibrateStopwatch calls vibrateType
 * directly. vibrateType and isSupportedType share one lazily created vibrator instance, and
 * getSubVibratorInfo reads and caches a hardware parameter only after that instance exists.
 */
package app.util3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.deskclock.timer.AdvancedNumberPicker;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class VibratorUtil {
    public static final int defaultType = 0;

    // VibratorEx
    private static Class<?> vibratorExClass;

    // ViewEx
    private static Method performFeedbackMethod;

    /**
     * Holds the HW_SLIDE_* constants read by getHwConstant; when it is null every constant is 0.
     */
    private static Class<?> hapticConstantsClass;
    /**
     * Names passed to the support check before view feedback, looked up with the same int key as
     * slideConstants.
     */
    private static HashMap slideTypeNames = new HashMap<Integer, String>(5);
    /**
     * Names for the vibrator fallback, keyed by the caller's type; keys 0–4 all map to the timer
     * pattern.
     */
    private static HashMap hapticTypeNames = new HashMap<Integer, String>(5);
    /**
     * Constant for each slide type 0–4, indexed by type; its size limits which types
     * performSlideFeedback sends to view feedback.
     */
    private static ArrayList slideConstants = new ArrayList<Integer>(5);

    private static Method setVibratorMethod;
    private static Method supportCheckMethod;
    /**
     * volatile so the double-checked creation in getVibratorInstance publishes a fully built
     * instance.
     */
    private static volatile Object vibratorInstance;
    /**
     * Cached result of getSubVibratorInfo; it stays null until a lookup returns a non-null value.
     */
    private static String hwVibratorInfo = null;

    /**
     * True only when the vibrate method exists, the type passes isSupportedType and the reflective
     * call completes; every other path returns false.
     */
    private static boolean vibrateType(String type) {
        Method method = setVibratorMethod;
        boolean failed = false;
        if (method == null) {
            return false;
        } else {
            boolean vibrated = failed;
            if (VibratorUtil.isSupportedType(type)) {
                try {
                    // isSupportedType has already required the shared instance to be non-null.
                    method.invoke(VibratorUtil.getVibratorInstance(), type);
                    Logger2.d("VibratorUtil", " Invoke vibrate ex, type: " + type);
                    vibrated = true;
                } catch (InvocationTargetException e) {
                    Logger2.error("VibratorUtil", " Call doVibrateEx Exception.");
                    vibrated = failed;
                } catch (IllegalAccessException e) {
                    Logger2.error("VibratorUtil", " Call doVibrateEx Exception.");
                    vibrated = failed;
                }
            }

            return vibrated;
        }
    }

    public static boolean performSlideFeedback(AdvancedNumberPicker picker, int type) {
        Method method = performFeedbackMethod;
        // View feedback is tried only when the vendor method was found and the type is 0–4.
        if (method != null && type < slideConstants.size() && type >= 0) {
            boolean supported = VibratorUtil.isSupportedType((String) slideTypeNames.get(type));
            if (supported) {
                try {
                    // Static call with a null receiver, passing the picker, the type's constant
                    // and 0 as the last int argument.
                    method.invoke((Object) null, picker, slideConstants.get(type), 0);
                    return true;
                } catch (InvocationTargetException e) {
                    Logger2.error("VibratorUtil", "Call doViewEx IllegalAccessException Exception.");
                    String fallbackType = (String) hapticTypeNames.get(type);
                    return vibrateType(fallbackType);
                } catch (IllegalAccessException e) {
                    Logger2.error("VibratorUtil", "Call doViewEx IllegalAccessException Exception.");
                    String fallbackType = (String) hapticTypeNames.get(type);
                    return vibrateType(fallbackType);
                }
            }
        }

        // Reached for unsupported or out-of-range types; e.g. type 102 skips view feedback and
        // vibrates haptic.slide.type1_ltor, and an unsupported type 2 vibrates haptic.clock.timer.
        String fallbackType = (String) hapticTypeNames.get(type);
        return vibrateType(fallbackType);
    }

    @Nullable
    private static Class<?> loadClass(@NonNull String className) {
        try {
            Class loaded = Class.forName(className);
            return loaded;
        } catch (ClassNotFoundException e) {
            Logger2.error("VibratorUtil", "getClass failed. " + className);
            return null;
        }
    }

    /**
     * Reads a public static field and returns 0 if the class is null, the field is missing or
     * inaccessible, or the value is not an Integer.
     */
    private static int getHwConstant(String fieldName) {
        Class constantsClass = hapticConstantsClass;
        int value = 0;
        if (constantsClass == null) {
            return 0;
        } else {
            try {
                Field field = constantsClass.getField(fieldName);
                Object fieldValue = field.get((Object) null);
                if (fieldValue instanceof Integer) {
                    value = (Integer) fieldValue;
                }
            } catch (NoSuchFieldException e) {
                Logger2.error("VibratorUtil", "getConst failed.");
            } catch (IllegalAccessException e) {
                Logger2.error("VibratorUtil", "getConst failed.");
            }

            return value;
        }
    }

    @Nullable
    private static Method findMethod(@Nullable Class<?> clazz, @NonNull String methodName, @Nullable Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        } else {
            Method method;
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                Logger2.error("VibratorUtil", "getMethod failed. " + methodName);
                method = null;
            }

            return method;
        }
    }

    /**
     * Double-checked locking creates one instance on first use; if construction throws it returns
     * null, and a later call tries again.
     */
    private static Object getVibratorInstance() {
        Class<?> vibratorExClazz = vibratorExClass;
        if (vibratorExClazz == null) {
            return null;
        }
        if (vibratorInstance == null) {
            synchronized (VibratorUtil.class) {
                if (vibratorInstance == null) {
                    try {
                        vibratorInstance = vibratorExClazz.newInstance();
                    } catch (IllegalAccessException e) {
                        Logger2.error("VibratorUtil", " VibratorEx not exist.");
                    } catch (InstantiationException e) {
                        Logger2.error("VibratorUtil", " VibratorEx not exist.");
                    }
                }
            }
        }
        return vibratorInstance;
    }

    /**
     * Does not create the instance itself, so it returns null until vibrateType or isSupportedType
     * has created it.
     */
    public static String getSubVibratorInfo() {
        if (hwVibratorInfo == null) {
            Object instance = vibratorInstance;
            Class<?> vibratorExClazz = vibratorExClass;
            if (instance == null || vibratorExClazz == null) {
                return hwVibratorInfo;
            }
            try {
                // getMethod also finds inherited public methods, unlike findMethod.
                Method method = vibratorExClazz.getMethod("getHwParameter", String.class);
                hwVibratorInfo = (String) method.invoke(vibratorInstance, "subVibratorInfoOnChip");
            } catch (IllegalAccessException e) {
                Logger2.error("VibratorUtil", "Call getVibratorNum IllegalAccessException Exception.");
            } catch (InvocationTargetException e2) {
                Logger2.error("VibratorUtil", "Call getVibratorNum InvocationTargetException Exception.");
            } catch (NoSuchMethodException e3) {
                Logger2.error("VibratorUtil", "Call getVibratorNum NoSuchMethodException Exception.");
            }
        }

        return hwVibratorInfo;
    }

    /**
     * True only when the check method and instance exist and the call returns Boolean true;
     * non-Boolean results and exceptions give false.
     */
    private static boolean isSupportedType(String type) {
        Method method = supportCheckMethod;
        boolean unsupported = false;
        if (method == null) {
            return false;
        } else {
            Object instance = VibratorUtil.getVibratorInstance();
            if (instance == null) {
                return false;
            } else {
                boolean supported = unsupported;

                try {
                    method = supportCheckMethod;
                    Object invokeResult = method.invoke(instance, type);
                    supported = unsupported;
                    if (invokeResult instanceof Boolean) {
                        supported = (Boolean) invokeResult;
                    }
                } catch (InvocationTargetException e) {
                    Logger2.error("VibratorUtil", " Call isSupportHwVibrator exception.");
                    supported = unsupported;
                } catch (IllegalAccessException e) {
                    Logger2.error("VibratorUtil", " Call isSupportHwVibrator exception.");
                    supported = unsupported;
                }

                return supported;
            }
        }
    }

    static {
        // Order matters: the method lookups need the classes loaded here, and getHwConstant reads
        // hapticConstantsClass, so the constants are filled last.
        VibratorUtil.vibratorExClass = VibratorUtil.loadClass("com.hihonor.android.os.VibratorEx");
        Class<?> viewExClass = VibratorUtil.loadClass("com.hihonor.android.view.ViewEx");
        hapticConstantsClass = VibratorUtil.loadClass("com.hihonor.android.view.HapticFeedbackConstantsEx");
        supportCheckMethod = VibratorUtil.findMethod(VibratorUtil.vibratorExClass, "isSupportHwVibrator", String.class);
        setVibratorMethod = VibratorUtil.findMethod(VibratorUtil.vibratorExClass, "setHwVibrator", String.class);
        performFeedbackMethod = VibratorUtil.findMethod(viewExClass, "performHwHapticFeedback", View.class, Integer.TYPE, Integer.TYPE);
        slideTypeNames.put(0, "haptic.slide.type1");
        slideTypeNames.put(1, "haptic.slide.type2");
        slideTypeNames.put(2, "haptic.slide.type3");
        slideTypeNames.put(3, "haptic.slide.type4");
        slideTypeNames.put(4, "haptic.slide.type5");
        slideTypeNames.put(102, "haptic.slide.type1_ltor");
        slideTypeNames.put(103, "haptic.slide.type2_ltor");
        slideTypeNames.put(104, "haptic.slide.type3_ltor");
        slideTypeNames.put(105, "haptic.slide.type4_ltor");
        slideTypeNames.put(106, "haptic.slide.type5_ltor");
        slideTypeNames.put(107, "haptic.slide.type6_ltor");
        slideTypeNames.put(202, "haptic.slide.type1_rtol");
        slideTypeNames.put(203, "haptic.slide.type2_rtol");
        slideTypeNames.put(204, "haptic.slide.type3_rtol");
        slideTypeNames.put(205, "haptic.slide.type4_rtol");
        slideTypeNames.put(206, "haptic.slide.type5_rtol");
        slideTypeNames.put(207, "haptic.slide.type6_rtol");

        hapticTypeNames.put(102, "haptic.slide.type1_ltor");
        hapticTypeNames.put(103, "haptic.slide.type2_ltor");
        hapticTypeNames.put(104, "haptic.slide.type3_ltor");
        hapticTypeNames.put(105, "haptic.slide.type4_ltor");
        hapticTypeNames.put(106, "haptic.slide.type5_ltor");
        hapticTypeNames.put(107, "haptic.slide.type6_ltor");
        hapticTypeNames.put(202, "haptic.slide.type1_rtol");
        hapticTypeNames.put(203, "haptic.slide.type2_rtol");
        hapticTypeNames.put(204, "haptic.slide.type3_rtol");
        hapticTypeNames.put(205, "haptic.slide.type4_rtol");
        hapticTypeNames.put(206, "haptic.slide.type5_rtol");
        hapticTypeNames.put(207, "haptic.slide.type6_rtol");

        // not found in ViewEx, try vibratorEx.
        hapticTypeNames.put(0, "haptic.clock.timer");
        hapticTypeNames.put(1, "haptic.clock.timer");
        hapticTypeNames.put(2, "haptic.clock.timer");
        hapticTypeNames.put(3, "haptic.clock.timer");
        hapticTypeNames.put(4, "haptic.clock.timer");

        // Adding at ascending indexes keeps each list position equal to its slide type 0–4.
        slideConstants.add(0, VibratorUtil.getHwConstant("HW_SLIDE_1"));
        slideConstants.add(1, VibratorUtil.getHwConstant("HW_SLIDE_2"));
        slideConstants.add(2, VibratorUtil.getHwConstant("HW_SLIDE_3"));
        slideConstants.add(3, VibratorUtil.getHwConstant("HW_SLIDE_4"));
        slideConstants.add(4, VibratorUtil.getHwConstant("HW_SLIDE_5"));
    }

    /**
     * Private because all members are static.
     */
    private VibratorUtil() {
    }

    /**
     * Calls the vibrator directly with no view-feedback attempt, and returns false when the
     * pattern is unsupported or the vendor API is missing.
     */
    public static boolean vibrateStopwatch() {
        Logger2.d("VibratorUtil", " Do clock stopwatch vibrate.");
        return VibratorUtil.vibrateType("haptic.clock.stopwatch");
    }
}
