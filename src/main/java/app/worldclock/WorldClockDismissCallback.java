/*
 * Opens the city sorting screen once the keyguard is dismissed; a cancelled dismissal does
 * nothing.
 */
package app.worldclock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;

import com.android.deskclock.AlarmsMainActivity;
import com.android.deskclock.worldclock.SortCityActivity;

final class WorldClockDismissCallback extends KeyguardManager.KeyguardDismissCallback {
    final WorldClockPage page;
    final Activity activity;

    WorldClockDismissCallback(WorldClockPage page, Activity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override // android.app.KeyguardManager.KeyguardDismissCallback
    public final void onDismissCancelled() {
    }

    @Override // android.app.KeyguardManager.KeyguardDismissCallback
    public final void onDismissSucceeded() {
        ((AlarmsMainActivity) this.activity).onKeyguardDismissed();
        Intent intent = new Intent(this.activity, SortCityActivity.class);
        // Started from the page with request code 1, so the page's own result handling receives
        // the outcome.
        page.startActivityForResult(intent, 1);
    }
}
