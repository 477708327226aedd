/*
 * Shows a disclaimer page built from an HTML asset. onCreate sets up a blurred toolbar layout and
 * reads the asset whose path comes from AlarmUtils.getTermsAssetPath. It drops style blocks from
 * the HTML and renders the rest into a scrollable text view with clickable links. The scroll view
 * field is assigned in onCreate and returned by getLayoutViewGroup2, so that method yields null
 * until onCreate has run that far. The toolbar's home button closes the page.
 */
package com.android.deskclock.alarmclock;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.ListView;
import com.hihonor.android.widget.ScrollView;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import alarmutil.AlarmUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.util3.Logger2;
import app.util3.DeskUtils;

/**
 * muslim display Declaration page.
 */
public class MuslimDeclarationActivity extends NotchAdapterActivity {
    private static final String TAG = "MuslimDeclarationActivity";

    private HwToolbar toolbar;

    @Override
    public final View getExtraLayoutView() {
        return null;
    }

    /**
     * Hands the base activity the scroll view found in onCreate; it is null before onCreate
     * assigns it.
     */
    @Override
    public final View getLayoutViewGroup2() {
        return scrollView;
    }

    private HwTextView webTextView;

    private ScrollView scrollView;

    private LinearLayout declarationLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBlurContentView
        Logger2.d("MuslimUtils", "setBlurContentView");
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Configuration configuration = getResources().getConfiguration();
        View decorView = getWindow().getDecorView();
        // Both modes lay content out behind the status bar. Only day mode adds LIGHT_STATUS_BAR,
        // which gives dark icons on a light bar; in night mode the icons stay light.
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.web_text);
        HnBlurBasePattern blurPattern = findViewById(R.id.hn_blur_pattern);
        HwToolbar blurToolbar = findViewById(R.id.hn_blur_toolbar);
        setActionBar(blurToolbar);
        View contentView = findViewById(R.id.scrollview);
        // Binds the scrolling content to the blur pattern so the top blur follows scrolling.
        // Either a ScrollView or a ListView under this id is accepted; any other type is only
        // logged and stays unbound.
        if (contentView instanceof ScrollView) {
            HnPatternHelper.bindScrollView((ScrollView) contentView, blurPattern);
        } else if (contentView instanceof ListView) {
            HnPatternHelper.bindListView((ListView) contentView, blurPattern);
        } else {
            Logger2.d("MuslimUtils", "setBlurContentView viewResID is other view");
        }
        HnBlurTopContainer topContainer = findViewById(R.id.hn_blur_top_container);
        HnBlurBottomContainer bottomContainer = findViewById(R.id.hn_blur_bottom_container);
        // Only the top blur is used here; the callback gets both containers and the toolbar.
        blurPattern.setBottomBlurEnabled(false);
        blurPattern.setBlurCallBack(new MuslimBlurCallback(topContainer, blurToolbar, this, bottomContainer));

        // Same view as blurToolbar, kept in a field.
        toolbar = findViewById(R.id.hn_blur_toolbar);
        // Not null here because setActionBar was called with the toolbar above.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(null);
        actionBar.setTitle(R.string.muslim_disclaimer);
        Drawable background = toolbar.getBackground().mutate();

        // Only when the toolbar background is a plain color do the status and navigation bars take
        // that color, so they match the toolbar. The window background is also set only in this
        // case.
        if (background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            int toolbarBgColor = colorDrawable.getColor();
            getWindow().setStatusBarColor(toolbarBgColor);
            getWindow().setNavigationBarColor(toolbarBgColor);
            getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);
        }

        webTextView = findViewById(R.id.web_text);
        scrollView = findViewById(R.id.scrollview);

        String strPath = AlarmUtils.getTermsAssetPath(this);
        // Covers both null and empty paths: the page closes and nothing below runs.
        if (TextUtils.isEmpty(strPath)) {
            Logger2.d(TAG, "The muslim terms and conditions file is empty.");
            finish();
            return;
        }
        String htmlContents = "";
        if (strPath != null) {
            InputStream inputStream = null;
            InputStreamReader streamReader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = getAssets().open(strPath);
                streamReader = new InputStreamReader(inputStream, "utf-8");
                bufferedReader = new BufferedReader(streamReader);
                // The flag is switched before the append test. The opening style line is therefore
                // dropped, while the line containing </style is kept. Example: "<p>a</p>",
                // "<style>", "p{}", "</style>", "<p>b</p>" keeps the first, fourth and fifth
                // lines.
                StringBuilder builder = new StringBuilder(1024);
                // lines inside <style> blocks are skipped
                boolean isAppend = true;
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains("<style")) {
                        isAppend = false;
                    } else if (line.contains("</style")) {
                        isAppend = true;
                    } else {
                        // Logs once for every line that is neither an opening nor a closing style
                        // line.
                        Logger2.e("FileUtil", "getStringFromHtmlFile in other case");
                    }
                    if (isAppend) {
                        builder.append(line);
                        builder.append(System.lineSeparator());
                    }
                }
                // On any exception htmlContents keeps its initial value from before the try, so an
                // unreadable asset shows no text instead of crashing.
                htmlContents = builder.toString();
            } catch (FileNotFoundException e) {
                Log.e("FileUtil", "FileNotFoundException : FileUtil");
            } catch (Exception e) {
                Log.e("FileUtil", "Exception : FileUtil : " + e.getClass());
            } finally {
                // Closes from the outermost reader inward. Any of the three may still be null if
                // opening failed part way.
                AlarmUtils.closeQuietly(bufferedReader);
                AlarmUtils.closeQuietly(streamReader);
                AlarmUtils.closeQuietly(inputStream);
            }
        }
        webTextView.setText(Html.fromHtml(htmlContents));
        // LinkMovementMethod is what lets the anchor links in the HTML respond to taps.
        webTextView.setMovementMethod(LinkMovementMethod.getInstance());

        setupCutoutLayout();
        // fitDisplaySafeInsets
        if (!DeskUtils.isLandscapeExcludingFoldable(this)) {
            declarationLayout = findViewById(R.id.muslim_declaration_layout);
            if (declarationLayout == null) {
                Logger2.e(TAG, "fitDisplaySafeInsets -> mLinearLayout is null");
                // The early return also skips setDisplaySideMode.
                return;
            }
            Rect displaySafeInsets = DeskUtils.getDisplaySafeInsets();
            declarationLayout.setPadding(declarationLayout.getPaddingLeft()
                    + displaySafeInsets.left, declarationLayout.getPaddingTop(),
                    declarationLayout.getPaddingRight() + displaySafeInsets.right,
                    declarationLayout.getPaddingBottom());

            DeskUtils.setDisplaySideMode(this);
            Logger2.d(TAG, "MuslimDeclaration fitMuslimCardDisplaySafeInsets done");
        }
    }

    /**
     * The home id is the up arrow enabled in onCreate, and it closes the page; other items go to
     * the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
