/*
 * Reads the sleep plan through the SleepPlanKit manager and turns it into plain answers: the
 * period for one weekday, whether a plan exists, and whether wake alarms should show. Each method
 * runs its own query, shares no state, and catches every Exception, logging it at debug level
 * instead of throwing.
 */
package app.miretia;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hihonor.fitness.sleepplankit.SleepPlanKit;
import com.hihonor.fitness.sleepplankit.api.Response;
import com.hihonor.fitness.sleepplankit.api.SleepPlanCfg;
import com.hihonor.fitness.sleepplankit.api.SleepPlanEntity;
import com.hihonor.fitness.sleepplankit.api.SleepPlanPeriod;

import java.util.List;

import app.util3.Logger2;

public final class MireTiaUtils {
	/**
	 * Scans the periods in list order and returns the first whose getDayOfWeek equals dayOfWeek;
	 * returns null when the response, data or list is null or empty, when no entry matches, or
	 * when the query throws.
	 */
	@Nullable
	public static SleepPlanPeriod getSleepPlanPeriod(int dayOfWeek, Context context) {
		try {
			Response<SleepPlanEntity> response =
					SleepPlanKit.INSTANCE.getSleepPlanManager(context).querySleepPlan();
			if (response != null) {
				SleepPlanEntity sleepPlanEntity = response.getData();
				if (sleepPlanEntity != null) {
					List<SleepPlanPeriod> sleepPlanPeriods =
							sleepPlanEntity.getSleepPlanPeriods();
					if (sleepPlanPeriods != null && !sleepPlanPeriods.isEmpty()) {
						for (int index = 0; index < sleepPlanPeriods.size(); index++) {
							if (dayOfWeek == sleepPlanPeriods.get(index).getDayOfWeek()) {
								return sleepPlanPeriods.get(index);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger2.debug(
					"MireTiaUtils",
					"shouldShowWakeAlarm exception: " + e);
		}

		return null;
	}

	/**
	 * Returns false when the response, its data, its config or its period list is null, and true
	 * otherwise, including for an empty period list or a query that throws; unlike the other two
	 * methods it queries with the application context.
	 */
	public static boolean hasSleepPlanData(Context context) {
		try {
			Response<SleepPlanEntity> response =
					SleepPlanKit.INSTANCE.getSleepPlanManager(context.getApplicationContext()).querySleepPlan();
			if (response == null) {
				return false;
			}

			SleepPlanEntity sleepPlanEntity = response.getData();
			if (sleepPlanEntity == null) {
				return false;
			}

			SleepPlanCfg sleepPlanCfg = sleepPlanEntity.getSleepPlanCfg();
			if (sleepPlanCfg == null) {
				return false;
			}

			List<SleepPlanPeriod> sleepPlanPeriods = sleepPlanEntity.getSleepPlanPeriods();
			if (sleepPlanPeriods == null) {
				return false;
			}
		} catch (Exception e) {
			Logger2.debug(
					"MireTiaUtils",
					"shouldShowWakeAlarm exception: " + e);
			return true;
		}

		return true;
	}

	/**
	 * Returns false only when the config reports a sleep-plan switch of 0; a missing response,
	 * data or config, any other switch value, or an exception all give true.
	 */
	public static boolean shouldShowWakeAlarm(Context context) {
		try {
			Response<SleepPlanEntity> response =
					SleepPlanKit.INSTANCE.getSleepPlanManager(context).querySleepPlan();
			if (response == null) {
				return true;
			}

			SleepPlanEntity sleepPlanEntity = response.getData();
			if (sleepPlanEntity == null) {
				return true;
			}

			SleepPlanCfg sleepPlanCfg = sleepPlanEntity.getSleepPlanCfg();
			if (sleepPlanCfg == null) {
				return true;
			}

			if (sleepPlanCfg.getSleepPlanSwitch() == 0) {
				Logger2.debug(
						"MireTiaUtils",
						"sleepPlanSwitch " + sleepPlanCfg.getSleepPlanSwitch());
				return false;
			}
		} catch (Exception e) {
			Logger2.debug(
					"MireTiaUtils",
					"shouldShowWakeAlarm exception: " + e);
			return true;
		}

		return true;
	}
}
