/*
 * Relays every fold-screen display mode change to the stopwatch service's static handler; the new
 * mode id is dropped, so the handler gets only the service.
 */
package stopwatch;

import com.android.deskclock.stopwatch.StopwatchService;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;

/**
 * 功能：折叠屏
 */
public final class FoldModeListener implements HwFoldScreenManagerEx.FoldDisplayModeListener {

    public final StopwatchService service;

    public FoldModeListener(StopwatchService service) {
        super();
        this.service = service;
    }

    /**
     * Called when the modeId of screen change.
     */
    @Override
    public final void onScreenDisplayModeChange(int modeId) {
        StopwatchService.onFoldModeChanged(service);
    }
}
