/*
 * Supplies the item fill-in animator to HwDefaultItemAnimator by delegating to AlarmClock. Also
 * offers a helper that hands a parcel to zzc.b before building an exception.
 */
package app.animation;

import android.animation.Animator;
import android.os.Parcel;
import android.view.View;

import com.android.deskclock.alarmclock.AlarmClock;
import com.google.android.gms.internal.wearable.zzc;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;

public final class FillInAnimatorCallback implements HwDefaultItemAnimator.ItemFillInCallBack {
    @Override
    public Animator playFillAnimator(View view) {
        return AlarmClock.createFillInAnimator(view);
    }

    /**
     * The exception is returned, not thrown, so callers must throw it themselves.
     */
    public static UnsupportedOperationException unsupportedParcel(Parcel parcel) {
        zzc.b(parcel);
        return new UnsupportedOperationException();
    }
}
