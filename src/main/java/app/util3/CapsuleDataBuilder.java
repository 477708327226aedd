package app.util3;

import android.app.Notification;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds capsule data through reflection and attaches it to a notification. Any reflective failure
 * returns false and leaves the notification unchanged.
 */
public final class CapsuleDataBuilder
{

    private String statusBarTemplate;
    private String icon;
    private String mainContent[];
    private int pauseMode;
    private boolean chronometer;
    private long chronometerBase;
    private boolean timePause;
    public CapsuleDataBuilder()
    {
        // -1 marks a base that was never set.
        chronometerBase = -1L;
        chronometer = false;
    }

    public final void setChronometer(boolean flag)
    {
        chronometer = flag;
    }

    /**
     * 2 is the only value ever assigned. Otherwise time pause is applied only while a chronometer
     * runs.
     */
    public final void setPauseMode()
    {
        pauseMode = 2;
    }

    public final boolean attachToNotification(Notification notification)
    {
        try
        {
            Class class1 = Class.forName("com.hihonor.android.app.CapsuleData");
            Method method = class1.getDeclaredMethod("setStatusBarTemplate", new Class[] {
                java.lang.String.class
            });
            Method method1 = class1.getDeclaredMethod("setMainContent", new Class[] {
                String[].class
            });
            // Only looked up and never called. Its absence still fails the whole attach with
            // NoSuchMethodException.
            class1.getDeclaredMethod("setSubContent", new Class[] {
                String[].class
            });
            class1.getDeclaredMethod("setBrandColor", new Class[] {
                Integer.TYPE
            });
            Method method4 = class1.getDeclaredMethod("setIcon", new Class[] {
                java.lang.String.class, java.lang.String.class
            });
            Method method5 = class1.getDeclaredMethod("setExtraData", new Class[] {
                Class.forName("com.hihonor.android.app.CapsuleData$ExtraData")
            });
            Method method6 = Class.forName("com.hihonor.android.app.CapsuleData$ExtraData").getDeclaredMethod("setStatusBarData", new Class[] {
                Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData")
            });
            Method method7 = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setChronometer", new Class[] {
                Boolean.TYPE, Long.TYPE
            });
            Method method8 = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setTimePause", new Class[] {
                Boolean.TYPE
            });
            Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setBusinessName", new Class[] {
                java.lang.String.class
            });
            Method method10 = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setClickOpenActivity", new Class[] {
                Boolean.TYPE
            });
            Method method11 = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").getDeclaredMethod("setDynamicCardShowFlag", new Class[] {
                Integer.TYPE
            });
            // The objects are built inside out: StatusBarData is filled first, then wrapped in
            // ExtraData, then in CapsuleData.
            Object obj = class1.newInstance();
            Object obj1 = Class.forName("com.hihonor.android.app.CapsuleData$ExtraData").newInstance();
            Object obj2 = Class.forName("com.hihonor.android.app.CapsuleData$StatusBarData").newInstance();
            method7.invoke(obj2, new Object[] {
                Boolean.valueOf(chronometer), Long.valueOf(chronometerBase)
            });
            if(chronometer || pauseMode == 2)
                method8.invoke(obj2, new Object[] {
                    Boolean.valueOf(timePause)
                });
            method10.invoke(obj2, new Object[] {
                Boolean.valueOf(false)
            });
            method11.invoke(obj2, new Object[] {
                Integer.valueOf(4)
            });
            method6.invoke(obj1, new Object[] {
                obj2
            });
            method5.invoke(obj, new Object[] {
                obj1
            });
            // Null and empty strings skip the setter. For mainContent only null is skipped, so an
            // empty array is still passed.
            if(!TextUtils.isEmpty(statusBarTemplate))
                method.invoke(obj, new Object[] {
                    statusBarTemplate
                });
            if(!TextUtils.isEmpty(icon))
                method4.invoke(obj, new Object[] {
                    icon, null
                });
            if(mainContent != null)
                method1.invoke(obj, new Object[] {
                    mainContent
                });
            Class class10 = Class.forName("com.hihonor.android.app.NotificationEx");
            Method method14 = class10.getDeclaredMethod("setHnFeature", new Class[] {
                    android.app.Notification.class, java.lang.String.class, android.os.Parcelable.class
            });
            // The data is stored under the feature key "smart_island_capsule_data".
            method14.invoke(class10, new Object[] {
                    notification, "smart_island_capsule_data", obj
            });
            return true;
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            Logger2.logError("CpsDataBdr", "ClassNotFoundException");
            return false;
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            Logger2.logError("CpsDataBdr", "NoSuchMethodException");
            return false;
        }
        catch(IllegalAccessException ex1)
        {
            Logger2.logError("CpsDataBdr", "IllegalAccessException");
            return false;
        }catch(InstantiationException ex2)
        {
            Logger2.logError("CpsDataBdr", "InstantiationException");
            return false;
        }
        catch(InvocationTargetException ex)
        {
            Logger2.logError("CpsDataBdr", "InvocationTargetException");
            return false;
        }
    }

    public final void setIcon(String s)
    {
        icon = s;
    }

    public final void setMainContent(String s[])
    {
        mainContent = s;
    }

    public final void setChronometerBase(long l)
    {
        chronometerBase = l;
    }

    public final void setStatusBarTemplate(String s)
    {
        statusBarTemplate = s;
    }

    public final void setTimePause(boolean flag)
    {
        timePause = flag;
    }
}
