/*
 * Chooses the alarm scheduler from the platform SDK level. A ThreadLocalRandomSource is returned
 * at level 34 and above, and a LegacyAlarmScheduler below that.
 */
package app.alronex;

import app.scheduler.AlarmScheduler;
import app.scheduler.LegacyAlarmScheduler;
import app.sdk.VersionedProviderBase;
import randomsource.ThreadLocalRandomSource;

public final class VersionedClockProvider extends VersionedProviderBase {
    @Override // app.sdk.VersionedProviderBase
    public final AlarmScheduler createScheduler() {
        Integer num = ClockSdkVersion.sdkInt;
        // A null level means SDK_INT could not be read, and that case takes the same branch as
        // level 34 or higher.
        if (num == null || num.intValue() >= 34) {
            return new ThreadLocalRandomSource();
        }
        return new LegacyAlarmScheduler();
    }
}
