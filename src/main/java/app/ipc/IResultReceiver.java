/*
 * Declares a binder interface whose descriptor is the dollar-separated name with each '$' replaced
 * by '.'.
 */
package app.ipc;

import android.os.IInterface;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface IResultReceiver extends IInterface {
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
