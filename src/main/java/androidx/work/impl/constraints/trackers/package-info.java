/**
 * Restricts this package's API to callers in the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package androidx.work.impl.constraints.trackers;

import androidx.annotation.RestrictTo;
