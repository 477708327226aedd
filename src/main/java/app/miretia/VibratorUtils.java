/*
 * Holds one VibratorEx in a static volatile field that construction fills and the static methods
 * clear or use, each of them locking on the class.
 */
package app.miretia;

import com.hihonor.android.os.VibratorEx;

import app.util3.Logger2;

public final class VibratorUtils {
	private static volatile VibratorEx vibrator;

	public VibratorUtils() {
		try {
			// Every new instance replaces the shared vibrator; if construction throws, the
			// previous one stays in place.
			vibrator = new VibratorEx();
		} catch (Exception e) {
			Logger2.error(
					"VibratorExUtils",
					"init error = " + e.getMessage());
		}
	}

	public static void releaseVibrator() {
		synchronized (VibratorUtils.class) {
			if (vibrator != null) {
				vibrator = null;
			}
		}
	}

	/**
	 * Does nothing while the vibrator is null, and logs any exception from setHwVibrator instead
	 * of throwing it.
	 */
	public static void setVibratorType(String uri) {
		synchronized (VibratorUtils.class) {
			try {
				if (vibrator != null) {
					vibrator.setHwVibrator(uri);
				}
			} catch (Exception e) {
				Logger2.error(
						"VibratorExUtils",
						"setHwVibrator error = " + e.getMessage());
			}
		}
	}
}
