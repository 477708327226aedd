/*
 * Checks whether the registered network matches the Muslim-clock configuration and stores the
 * result and settings as int preferences. applyMuslimConfig loads the cloud config and merges it
 * with the MCC config parsed from the context. It then takes the first key, in map iteration
 * order, that prefixes the registered PLMN, and saves the matched flag, the calculation method and
 * a first-field flag. If a new match follows a stored status of 2 while muslim_status is -1, it
 * records ever_matched_suc and asks the callback to refresh the UI. One lazily created instance is
 * shared until release clears it.
 */
package app.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.android.deskclock.alarmclock.AlarmClock.FreshMuslimUICallback;
import com.android.deskclock.alarmclock.MuslimUtils;
import com.hihonor.android.telephony.HwTelephonyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import alarm.StringPair;
import app.update.CloudConfigUtils;
import app.util3.Logger2;

public final class MuslimConfigUpdater implements ConfigHandler {
    private static MuslimConfigUpdater instance = null;
    private FreshMuslimUICallback callback;
    public static MuslimConfigUpdater getInstance() {
        if (instance == null) {
            instance = new MuslimConfigUpdater();
        }
        return instance;
    }


    @Override
    public final void release() {
        // Drops only the static reference, so the next getInstance builds a fresh object with no
        // callback set.
        instance = null;
    }

    public final void applyMuslimConfig(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        // An empty cloud config returns before any preference is read or written.
        HashMap<String, StringPair> cloudConfig = CloudConfigUtils.loadCloudConfig();
        if (cloudConfig.isEmpty()) {
            return;
        }
        Map<String, StringPair> supportConfig = CloudConfigUtils.mergeSupportConfig(MuslimUtils.parseMccConfig(context), cloudConfig);
        // Read before any save below, so the comparison at the end uses the status from before
        // this call.
        int oldMatchedStatus = MuslimUtils.getIntPref(context, "muslin_matched");
        boolean isNewMatched = false;
        if( supportConfig==null || supportConfig.isEmpty()){
            Logger2.d("CldCfgUpdUtils", "isMuslimEnable supportConfig isEmpty");
        }else {
            String regPlmn = HwTelephonyManager.getDefault().getRegPlmn();
            if (!TextUtils.isEmpty(regPlmn)) {
                StringPair supportResByMcc=null;
                Iterator<String> it = supportConfig.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String mcc = it.next();
                    // Prefix match on the PLMN string: a key "123" matches a PLMN "12345". The
                    // loop stops at the first hit.
                    if (regPlmn.startsWith(mcc)) {
                        supportResByMcc = supportConfig.get(mcc);
                        break;
                    }
                }
                if( supportResByMcc ==null){
                    Logger2.d("CldCfgUpdUtils", "configBean is null");
                }else{
                    isNewMatched = true;
                    MuslimUtils.saveInt(context, "muslin_matched", 1);
                    try {
                        // The pair's second value must parse as an int. Otherwise the stored
                        // calculation method keeps its previous value, while the match flags are
                        // still saved.
                        MuslimUtils.saveInt(context, "muslim_cal_method", Integer.parseInt(supportResByMcc.getSecond()));
                    } catch (NumberFormatException unused) {
                        Logger2.c("MuslimUtils", "save MUSLIM_CAL_METHOD NumberFormatException");
                    }
                    // A first value of exactly "1" stores 1, and anything else, including null,
                    // stores 2.
                    MuslimUtils.saveInt(context, "iran_matched", "1".equals(supportResByMcc.getFirst()) ? 1 : 2);
                }
            }
        }

        Logger2.d("PfmRdCfgMgr", "oldMatchedStatus \uff1a" + oldMatchedStatus + ", isNewMatched \uff1a" + isNewMatched);
        // Reacts only when this call matched and the earlier stored status was 2. With no match,
        // muslin_matched is not rewritten at all.
        if (isNewMatched && oldMatchedStatus == 2) {
            int muslimStatus = MuslimUtils.getIntPref(context, "muslim_status");
            // Any stored muslim_status other than -1 skips both the ever_matched_suc flag and the
            // UI refresh.
            if (muslimStatus != -1) {
                return;
            }
            MuslimUtils.saveBoolean(context, "ever_matched_suc", true);
            if (this.callback != null) {
                this.callback.onRefreshUIFromCloudCfg();
            }
        }
    }

    public final void setCallback(FreshMuslimUICallback callback) {
        this.callback = callback;
    }
}
