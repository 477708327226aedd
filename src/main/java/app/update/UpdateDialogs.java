package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.BidiFormatter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.deskclock.R;

import java.lang.ref.WeakReference;

import app.info.AppInfo;
import app.reflect.ReflectionHelper;
import app.updater.sdk.CallApiImpl;
import app.updater.sdk.LogHelper;
import app.updater.sdk.UpdateManager;
import app.download.ActivityResult;
import app.download.UpdateCallback;

public final class UpdateDialogs
{
	/**
	 * Builds, shows and returns the update prompt. The dialog is shown before its views are looked
	 * up and before the button listeners are set, because the custom layout and the buttons exist
	 * only once the dialog has been created. Setting the buttons' own click listeners also stops a
	 * click from closing the dialog by itself.
	 */
	public static AlertDialog showUpdateDialog(Activity activity, UpdateCallback callback, AppInfo appInfo, boolean z) {
		String string;
		Exception e;
		Context applicationContext = activity.getApplicationContext();
		String string2 = applicationContext.getString(R.string.update_new_version_found);
		String string3 = applicationContext.getString(R.string.update_btn_cancel);
		String string4 = applicationContext.getString(R.string.update_btn_notify_update);
		if (appInfo.isInAppMarket()) {
			string4 = applicationContext.getString(R.string.update_btn_go_to_update);
		}
		String appName = appInfo.getAppName();
		StringBuilder sb = new StringBuilder();
		sb.append(applicationContext.getString(R.string.update_app_version));
		sb.append("：");
		sb.append(appInfo.getVersionName());
		String sb2 = sb.toString();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		StringBuilder sb3 = new StringBuilder();
		sb3.append(applicationContext.getString(R.string.update_app_size));
		sb3.append("：");
		String sb4 = sb3.toString();
		try {
			Context applicationContext2 = applicationContext.getApplicationContext();
			Configuration configuration = applicationContext2.getResources().getConfiguration();
			// Layout direction 1 is right-to-left. The size label is wrapped so its colon stays on
			// the correct side of the size that follows it.
			if (TextUtils.getLayoutDirectionFromLocale(configuration.getLocales().get(0)) == 1) {
				sb4 = BidiFormatter.getInstance(true).unicodeWrap(sb4);
			}
		} catch (Throwable e2) {
			LogHelper.logErrorWithThrowable("unicodeWrap() error=", "CommonUtils", e2);
		}
		spannableStringBuilder.append(sb4);
		CharSequence sizeText;
		String str = null;
		// Only the full package size is shown when the source type is 0 or there is no patch.
		if (appInfo.getAppSourceType() == 0 || appInfo.getPatchInfo() == null) {
			if (appInfo.isInAppMarket()) {
				sizeText = CommonUtils.formatSize(appInfo.getApkSize());
			} else {
				long apkSize = appInfo.getApkSize();
				sizeText = Formatter.formatFileSize(applicationContext.getApplicationContext(), apkSize);
			}
		} else {
			String patchSize;
			if (appInfo.isInAppMarket()) {
				long apkSize2 = appInfo.getApkSize();
				String formatSize = CommonUtils.formatSize(apkSize2);
				long patchBytes = appInfo.getPatchInfo().getPatchSize();
				patchSize = CommonUtils.formatSize(patchBytes);
				str = formatSize;
			} else {
				long apkSize3 = appInfo.getApkSize();
				str = Formatter.formatFileSize(applicationContext.getApplicationContext(), apkSize3);
				long patchBytes2 = appInfo.getPatchInfo().getPatchSize();
				patchSize = Formatter.formatFileSize(applicationContext.getApplicationContext(), patchBytes2);
			}
			// Example: a patch of "12 MB" and a full size of "80 MB" give "12 MB 80 MB", with "80
			// MB" struck through.
			StringBuilder sb5 = new StringBuilder();
			sb5.append(patchSize);
			sb5.append(" ");
			sb5.append(str);
			String sb6 = sb5.toString();
			sizeText = sb6;
			// strike through the full package size, shown after the patch size
			if (!TextUtils.isEmpty(sb6) && !TextUtils.isEmpty(str)) {
				// lastIndexOf matters when both sizes format the same. In "5 MB 5 MB" the second
				// copy must be struck, not the first.
				int lastIndexOf = sb6.lastIndexOf(str);
				if (lastIndexOf != -1) {
					int length = str.length() + lastIndexOf;
					if (!TextUtils.isEmpty(sb6)) {
						SpannableString spannableString = new SpannableString(sb6);
						int start = lastIndexOf < 0 ? 0 : lastIndexOf;
						if (length > sb6.length()) {
							length = sb6.length();
						}
						// Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The end is clamped to the string's
						// length.
						spannableString.setSpan(new StrikethroughSpan(), start, length, 33);
						sizeText = spannableString;
					}
				}
			}
		}
		spannableStringBuilder.append(sizeText);
		// The icon loader receives null, not an empty address, when the icon is flagged or
		// missing.
		String iconAddr = appInfo.isWarnForIcon() || TextUtils.isEmpty(appInfo.getIconAddr()) ? null : appInfo.getIconAddr();
		String desc = TextUtils.isEmpty(appInfo.getDesc()) ? "" : appInfo.getDesc();
		if (!appInfo.isInAppMarket()) {
			string = applicationContext.getString(R.string.update_dialog_download_tip, string4);
		} else {
			string = applicationContext.getString(R.string.update_dialog_tip, string4);
		}
		String str2 = string;
		DialogArgs clickListenerParams = new DialogArgs(callback, appInfo, activity, appName, applicationContext, z);
		// Only the exact value "Y" makes the update forced. A forced dialog uses the other theme,
		// gets no cancel button and cannot be cancelled by back or an outside touch.
		boolean isForced = "Y".equals(appInfo.getForced());
		int i = isForced ? 33947691 : 33948078;
		Context applicationContext3 = activity.getApplicationContext();
		AlertDialog.Builder positiveButton = new AlertDialog.Builder(activity, i).setView((int) R.layout.update_sdk_layout_update_remind).setPositiveButton((CharSequence) string4, (DialogInterface.OnClickListener) null);
		if (!isForced) {
			positiveButton.setNegativeButton((CharSequence) string3, (DialogInterface.OnClickListener) null);
		}
		AlertDialog create = positiveButton.create();
		ReflectionHelper.logInfo("DialogManager", "context type is activity");
		create.show();
		// A failure while filling the views is only logged. The dialog stays shown and its buttons
		// are still wired below.
		try {
			AlertDialog alertDialog = create;
			Window window = alertDialog.getWindow();
			View decorView = window.getDecorView();
			TextView textView = (TextView) decorView.findViewById(R.id.tv_message);
			TextView textView2 = (TextView) decorView.findViewById(R.id.tv_download_tip);
			ImageView imageView = (ImageView) decorView.findViewById(R.id.iv_update_app_icon);
			TextView textView3 = (TextView) decorView.findViewById(R.id.tv_dialog_title);
			TextView textView4 = (TextView) decorView.findViewById(R.id.tv_content_title);
			TextView textView5 = (TextView) decorView.findViewById(R.id.tv_app_version);
			TextView textView6 = (TextView) decorView.findViewById(R.id.tv_app_info);
			// 8 is View.GONE and 0 is View.VISIBLE, so an empty description or tip hides its line
			// instead of leaving a blank gap.
			if (TextUtils.isEmpty(desc)) {
				textView.setVisibility(8);
			} else {
				textView.setVisibility(0);
				textView.setText(desc);
			}
			if (TextUtils.isEmpty(str2)) {
				textView2.setVisibility(8);
			} else {
				textView2.setVisibility(0);
				textView2.setText(str2);
			}
			textView3.setText(TextUtils.isEmpty(appName) ? "" : appName);
			textView4.setText(TextUtils.isEmpty(string2) ? "" : string2);
			textView5.setText(TextUtils.isEmpty(sb2) ? "" : sb2);
			textView6.setText(TextUtils.isEmpty(spannableStringBuilder) ? "" : spannableStringBuilder);
			// 12 dp is converted to pixels for the outline provider. The clip below applies that
			// outline to the icon.
			int applyDimension = (int) TypedValue.applyDimension(1, 12.0f, applicationContext3.getApplicationContext().getResources().getDisplayMetrics());
			imageView.setOutlineProvider(new ClickableNoticeText(applyDimension));
			imageView.setClipToOutline(true);
			// the app icon is loaded in the background
			WeakReference reference = new WeakReference<>(imageView);
			ThreadPools.execute(new IconLoadTask(iconAddr, applicationContext3, reference));
			e = null;
		} catch (Exception e3) {
			e = e3;
		}
		if (e != null) {
			ReflectionHelper.logError("DialogManager", "set dialog view error " + e);
		}
		// -2 is the negative button and -1 the positive one. One listener serves both, and each
		// button is checked for null.
		Button button = create.getButton(-2);
		Button button2 = create.getButton(-1);
		UpdateClickListener updateClickListener = new UpdateClickListener(clickListenerParams, button, create, button2);
		if (button != null) {
			button.setAllCaps(false);
			button.setOnClickListener(updateClickListener);
		}
		if (button2 != null) {
			button2.setAllCaps(false);
			button2.setOnClickListener(updateClickListener);
		}
		// Cleared only after the dialog is shown and its buttons are wired.
		UpdateManager.loading = false;
		create.setCancelable(!isForced);
		create.setOnDismissListener(new DismissReport3011Listener());
		return create;
	}

	/**
	 * Warns before downloading. The size shown is the patch size when a patch applies, otherwise
	 * the full package size, the same choice the update dialog makes.
	 */
	static void showDownloadWarningDialog(Activity activity, UpdateCallback updateCallback, AppInfo appInfo, boolean z) {
		String format;
		long j;
		if (appInfo.getAppSourceType() == 0 || appInfo.getPatchInfo() == null) {
			j = appInfo.getApkSize();
		} else {
			long patchBytes = appInfo.getPatchInfo().getPatchSize();
			j = patchBytes;
		}
		RetryDialogArgs retryDialogArgs = new RetryDialogArgs(activity, updateCallback, appInfo, z);
		Context applicationContext = activity.getApplicationContext();
		String string3 = applicationContext.getString(R.string.app_download_cancel);
		String string4 = applicationContext.getString(R.string.app_download_continue);
		String string5 = applicationContext.getString(R.string.mobile_network_remind_title);
		format = String.format(applicationContext.getString(R.string.app_package_dialog_tip), new Object[]{Formatter.formatFileSize(activity.getApplicationContext(), j)});
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33947691);
		builder.setTitle((CharSequence) string5);
		builder.setMessage((CharSequence) format);
		builder.setNegativeButton((CharSequence) string3, (DialogInterface.OnClickListener) null);
		builder.setPositiveButton((CharSequence) string4, (DialogInterface.OnClickListener) null);
		AlertDialog create = builder.create();
		ReflectionHelper.logInfo("DialogManager", "context type is activity");
		create.show();
		Button button = create.getButton(-2);
		Button button2 = create.getButton(-1);
		AlternateClickListener alternateClickListener = new AlternateClickListener(button2, retryDialogArgs, create, button);
		if (button != null) {
			button.setAllCaps(false);
			button.setOnClickListener(alternateClickListener);
		}
		if (button2 != null) {
			button2.setAllCaps(false);
			button2.setOnClickListener(alternateClickListener);
		}
		create.setOnDismissListener(new DismissReport3012Listener());
		create.setCancelable(!"Y".equals(appInfo.getForced()));
	}

	/**
	 * Checks run in order, and the first failure is reported through the listener: no context
	 * gives result 2, a repeated click 9, updater support below 2.0 gives 10, and an updater
	 * disabled by the user 23. Interaction 3013 is ended before any check.
	 */
	public static void doDownload(Activity reference, boolean z, AppInfo appInfo, boolean z2, UpdateCallback updateCallback) {
		ReflectionHelper.logInfo("DialogManager", "doDownload");
		UpdateManager.onInteractionEnd(3013);
		final DownloadStatusListener l2 = new DownloadStatusListener(reference, updateCallback, appInfo, z);
		final CallApiImpl instances = CallApiImpl.getInstance();
		final Context reference2 = reference.getApplicationContext();
		if (reference2 == null) {
			l2.onUpdateResult(new ActivityResult(2));
		} else if (CommonUtils.isDuplicateClick()) {
			l2.onUpdateResult(new ActivityResult(9));
		} else if (CommonUtils.getUpdateSupportVersion(reference2.getApplicationContext()) >= 2.0f) {
			Context applicationContext = reference2.getApplicationContext();
			boolean yes = false;
			// 3 is COMPONENT_ENABLED_STATE_DISABLED_USER. If the lookup throws, the updater counts
			// as not stopped.
			try {
				boolean z3 = false;
				if (applicationContext.getPackageManager().getApplicationEnabledSetting("com.hihonor.systemappsupdater") == 3) {
					z3 = true;
				}
				yes = z3;
			} catch (Throwable th) {
				LogHelper.logErrorWithThrowable("isStoppedByUser() error ", "CommonUtils", th);
			}
			if (yes) {
				ReflectionHelper.logWarning("CallAPIImpl", "updater is stopped by user");
				l2.onUpdateResult(new ActivityResult(23));
				return;
			}
			// The single-thread executor runs update requests one at a time, in the order they
			// were submitted.
			ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
				@Override
				public void run() {
					CallApiImpl.updateAndMonitorProgress(instances, reference2, z2, reference, l2);
				}
			});
		} else {
			l2.onUpdateResult(new ActivityResult(10));
		}
	}

	/**
	 * The dismiss listener is removed first, so closing the dialog from code does not trigger the
	 * dismiss report.
	 */
	static void dismissDialog(Dialog dialog) {
		if (dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
	}
}
