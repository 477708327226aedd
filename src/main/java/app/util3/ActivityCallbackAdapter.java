/*
 * Forwards a market check result to AppMarketUpdater.handleMarketResponse, together with the
 * owner, restart flag and activity captured at construction, so the static handler receives the
 * context for that request.
 */
package app.util3;

import android.app.Activity;

import app.download.ActivityResult;
import market.MarketResponseListener;

public final class ActivityCallbackAdapter implements MarketResponseListener {
    public final AppMarketUpdater owner;
    public final boolean restart;
    public final Activity activity;

    public ActivityCallbackAdapter(AppMarketUpdater owner, boolean restart, Activity activity) {
        this.owner = owner;
        this.restart = restart;
        this.activity = activity;
    }

    @Override
    public void onCheckResult(ActivityResult activityResult) {
        AppMarketUpdater.handleMarketResponse(owner, restart, activity, activityResult);
    }
}
