/*
 * Builds and shows the update prompt and the mobile-data download warning as AlertDialogs, then
 * starts the download through the updater service. showUpdateDialog fills a custom layout with the
 * name, version, description and sizes, and hands its buttons to UpdateClickListener.
 * showDownloadWarningDialog states the download size and hands its buttons to
 * AlternateClickListener. Both replace the button handlers after show(), so a click no longer
 * auto-dismisses the dialog. doDownload runs a chain of checks, reports a result code to
 * DownloadStatusListener at the first that fails, and otherwise runs the update on the
 * single-thread executor.
 */
package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.BidiFormatter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
	 * Returns the dialog already showing. isForce travels to the click handler through DialogArgs.
	 * The dialog's forced theme, missing cancel button and non-cancelability follow
	 * appInfo.getForced() equal to "Y".
	 */
	public static AlertDialog showUpdateDialog(Activity activity, UpdateCallback callback, AppInfo appInfo, boolean isForce) {
		String downloadTip;
		Exception e;
		Context applicationContext = activity.getApplicationContext();
		String contentTitle = applicationContext.getString(R.string.update_new_version_found);
		String cancelText = applicationContext.getString(R.string.update_btn_cancel);
		String updateText = applicationContext.getString(R.string.update_btn_notify_update);
		// Apps in the market get the go-to-update label, and that label is also fed into the
		// download tip text below.
		if (appInfo.isInAppMarket()) {
			updateText = applicationContext.getString(R.string.update_btn_go_to_update);
		}
		String appName = appInfo.getAppName();
		StringBuilder sb = new StringBuilder();
		sb.append(applicationContext.getString(R.string.update_app_version));
		// The label and value are joined with a full-width colon.
		sb.append("：");
		sb.append(appInfo.getVersionName());
		String versionText = sb.toString();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		StringBuilder sizeLabelBuilder = new StringBuilder();
		sizeLabelBuilder.append(applicationContext.getString(R.string.update_app_size));
		sizeLabelBuilder.append("：");
		String sizeLabel = sizeLabelBuilder.toString();
		try {
			Configuration configuration = applicationContext.getApplicationContext().getResources().getConfiguration();
			// A result of 1 means the locale lays out right-to-left. BidiFormatter then wraps the
			// label in directional marks so it keeps its own direction next to the size text. Any
			// failure keeps the unwrapped label.
			if (TextUtils.getLayoutDirectionFromLocale(configuration.getLocales().get(0)) == 1) {
				sizeLabel = BidiFormatter.getInstance(true).unicodeWrap(sizeLabel);
			}
		} catch (Throwable th) {
			LogHelper.logErrorWithThrowable("unicodeWrap() error=", "CommonUtils", th);
		}
		spannableStringBuilder.append(sizeLabel);
		CharSequence sizeText;
		String fullSize = null;
		// Only the full package size is shown when the source type is 0 or there is no patch;
		// otherwise the patch size comes first, then the full size. Market apps format through
		// CommonUtils.formatSize, others through the platform Formatter.
		if (appInfo.getAppSourceType() == 0 || appInfo.getPatchInfo() == null) {
			if (appInfo.isInAppMarket()) {
				sizeText = CommonUtils.formatSize(appInfo.getApkSize());
			} else {
				sizeText = Formatter.formatFileSize(applicationContext.getApplicationContext(), appInfo.getApkSize());
			}
		} else {
			String patchSize;
			if (appInfo.isInAppMarket()) {
				fullSize = CommonUtils.formatSize(appInfo.getApkSize());
				patchSize = CommonUtils.formatSize(appInfo.getPatchInfo().getPatchSize());
			} else {
				fullSize = Formatter.formatFileSize(applicationContext.getApplicationContext(), appInfo.getApkSize());
				patchSize = Formatter.formatFileSize(applicationContext.getApplicationContext(), appInfo.getPatchInfo().getPatchSize());
			}
			StringBuilder sb5 = new StringBuilder();
			sb5.append(patchSize);
			sb5.append(" ");
			sb5.append(fullSize);
			String sizesText = sb5.toString();
			sizeText = sizesText;
			// strike through the full package size, shown after the patch size
			if (!TextUtils.isEmpty(sizesText) && !TextUtils.isEmpty(fullSize)) {
				// lastIndexOf picks the second copy when both sizes format to the same text. For
				// example, "12 MB 80 MB" strikes indices 6 to 11, the 80 MB part.
				int fullSizeStart = sizesText.lastIndexOf(fullSize);
				if (fullSizeStart != -1) {
					int end = fullSize.length() + fullSizeStart;
					if (!TextUtils.isEmpty(sizesText)) {
						SpannableString spannableString = new SpannableString(sizesText);
						int start = fullSizeStart < 0 ? 0 : fullSizeStart;
						if (end > sizesText.length()) {
							end = sizesText.length();
						}
						// The end is clamped to the string's length.
						spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						sizeText = spannableString;
					}
				}
			}
		}
		spannableStringBuilder.append(sizeText);
		// A null address is passed to IconLoadTask when the icon is flagged with a warning or is
		// empty.
		String iconAddr = appInfo.isWarnForIcon() || TextUtils.isEmpty(appInfo.getIconAddr()) ? null : appInfo.getIconAddr();
		String desc = TextUtils.isEmpty(appInfo.getDesc()) ? "" : appInfo.getDesc();
		if (!appInfo.isInAppMarket()) {
			downloadTip = applicationContext.getString(R.string.update_dialog_download_tip, updateText);
		} else {
			downloadTip = applicationContext.getString(R.string.update_dialog_tip, updateText);
		}
		DialogArgs clickListenerParams = new DialogArgs(callback, appInfo, activity, appName, applicationContext, isForce);
		boolean isForced = "Y".equals(appInfo.getForced());
		// Forced dialogs use one theme and get no cancel button; the same theme id is also used by
		// the warning dialog below.
		int themeResId = isForced ? 33947691 : 33948078;
		// The null button listeners only make the buttons appear. Real handlers are attached after
		// show(), since getButton returns the buttons only once the dialog is shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeResId).setView(R.layout.update_sdk_layout_update_remind).setPositiveButton(updateText, null);
		if (!isForced) {
			builder.setNegativeButton(cancelText, null);
		}
		AlertDialog dialog = builder.create();
		ReflectionHelper.logInfo("DialogManager", "context type is activity");
		// show() must come first: the custom layout's views are looked up from the window's decor
		// view, which is filled in when the dialog is shown.
		dialog.show();
		try {
			Window window = dialog.getWindow();
			View decorView = window.getDecorView();
			TextView messageView = (TextView) decorView.findViewById(R.id.tv_message);
			TextView downloadTipView = (TextView) decorView.findViewById(R.id.tv_download_tip);
			ImageView iconView = (ImageView) decorView.findViewById(R.id.iv_update_app_icon);
			TextView dialogTitleView = (TextView) decorView.findViewById(R.id.tv_dialog_title);
			TextView contentTitleView = (TextView) decorView.findViewById(R.id.tv_content_title);
			TextView versionView = (TextView) decorView.findViewById(R.id.tv_app_version);
			TextView appInfoView = (TextView) decorView.findViewById(R.id.tv_app_info);
			// An empty description or tip hides its line instead of leaving a blank gap.
			if (TextUtils.isEmpty(desc)) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(desc);
			}
			if (TextUtils.isEmpty(downloadTip)) {
				downloadTipView.setVisibility(View.GONE);
			} else {
				downloadTipView.setVisibility(View.VISIBLE);
				downloadTipView.setText(downloadTip);
			}
			dialogTitleView.setText(TextUtils.isEmpty(appName) ? "" : appName);
			contentTitleView.setText(TextUtils.isEmpty(contentTitle) ? "" : contentTitle);
			versionView.setText(TextUtils.isEmpty(versionText) ? "" : versionText);
			appInfoView.setText(TextUtils.isEmpty(spannableStringBuilder) ? "" : spannableStringBuilder);
			// 12 dp is converted to pixels for the current display and used as the corner radius
			// of the icon's clipped outline.
			int iconRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, applicationContext.getApplicationContext().getResources().getDisplayMetrics());
			iconView.setOutlineProvider(new ClickableNoticeText(iconRadius));
			iconView.setClipToOutline(true);
			// the app icon is loaded in the background
			WeakReference iconViewReference = new WeakReference<>(iconView);
			ThreadPools.execute(new IconLoadTask(iconAddr, applicationContext, iconViewReference));
			e = null;
		} catch (Exception caught) {
			e = caught;
		}
		// A failure while filling the layout is only logged. The buttons are still wired and the
		// dialog returned, possibly with fields left empty.
		if (e != null) {
			ReflectionHelper.logError("DialogManager", "set dialog view error " + e);
		}
		Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		UpdateClickListener updateClickListener = new UpdateClickListener(clickListenerParams, negativeButton, dialog, positiveButton);
		// A button may be null, such as the negative one of a forced dialog, so each is checked
		// before use.
		if (negativeButton != null) {
			negativeButton.setAllCaps(false);
			negativeButton.setOnClickListener(updateClickListener);
		}
		if (positiveButton != null) {
			positiveButton.setAllCaps(false);
			positiveButton.setOnClickListener(updateClickListener);
		}
		// Clears the shared loading flag once the dialog is up, whether or not the layout was
		// filled.
		UpdateManager.loading = false;
		// Forced dialogs cannot be closed with back or an outside tap.
		dialog.setCancelable(!isForced);
		dialog.setOnDismissListener(new DismissReport3011Listener());
		return dialog;
	}

	/**
	 * Shows, without returning, a warning with the size that will be downloaded. That is the patch
	 * size when a patch applies, by the same test as in showUpdateDialog, otherwise the full
	 * package size. Cancelability again follows the forced flag.
	 */
	static void showDownloadWarningDialog(Activity activity, UpdateCallback updateCallback, AppInfo appInfo, boolean isForce) {
		long downloadSize;
		if (appInfo.getAppSourceType() == 0 || appInfo.getPatchInfo() == null) {
			downloadSize = appInfo.getApkSize();
		} else {
			downloadSize = appInfo.getPatchInfo().getPatchSize();
		}
		RetryDialogArgs retryDialogArgs = new RetryDialogArgs(activity, updateCallback, appInfo, isForce);
		Context applicationContext = activity.getApplicationContext();
		String cancelText = applicationContext.getString(R.string.app_download_cancel);
		String continueText = applicationContext.getString(R.string.app_download_continue);
		String title = applicationContext.getString(R.string.mobile_network_remind_title);
		// The format string receives the size already formatted by the platform Formatter, even
		// for market apps.
		String message = String.format(applicationContext.getString(R.string.app_package_dialog_tip), Formatter.formatFileSize(activity.getApplicationContext(), downloadSize));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, 33947691);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(cancelText, null);
		builder.setPositiveButton(continueText, null);
		AlertDialog dialog = builder.create();
		ReflectionHelper.logInfo("DialogManager", "context type is activity");
		dialog.show();
		Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		AlternateClickListener alternateClickListener = new AlternateClickListener(positiveButton, retryDialogArgs, dialog, negativeButton);
		if (negativeButton != null) {
			negativeButton.setAllCaps(false);
			negativeButton.setOnClickListener(alternateClickListener);
		}
		if (positiveButton != null) {
			positiveButton.setAllCaps(false);
			positiveButton.setOnClickListener(alternateClickListener);
		}
		dialog.setOnDismissListener(new DismissReport3012Listener());
		dialog.setCancelable(!"Y".equals(appInfo.getForced()));
	}

	/**
	 * Checks run in order, and the first failing one reports its ActivityResult code to the status
	 * listener and stops. The checks are: no application context, a duplicate click, an updater
	 * supporting a version below 2.0, then the updater app disabled by the user. Only when all
	 * pass is the update run off the calling thread.
	 */
	public static void doDownload(Activity activity, boolean isForce, AppInfo appInfo, boolean supportMobileNet, UpdateCallback updateCallback) {
		ReflectionHelper.logInfo("DialogManager", "doDownload");
		// The interaction end is reported before any check, so it is sent even when the download
		// never starts.
		UpdateManager.onInteractionEnd(3013);
		final DownloadStatusListener statusListener = new DownloadStatusListener(activity, updateCallback, appInfo, isForce);
		final CallApiImpl callApi = CallApiImpl.getInstance();
		final Context context = activity.getApplicationContext();
		if (context == null) {
			statusListener.onUpdateResult(new ActivityResult(2));
		} else if (CommonUtils.isDuplicateClick()) {
			statusListener.onUpdateResult(new ActivityResult(9));
		} else if (CommonUtils.getUpdateSupportVersion(context.getApplicationContext()) >= 2.0f) {
			Context applicationContext = context.getApplicationContext();
			boolean stoppedByUser = false;
			// If the lookup throws, the updater counts as not stopped.
			try {
				stoppedByUser = applicationContext.getPackageManager().getApplicationEnabledSetting("com.hihonor.systemappsupdater") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
			} catch (Throwable th) {
				LogHelper.logErrorWithThrowable("isStoppedByUser() error ", "CommonUtils", th);
			}
			if (stoppedByUser) {
				ReflectionHelper.logWarning("CallAPIImpl", "updater is stopped by user");
				statusListener.onUpdateResult(new ActivityResult(23));
				return;
			}
			// The single-thread executor runs update requests one at a time, in submission order.
			ThreadPools.getSingleThreadExecutor().execute(new Runnable() {
				@Override
				public void run() {
					CallApiImpl.updateAndMonitorProgress(callApi, context, supportMobileNet, activity, statusListener);
				}
			});
		} else {
			statusListener.onUpdateResult(new ActivityResult(10));
		}
	}

	/**
	 * The dismiss listener is cleared first, so dismissing from code does not run the report
	 * listener set when the dialog was built. A dialog that is not showing is left as is.
	 */
	static void dismissDialog(Dialog dialog) {
		if (dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
	}
}
