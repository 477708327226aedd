/*
 * Sends every touch on the view it is attached to into the manager's handleTouchEvent, with the
 * stored layout and callback, and logs each event.
 */
package app.util3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class AnimationTouchListener implements View.OnTouchListener {

    final SpringAnimManager touchHandler;
    final RelativeLayout layout;
    final AnimOperateListener callback;

    AnimationTouchListener(SpringAnimManager touchHandler, RelativeLayout layout, AnimOperateListener callback) {
        this.touchHandler = touchHandler;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger2.info("SprAnimMgr", "setAnimationTouchEventWithCallback");
        touchHandler.handleTouchEvent(layout, event, callback);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
