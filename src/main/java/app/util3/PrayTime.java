/*
 * Computes the seven daily prayer times for a place and date and returns them as zero-padded
 * "HH:mm" strings. getPrayerTimes builds a one-off instance and fills a per-method parameter
 * table. It turns the date into a longitude-shifted Julian day and then solves sun-angle equations
 * with computeSunPosition and computeSunTime, starting from fixed hour guesses. The results are
 * moved to clock time, interval rules for Maghrib and Isha are applied, and Fajr, Isha and Maghrib
 * are limited by a night portion from getTimeFactor before minute offsets and formatting.
 * isRamadan decides whether one method's Isha interval is lengthened.
 */
package app.util3;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class PrayTime {
    /**
     * Arrays keyed by method number: [0] Fajr angle, [1] 1 if Maghrib is [2] minutes after sunset,
     * otherwise [2] is its angle, [3] 1 if Isha is [4] minutes after Maghrib, otherwise [4] is its
     * angle.
     */
    private HashMap<Integer, double[]> methodParams;
    /**
     * Must be one of the registered keys 0 to 8, or the parameter lookups fail.
     */
    private int calcMethod;
    /**
     * Chooses the night-fraction rule in getTimeFactor; getPrayerTimes finishes with mode 3.
     */
    private int timeAdjustMode;
    /**
     * Julian day of the requested date minus longitude/360; day fractions of the time guesses are
     * added to it for each sun-position lookup.
     */
    private double julianDate;
    private double latitude;
    private double longitude;
    private double timezone;
    /**
     * Minutes added to each time in output order just before formatting.
     */
    private int[] minuteOffsets;
    private ArrayList<String> timeNames;
    private String invalidTimeText;
    /**
     * Number of passes; each pass feeds the previous results back in as new guesses.
     */
    private int iterations;

    // Returns the sun's declination and the equation of time for the given Julian date.
    private static double[] computeSunPosition(double julian) {
        // Days since the J2000.0 epoch, Julian day 2451545.0.
        double days = julian - 2451545.0D;
        double meanAnomaly = AngleMath.normalizeDegrees(357.529D + 0.98560028D * days);
        double meanLongitude = AngleMath.normalizeDegrees(280.459D + 0.98564736D * days);
        double eclipticLongitude = AngleMath.normalizeDegrees(meanLongitude + 1.915D * AngleMath.sinDeg(meanAnomaly) + 0.02D * AngleMath.sinDeg(2.0D * meanAnomaly));
        double obliquity = 23.439D - 3.6E-7D * days;
        double sinLongitude = AngleMath.sinDeg(eclipticLongitude);
        double cosObliquity = Math.cos(3.141592653589793D * obliquity / 180.0D);
        double declination = Math.asin(AngleMath.sinDeg(obliquity) * sinLongitude) * 180.0D / 3.141592653589793D;
        // The second value is the equation of time in hours: mean longitude over 15 minus right
        // ascension in hours, where atan2 keeps the right ascension in the correct quadrant before
        // it is wrapped to 0–24.
        return new double[]{declination, meanLongitude / 15.0D - AngleMath.normalizeHours(Math.atan2(sinLongitude * cosObliquity, Math.cos(3.141592653589793D * eclipticLongitude / 180.0D)) * 180.0D / 3.141592653589793D / 15.0D)};
    }

    /**
     * Takes the first and last day of month 9 of the current Hijrah year as Gregorian dates, then
     * tests whether today falls in the start month on or after the start day, or in the end month
     * on or before the end day.
     */
    public static boolean isRamadan() {
        // Gives 1 Ramadan of the current Hijrah year, whether that day lies before or after today.
        HijrahDate ramadanData = HijrahDate.now().with(ChronoField.DAY_OF_MONTH, 1L).with(ChronoField.MONTH_OF_YEAR, 9L);
        Calendar nowSystemData = Calendar.getInstance();
        int year = nowSystemData.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to match LocalDate.getMonthValue.
        int month = nowSystemData.get(Calendar.MONTH) + 1;
        int day = nowSystemData.get(Calendar.DAY_OF_MONTH);

        LocalDate ramadanStart = LocalDate.from(ramadanData);
        LocalDate ramadanEnd = LocalDate.from(ramadanData.with(TemporalAdjusters.lastDayOfMonth()));

        Logger2.d(
                "PrayTime",
                "ramadan time: " + ramadanData + ", nowSystemData: " + year + "-" + month + "-" + day
                        + "ramadanData is start: " + ramadanStart + ", to :" + ramadanEnd
        );

        // Ramadan can span two Gregorian months, so the start month and the end month are checked
        // separately, each with its own Gregorian year.
        if (year == ramadanStart.getYear() && month == ramadanStart.getMonthValue() && day >= ramadanStart.getDayOfMonth()) {
            return true;
        }
        if (year == ramadanEnd.getYear()) {
            if (month == ramadanEnd.getMonthValue() && day <= ramadanEnd.getDayOfMonth()) {
                return true;
            }
        }
        return false;
    }

    // Time of day at which the sun reaches the given angle, measured from the zenith.
    private double computeSunTime(double angle, double time) {
        double declination = computeSunPosition(this.julianDate + time)[0];
        // Solar noon in hours: 12 minus the equation of time.
        double noon = AngleMath.normalizeHours(12.0D - computeSunPosition(this.julianDate + time)[1]);
        double numerator = -AngleMath.sinDeg(angle) - AngleMath.sinDeg(declination) * AngleMath.sinDeg(this.latitude);
        double cosDeclination = Math.cos(declination * 3.141592653589793D / 180.0D);
        // Hour-angle formula cos H = (-sin a - sin δ sin φ) / (cos φ cos δ), divided by 15 to give
        // hours; acos returns NaN when the sun never reaches the angle, and that NaN is later
        // replaced by the night-portion fallbacks.
        double hourAngle = Math.acos(numerator / (Math.cos(this.latitude * 3.141592653589793D / 180.0D) * cosDeclination)) * 180.0D / 3.141592653589793D / 15.0D;
        // Angles above 90 are morning events placed before noon, the others after it; e.g. noon
        // 12.1 with hour angle 6.0 gives 6.1 for 179.167 and 18.1 for 0.833.
        return noon + (angle > 90.0D ? -hourAngle : hourAngle);
    }

    /**
     * Fraction of the night allowed between sunset or sunrise and a twilight time: mode 3 uses
     * angle/60 (18° gives 0.3), mode 1 uses one half, mode 2 about one seventh, and any other mode
     * 0.
     */
    private double getTimeFactor(double angle) {
        int mode = this.timeAdjustMode;
        if (mode == 3) {
            return angle / 60.0D;
        } else if (mode == 1) {
            return 0.5D;
        } else {
            return mode == 2 ? 0.14286D : 0.0D;
        }
    }

    /**
     * Returns times in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha, or an empty
     * list for a null calendar; the timezone is in hours, and longitude counts east as positive
     * because longitude/15 is subtracted from it.
     */
    public static ArrayList<String> getPrayerTimes(double latitude, double longitude, double timezone, Calendar calendar, int method) {
        Logger2.d("PrayTime", "The current algorithm type is " + method);
        PrayTime prayTime = new PrayTime();
        prayTime.calcMethod = 0;
        prayTime.timeAdjustMode = 1;
        prayTime.timeNames = new ArrayList<>(7);
        prayTime.timeNames.add("Fajr");
        prayTime.timeNames.add("Sunrise");
        prayTime.timeNames.add("Dhuhr");
        prayTime.timeNames.add("Asr");
        prayTime.timeNames.add("Sunset");
        prayTime.timeNames.add("Maghrib");
        prayTime.timeNames.add("Isha");
        prayTime.invalidTimeText = "-----";
        prayTime.iterations = 1;
        prayTime.minuteOffsets = new int[7];

        for (int index = 0; index < 7; ++index) {
            prayTime.minuteOffsets[index] = 0;
        }

        prayTime.methodParams = new HashMap<>();
        // This array follows the methodParams layout: Fajr 16°, Maghrib at angle 4°, Isha at angle
        // 14°.
        double[] params = new double[]{16.0D, 0.0D, 4.0D, 0.0D, 14.0D};
        prayTime.setMethodParams(params, 0);
        params = new double[]{18.0D, 1.0D, 0.0D, 0.0D, 18.0D};
        prayTime.setMethodParams(params, 1);
        params = new double[]{15.0D, 1.0D, 0.0D, 0.0D, 15.0D};
        prayTime.setMethodParams(params, 2);
        params = new double[]{18.0D, 1.0D, 0.0D, 0.0D, 17.0D};
        prayTime.setMethodParams(params, 3);
        // Method 4 sets Isha 90 minutes after Maghrib, or 120 while isRamadan() is true.
        params = new double[]{18.5D, 1.0D, 0.0D, 1.0D, 90.0D};
        if (isRamadan()) {
            params[4] = 120.0D;
        }

        prayTime.setMethodParams(params, 4);
        params = new double[]{18.0D, 1.0D, 5.0D, 0.0D, 18.0D};
        prayTime.setMethodParams(params, 8);
        params = new double[]{19.5D, 1.0D, 0.0D, 0.0D, 17.5D};
        prayTime.setMethodParams(params, 5);
        params = new double[]{17.7D, 0.0D, 4.5D, 0.0D, 14.0D};
        prayTime.setMethodParams(params, 6);
        params = new double[]{18.0D, 1.0D, 0.0D, 0.0D, 17.0D};
        prayTime.setMethodParams(params, 7);
        // The defaults set at the start are replaced here by the caller's method and mode 3.
        prayTime.calcMethod = method;
        prayTime.timeAdjustMode = 3;
        int[] offsets = new int[]{0, 0, 0, 0, 0, 0, 0};

        for (int index = 0; index < 7; ++index) {
            prayTime.minuteOffsets[index] = offsets[index];
        }

        ArrayList<String> result;
        if (calendar == null) {
            result = new ArrayList<>(0);
        } else {
            int year = calendar.get(Calendar.YEAR);
            int monthIndex = calendar.get(Calendar.MONTH);
            int month = monthIndex + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            prayTime.latitude = latitude;
            prayTime.longitude = longitude;
            prayTime.timezone = timezone;
            // The Julian-day formula treats January and February as months 13 and 14 of the
            // previous year; e.g. February 2024 becomes month 14 of 2023.
            if (month <= 2) {
                year--;
                month = monthIndex + 13;
            }

            double century = Math.floor((double) year / 100.0D);
            // Gregorian correction 2 - A + floor(A/4), where A is the century; e.g. year 2024
            // gives A = 20 and 2 - 20 + 5 = -13.
            double correction = (Math.floor(century / 4.0D) + 2.0D) - century;
            double yearDays = Math.floor(365.25D * (double) (year + 4716));
            // Shifted by longitude/360 of a day; e.g. 45° east subtracts 0.125.
            prayTime.julianDate = Math.floor((double) (month + 1) * 30.6001D) + correction + yearDays + (double) day + -1524.5D - longitude / 360.0D;
            // Starting guesses in hours for the seven times, in output order.
            double[] times = new double[]{5.0D, 6.0D, 12.0D, 13.0D, 18.0D, 18.0D, 18.0D};

            for (int iteration = 1; iteration <= prayTime.iterations; ++iteration) {
                for (int index = 0; index < 7; ++index) {
                    // Guesses become day fractions before they are added to julianDate.
                    times[index] /= 24.0D;
                }
                // The Fajr depression is passed as 180 minus the angle, so computeSunTime places
                // Fajr before noon; sunrise uses 180 - 0.833 the same way.
                double fajr = prayTime.computeSunTime(180.0D - prayTime.methodParams.get(prayTime.calcMethod)[0], times[0]);
                double sunrise = prayTime.computeSunTime(179.167D, times[1]);
                double dhuhr = AngleMath.normalizeHours(12.0D - computeSunPosition(prayTime.julianDate + times[2])[1]);
                double declination = computeSunPosition(prayTime.julianDate + times[3])[0];
                // Asr occurs when the shadow equals the object's length plus its noon shadow, so
                // its elevation is atan(1 / (1 + tan|φ - δ|)).
                double asrAngle = Math.atan2(1.0D, Math.tan(Math.abs(prayTime.latitude - declination) * 3.141592653589793D / 180.0D) + 1.0D);
                // The angle is negated because computeSunTime measures downward; the value stays
                // below 90, so Asr lands after noon.
                double asr = prayTime.computeSunTime(-(asrAngle * 180.0D / 3.141592653589793D), times[3]);
                times = new double[]{fajr, sunrise, dhuhr, asr, prayTime.computeSunTime(0.833D, times[4]), prayTime.computeSunTime(prayTime.methodParams.get(prayTime.calcMethod)[2], times[5]), prayTime.computeSunTime(prayTime.methodParams.get(prayTime.calcMethod)[4], times[6])};
            }

            for (int index = 0; index < times.length; ++index) {
                double time = times[index];
                // Moves local solar time to clock time; e.g. timezone 3 and longitude 45 cancel
                // out.
                times[index] = prayTime.timezone - prayTime.longitude / 15.0D + time;
            }

            times[2] += (double) ((int) (0 / 60.0D) + 0.0F);
            if (prayTime.methodParams.get(prayTime.calcMethod)[1] == 1.0D) {
                // Maghrib becomes params[2] minutes after sunset.
                times[5] = prayTime.methodParams.get(prayTime.calcMethod)[2] / 60.0D + times[4];
            }

            if (prayTime.methodParams.get(prayTime.calcMethod)[3] == 1.0D) {
                // Isha becomes params[4] minutes after Maghrib, so this step must run after the
                // Maghrib step; e.g. method 4 gives Maghrib + 1.5 h.
                times[6] = prayTime.methodParams.get(prayTime.calcMethod)[4] / 60.0D + times[5];
            }

            // Night runs from sunset to the next sunrise, wrapped to 0–24; e.g. sunset 18 and
            // sunrise 6 give 12.
            double nightTime = AngleMath.normalizeHours(times[1] - times[4]);
            // Largest gap allowed before sunrise; with mode 3 and an 18° Fajr angle it is 0.3 × 12
            // = 3.6 hours.
            double portion = prayTime.getTimeFactor(prayTime.methodParams.get(prayTime.calcMethod)[0]) * nightTime;
            // A NaN Fajr, or one earlier than the limit, becomes sunrise minus the portion.
            if (!Double.isNaN(times[0])) {
                double fajr = times[0];
                if (AngleMath.normalizeHours(times[1] - fajr) > portion) {
                    times[0] = times[1] - portion;
                }
            } else {
                times[0] = times[1] - portion;
            }

            // Isha's limit uses its angle, or 18 when Isha is an interval.
            portion = prayTime.getTimeFactor(prayTime.methodParams.get(prayTime.calcMethod)[3] == 0.0D
                    ? prayTime.methodParams.get(prayTime.calcMethod)[4] : 18.0D) * nightTime;
            if (!Double.isNaN(times[6])) {
                double sunset = times[4];
                if (AngleMath.normalizeHours(times[6] - sunset) > portion) {
                    times[6] = times[4] + portion;
                }
            } else {
                times[6] = times[4] + portion;
            }

            // Maghrib's limit uses its angle, or 4 when Maghrib is an interval.
            portion = prayTime.getTimeFactor(prayTime.methodParams.get(prayTime.calcMethod)[1] == 0.0D
                    ? prayTime.methodParams.get(prayTime.calcMethod)[2] : 4.0D) * nightTime;
            if (!Double.isNaN(times[5])) {
                double sunset = times[4];
                if (AngleMath.normalizeHours(times[5] - sunset) > portion) {
                    times[5] = times[4] + portion;
                }
            } else {
                times[5] = times[4] + portion;
            }

            for (int index = 0; index < times.length; ++index) {
                double time = times[index];
                times[index] = (double) prayTime.minuteOffsets[index] / 60.0D + time;
            }

            result = new ArrayList<>();

            for (int index = 0; index < 7; ++index) {
                double time = times[index];
                String timeText;
                if (Double.isNaN(time)) {
                    timeText = prayTime.invalidTimeText;
                } else {
                    // Round to the nearest minute.
                    time = AngleMath.normalizeHours(time + 0.016666666666666666D / 2.0D);
                    int hours = (int) Math.floor(time);
                    // The half minute added above makes this floor round; e.g. 5.49 h becomes
                    // 5.4983 and formats as 05:29.
                    double minutes = Math.floor((time - (double) hours) * 60.0D);
                    boolean singleDigitHours;
                    if (hours >= 0 && hours <= 9) {
                        singleDigitHours = true;
                    } else {
                        singleDigitHours = false;
                    }

                    boolean singleDigitMinutes;
                    if (minutes >= 0.0D && minutes <= 9.0D) {
                        singleDigitMinutes = true;
                    } else {
                        singleDigitMinutes = false;
                    }

                    // Pads each part to two digits; Math.round on the floored minutes only
                    // converts them to a whole number.
                    if (singleDigitHours && singleDigitMinutes) {
                        timeText = "0" + hours + ":0" + Math.round(minutes);
                    } else if (singleDigitHours) {
                        timeText = "0" + hours + ":" + Math.round(minutes);
                    } else if (singleDigitMinutes) {
                        timeText = hours + ":0" + Math.round(minutes);
                    } else {
                        timeText = hours + ":" + Math.round(minutes);
                    }
                }

                result.add(timeText);
            }
        }

        return result;
    }

    /**
     * Stores the array by reference under the method key and replaces any earlier entry, which is
     * why each call above gets a new array.
     */
    private void setMethodParams(double[] params, int method) {
        try {
            this.methodParams.put(method, params);
        } catch (NumberFormatException e) {
            Logger2.error("PrayTime", "error message");
        }

    }
}
