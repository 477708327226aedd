package com.android.deskclock.alarmclock;

import java.util.function.Predicate;

/**
 * 闹钟时间过滤器。
 * <p>
 * 使用 {@link AlarmRepeatPeriod#isAlarmTimeOpen(AlarmRepeatPeriod.AlarmTime)} 方法进行判断。
 * </p>
 *
 * <p>注意：实际调用前请确保传入对象类型正确，否则可能抛出 {@link ClassCastException}。</p>
 */
public final class AlarmTimeSecondFilter implements Predicate<Object> {

    /**
     * 判断给定的 AlarmTime 是否满足条件。
     *
     * @param object 待判断的对象，应为一个 {@link AlarmRepeatPeriod.AlarmTime} 对象
     * @return {@link AlarmRepeatPeriod#isAlarmTimeOpen(AlarmRepeatPeriod.AlarmTime)} 的结果
     */
    @Override
    public final boolean test(Object object) {
        // Same cast rule as AlarmTimeFirstFilter, but keeps the times for which isAlarmTimeOpen
        // holds. A null is passed through unchanged.
        return AlarmRepeatPeriod.isAlarmTimeOpen((AlarmRepeatPeriod.AlarmTime) object);
    }
}
