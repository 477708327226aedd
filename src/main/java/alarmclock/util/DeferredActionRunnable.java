package alarmclock.util;

import com.android.deskclock.AlarmClockSettingActivity;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwlistpattern.widget.HnMoveSupportLayout;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * Runs one of several deferred actions, selected by kind.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DeferredActionRunnable(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Kind 0 needs an AlarmClockSettingActivity owner and an HnMoveSupportLayout payload; any
        // other kind needs a RequestCommand owner and an SdkServiceInterface payload, or the casts
        // throw.
        switch (kind) {
            case 0: {
                AlarmClockSettingActivity activity = (AlarmClockSettingActivity) owner;
                // Width is read when this runs; a 1000 px container caps the title at 800 px, and
                // the cast truncates.
                int maxWidth = ((HnMoveSupportLayout) payload).getWidth();
                HwTextView checkUpdateTitle = activity.findViewById(R.id.check_update_title);
                // Limit the title to 80% of the container width.
                checkUpdateTitle.setMaxWidth((int) (maxWidth * 0.8F));
                return;
            }
            default: {
                evvoTor.RequestCommand yoyoAi = (evvoTor.RequestCommand) owner;
                evvoTor.RequestCommand.executeRemote((evvoTor.SdkServiceInterface) payload, yoyoAi);
                return;
            }
        }
    }
}
