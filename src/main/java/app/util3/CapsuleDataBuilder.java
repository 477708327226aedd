/*
 * Builds a platform capsule data object through reflection from the values set on this builder and
 * attaches it to a Notification under the feature key "smart_island_capsule_data". The setters
 * only record values; attachToNotification does all the work in one pass. It first resolves every
 * class and method, then creates CapsuleData, ExtraData and StatusBarData, fills StatusBarData,
 * and nests it into ExtraData and that into CapsuleData. On a device without these classes or
 * methods nothing is attached and the call returns false. Nothing is reset after attaching, so one
 * builder can be attached to several notifications.
 */
package app.util3;

import android.app.Notification;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CapsuleDataBuilder
{

    private String statusBarTemplate;
    private String icon;
    /**
     * Passed as one whole array; a null array skips setMainContent.
     */
    private String mainContent[];
    /**
     * Only the value 2, set by setPauseMode, has an effect here: it makes the pause flag be sent
     * even without a chronometer.
     */
    private int pauseMode;
    private boolean chronometer;
    private long chronometerBase;
    private boolean timePause;
    public CapsuleDataBuilder()
    {
        // The base stays -1 until setChronometerBase is called, and it is always sent along with
        // the chronometer flag.
        chronometerBase = -1L;
        chronometer = false;
    }

    public final void setChronometer(boolean chronometer)
    {
        this.chronometer = chronometer;
    }

    public final void setPauseMode()
    {
        pauseMode = 2;
    }

    public final boolean attachToNotification(Notification notification)
    {
        try
        {
            Class capsuleDataClass = Class.forName("com.hihonor.android.app.CapsuleData");
            Method setStatusBarTemplateMethod = capsuleDataClass.getDeclaredMethod("setStatusBarTemplate", new Class[] {
                java.lang.String.class
            });
            Method setMainContentMethod = capsuleDataClass.getDeclaredMethod("setMainContent", new Class[] {
                String[].class
            });
            // Lookups whose results are not kept still act as presence checks. If setSubContent,
            // setBrandColor or setBusinessName is missing, NoSuchMethodException makes the call
            // return false before any object is created.
            capsuleDataClass.getDeclaredMethod("setSubContent", new Class[] {
                String[].class
            });
            capsuleDataClass.getDeclaredMethod("setBrandColor", new Class[] {
                Integer.TYPE
            });
            Method setIconMethod = capsuleDataClass.getDeclaredMethod("setIcon", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            Method setExtraDataMethod = capsuleDataClass.getDeclaredMethod("setExtraData", new Class[] {
                Class.forName("com.hihonor.android.app.CapsuleData$ExtraData")
            });
            Method setStatusBarDataMethod = Class.forName("com.hihonor.android.app.CapsuleData$ExtraData").getDeclaredMethod("setStatusBarData", new Class[] {
                Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData")
            });
            Method setChronometerMethod = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setChronometer", new Class[] {
                Boolean.TYPE, Long.TYPE
            });
            Method setTimePauseMethod = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setTimePause", new Class[] {
                Boolean.TYPE
            });
            Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setBusinessName", new Class[] {
                java.lang.String.class
            });
            Method setClickOpenActivityMethod = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setClickOpenActivity", new Class[] {
                Boolean.TYPE
            });
            Method setDynamicCardShowFlagMethod = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setDynamicCardShowFlag", new Class[] {
                Integer.TYPE
            });
            // newInstance needs an accessible no-argument constructor; without one,
            // IllegalAccessException or InstantiationException ends the call with false.
            Object capsuleData = capsuleDataClass.newInstance();
            Object extraData = Class.forName("com.hihonor.android.app.CapsuleData$ExtraData").newInstance();
            Object statusBarData = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").newInstance();
            setChronometerMethod.invoke(statusBarData, new Object[] {
                Boolean.valueOf(chronometer), Long.valueOf(chronometerBase)
            });
            // The pause state is sent only with a chronometer or in pause mode 2. For example,
            // chronometer false with pauseMode 0 leaves the platform default, while setPauseMode
            // followed by setTimePause(true) sends true.
            if(chronometer || pauseMode == 2)
                setTimePauseMethod.invoke(statusBarData, new Object[] {
                    Boolean.valueOf(timePause)
                });
            // Tapping the capsule is set not to open an activity, and the dynamic-card flag is
            // always 4.
            setClickOpenActivityMethod.invoke(statusBarData, new Object[] {
                Boolean.valueOf(false)
            });
            setDynamicCardShowFlagMethod.invoke(statusBarData, new Object[] {
                Integer.valueOf(4)
            });
            // Nesting goes inside-out: StatusBarData into ExtraData, then ExtraData into
            // CapsuleData.
            setStatusBarDataMethod.invoke(extraData, new Object[] {
                statusBarData
            });
            setExtraDataMethod.invoke(capsuleData, new Object[] {
                extraData
            });
            // Optional fields are set only when present, and an empty template or icon counts as
            // absent. The icon is passed with a null second argument.
            if(!TextUtils.isEmpty(statusBarTemplate))
                setStatusBarTemplateMethod.invoke(capsuleData, new Object[] {
                    statusBarTemplate
                });
            if(!TextUtils.isEmpty(icon))
                setIconMethod.invoke(capsuleData, new Object[] {
                    icon, null
                });
            if(mainContent != null)
                setMainContentMethod.invoke(capsuleData, new Object[] {
                    mainContent
                });
            Class notificationExClass = Class.forName("com.hihonor.android.app.NotificationEx");
            Method setHnFeatureMethod = notificationExClass.getDeclaredMethod("setHnFeature", new Class[] {
                    android.app.Notification.class, java.lang.String.class, android.os.Parcelable.class
            });
            // Attaches the finished capsule data to the notification; reaching the return means
            // every reflective step succeeded.
            setHnFeatureMethod.invoke(notificationExClass, new Object[] {
                    notification, "smart_island_capsule_data", capsuleData
            });
            return true;
        }
        catch(ClassNotFoundException e)
        {
            // Each reflective failure is logged by its type and turns into false;
            // InvocationTargetException wraps an exception thrown inside a platform setter.
            Logger2.logError("CpsDataBdr", "ClassNotFoundException");
            return false;
        }
        catch(NoSuchMethodException e)
        {
            Logger2.logError("CpsDataBdr", "NoSuchMethodException");
            return false;
        }
        catch(IllegalAccessException e)
        {
            Logger2.logError("CpsDataBdr", "IllegalAccessException");
            return false;
        }catch(InstantiationException e)
        {
            Logger2.logError("CpsDataBdr", "InstantiationException");
            return false;
        }
        catch(InvocationTargetException e)
        {
            Logger2.logError("CpsDataBdr", "InvocationTargetException");
            return false;
        }
    }

    public final void setIcon(String icon)
    {
        this.icon = icon;
    }

    public final void setMainContent(String mainContent[])
    {
        this.mainContent = mainContent;
    }

    public final void setChronometerBase(long chronometerBase)
    {
        this.chronometerBase = chronometerBase;
    }

    public final void setStatusBarTemplate(String statusBarTemplate)
    {
        this.statusBarTemplate = statusBarTemplate;
    }

    public final void setTimePause(boolean timePause)
    {
        this.timePause = timePause;
    }
}
