/*
 * Maps a string key to one of three prebuilt PathInterpolator instances and falls back to curve04
 * for a null or unrecognized key. The instances are created once, at class load, and every caller
 * shares them.
 */
package animation.transition;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;
import android.util.Log;
import android.view.animation.PathInterpolator;

/**
 * 插值器提供者
 *
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class InterpolatorProvider {

    private static final String TAG = "RemoteAnimationUtils";

    /**
     * Both constructors take the two control points of a cubic Bézier curve that runs from (0,0)
     * to (1,1).
     */
    private static final PathInterpolator curve04 = new PathInterpolator(0.2f, 0, 0.2f, 1);

    private static final PathInterpolator curve01 = new PathInterpolator(0.4f, 0, 0.2f, 1);

    private static final PathInterpolator emphasized;

    /**
     * 根据字符串获取插值器
     *
     * @param interpolator interpolator
     * @return PathInterpolator
     */
    public static PathInterpolator getInterpolator(String interpolator) {
        // A switch on a null String would throw, so the null case is handled before the switch.
        if (interpolator == null) {
            Log.e(TAG, "interpolator is null, return default interpolator");
            return curve04;
        }
        switch (interpolator) {
            case "honor.emphasized_interpolator":
                return emphasized;
            case "honor.curve_04":
                return curve04;
            case "honor.curve_01":
                return curve01;
            default:
                Log.e(TAG, "Unknown interpolator: " + interpolator + ", return default interpolator");
                return curve04;
        }
    }

    static {
        // The path is built from two cubic segments. PathInterpolator rejects a path that does not
        // start at (0,0) and end at (1,1), so the last point must stay (1f, 1f).
        Path path = new Path();
        path.moveTo(0f, 0f);
        path.cubicTo(0.05f, 0f, 0.133333f, 6f / 100f, 0.166666f, 0.4f);
        path.cubicTo(0.208333f, 0.82f, 0.25f, 1f, 1f, 1f);
        emphasized = new PathInterpolator(path);
    }
}
