package market;

import app.download.ActivityResult;

/**
 * Receives the outcome of an update check against the app market.
 */
public interface MarketResponseListener {
    void onCheckResult(ActivityResult activityResult);
}
