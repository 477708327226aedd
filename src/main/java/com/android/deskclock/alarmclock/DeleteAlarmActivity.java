/*
 * Shows the stored alarms in a multi-select list and deletes the checked ones after a confirmation
 * dialog. onCreate loads alarms through a cursor, skipping wake alarms and alarms of type 1, and
 * maps each alarm id to a checked flag in mCheckedData. That map is the shared selection state:
 * countChecked, isAllSelected and isAnySelected read it to set the toolbar title and the menu
 * items. Choosing delete opens a dialog with DeleteAlarmDialogListener, and handleDeleteAll then
 * deletes the checked alarms from storage and either animates their rows away or refreshes the
 * adapter. mIsIdle lets only one list update run until enableDelete resets it.
 */
package com.android.deskclock.alarmclock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import app.solnevia.SolneViaUtils;
import alarmclock.util.ClockUtils;
import app.reflect.ReflectionHelper;
import app.util3.AlarmReporter;
import app.util3.DialogButtonOptions;
import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.ListView;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.NotchAdapterActivity;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteAlarmActivity extends NotchAdapterActivity {
    /**
     * Color value 0 is fully transparent, so the overscroll header and footer built from it draw
     * nothing.
     */
    public static final int DEFAULT_VALUE = 0;

    private final static String TAG = "DeleteAlarmActivity";

    /**
     * Raw list of Alarm objects, cast on each read; it is handed to AlarmListAdapter, changed by
     * handleDeleteAll and cleared in onDestroy.
     */
    private ArrayList mAlarmList;
    private ListView mAlarmListView;
    /**
     * Maps alarm id to checked flag; every loaded alarm starts with a false entry, and deleted ids
     * are removed, so the helpers must test each value rather than rely on size().
     */
    private SparseBooleanArray mCheckedData;
    private AlarmListAdapter mAdapter;

    private View mFooterView;

    // when delete alarm complete then enable user operation
    private boolean mIsIdle = true;
    // delete alarm callback
    private ListView.DeleteAnimatorCallback mDeleteAnimatorCallback;

    /**
     * Kept so onDestroy can dismiss a dialog that is still open; replaced each time delete is
     * chosen.
     */
    private AlertDialog mDeleteDialog;

    private HwToolbar mToolbar;
    private HnBlurBasePattern mBlurPattern;
    private HwScrollbarView mScrollbarView;
    private View mColumnView;

    private ActivityClickListener mNavigationClickListener = new ActivityClickListener(this, 0);

    /**
     * These static accessors give other classes in the package that hold the activity read access
     * to its private fields.
     */
    static AlarmListAdapter getAdapter(DeleteAlarmActivity activity) {
        return activity.mAdapter;
    }

    static ArrayList getAlarmList(DeleteAlarmActivity activity) {
        return activity.mAlarmList;
    }

    static ListView getAlarmListView(DeleteAlarmActivity activity) {
        return activity.mAlarmListView;
    }

    static SparseBooleanArray getCheckedData(DeleteAlarmActivity activity) {
        return activity.mCheckedData;
    }

    static HwToolbar getToolbar(DeleteAlarmActivity activity) {
        return activity.mToolbar;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.d(TAG, "onConfigurationChanged");
        if (mToolbar != null) {
            // The flag is true when the screen is not landscape (foldables count as not
            // landscape), matching what onCreate passes; invalidateOptionsMenu makes
            // onPrepareOptionsMenu reapply the show-as-action flags for the new orientation.
            boolean isLandscape = !DeskUtils.isLandscapeExcludingFoldable(this);
            ActionBarEx.setDynamicSplitToolbar(mToolbar, isLandscape);
            invalidateOptionsMenu();
        }
        // Overscroll drawables are reset to transparent after every configuration change, as in
        // onCreate.
        if (this.mAlarmListView != null) {
            this.mAlarmListView.setOverscrollFooter(new ColorDrawable(DEFAULT_VALUE));
            this.mAlarmListView.setOverscrollHeader(new ColorDrawable(DEFAULT_VALUE));
        }
        // Blurred background
        setupBlurBackground();
        updateColumnWidth();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.i(TAG, " onCreate");
        // Also called in onDestroy, so it runs at both ends of the activity's life.
        ReflectionHelper.fixInputMethodManagerLeak(this);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_alarm);
        // Draw system bar backgrounds with a transparent status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Set window background
        getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);

        final View decorView = getWindow().getDecorView();
        // In dark power-saving mode, don't request dark status bar icons
        if (DeskUtils.isDarkSavePowerMode(getApplicationContext())) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Navigation bar takes the same color as the window background set just above.
        getWindow().setNavigationBarColor(this.getResources().getColor(R.color.magic_color_bg_cardview,getTheme()));

        // Starts with the quantity-1 form of the title; updateTitleString sets it again after
        // deletions.
        setTitle(getResources().getQuantityString(R.plurals.list_select_title, 1, 1));
        // Capacity 4 is only the starting size; the list grows as needed.
        mAlarmList = new ArrayList(4);
        mCheckedData = new SparseBooleanArray();
        //Get all alarm data
        Cursor cursor = Alarms.getAlarmsCursor(DeskClockApplication.getInstance()
                .getContentResolver());
        // A null cursor leaves the list and the selection map empty; otherwise the cursor is
        // closed once every row has been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Alarm alarm = new Alarm(cursor);
                //Filter out wake alarms and alarms whose query type is 1
                if (!alarm.getIsWakeAlarm() && alarm.getAlarmType() != 1) {
                    mAlarmList.add(alarm);
                    mCheckedData.put(alarm.getId(), false);
                }
            }
            cursor.close();
        }
        // updateShiftAlarm gets a shallow copy, so changes it makes to the list itself never reach
        // mAlarmList, though the Alarm objects are shared.
        Alarms.updateShiftAlarm(Alarms.getShiftAlarmsCursor(DeskClockApplication.getInstance()
                .getContentResolver()), new ArrayList<>(mAlarmList));
        mColumnView = findViewById(R.id.column_list);
        mBlurPattern = findViewById(R.id.delete_layout_main);
        mAlarmListView = findViewById(R.id.delete_list);
        // Outside landscape the divider is inset by the display safe insets; for example, insets
        // of left 40 and right 0 make each divider start 40 pixels in and reach the right edge.
        if (!DeskUtils.isLandscapeExcludingFoldable(this)) {
            // Inset the list divider by the display safe insets
            InsetDrawable insetDivider;
            if (mAlarmListView == null) {
                insetDivider = null;
            } else {
                Drawable listDivider = mAlarmListView.getDivider();
                Rect safeInsets = DeskUtils.getDisplaySafeInsets();
                insetDivider = new InsetDrawable(listDivider, safeInsets.left, 0, safeInsets.right, 0);
            }
            mAlarmListView.setDivider(insetDivider);
        }
        mScrollbarView = findViewById(R.id.scrollbar);
        // The scrollbar's end margin grows by the right safe inset, but only when its params are
        // RelativeLayout params; other layouts are left unchanged.
        if (mScrollbarView != null) {
            Rect safeInsets = DeskUtils.getDisplaySafeInsets();
            ViewGroup.LayoutParams params = mScrollbarView.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
                relativeParams.setMarginEnd(relativeParams.getMarginEnd() + safeInsets.right);
                mScrollbarView.setLayoutParams(relativeParams);
            }
        }
        mToolbar = findViewById(R.id.hwtoolbar);
        // The toolbar must be the action bar before getActionBar() is passed to setStartIcon.
        setActionBar(mToolbar);
        ActionBarEx.setStartIcon(getActionBar(), mToolbar, true, null, mNavigationClickListener);

        // Row taps are handled by DeleteAlarmItemClickListener, which gets the activity.
        mAlarmListView.setOnItemClickListener(new DeleteAlarmItemClickListener(this));
        mAlarmListView.setOverscrollFooter(new ColorDrawable(DEFAULT_VALUE));
        mAlarmListView.setOverscrollHeader(new ColorDrawable(DEFAULT_VALUE));

        // Read once and used both for the split toolbar and for choosing whether the footer is
        // shown.
        final boolean isLandscapeExcludingFoldable = DeskUtils.isLandscapeExcludingFoldable(this);
        ActionBarEx.setDynamicSplitToolbar(mToolbar, !isLandscapeExcludingFoldable);
        invalidateOptionsMenu();
        if (mAlarmListView == null) {
            Logger2.i(TAG, "onConfigurationChanged -> mAlarmListView is null");
        } else {
            mAdapter = new AlarmListAdapter(this, this, mAlarmList);
            // The footer is inflated only once, with the list as parent for layout params but not
            // attached; outside landscape it is added as a footer that can't be selected, and in
            // landscape it is removed.
            if (mFooterView == null) {
                mFooterView = LayoutInflater.from(this).inflate(R.layout.list_footer_view,
                        mAlarmListView, false);
            }
            if (isLandscapeExcludingFoldable) {
                mAlarmListView.removeFooterView(mFooterView);
            } else {
                mAlarmListView.addFooterView(mFooterView, null, false);
            }
            mAlarmListView.setAdapter(mAdapter);
        }
        // Blurred background
        setupBlurBackground();

        // Called after the layout and toolbar are in place.
        super.setupCutoutLayout();

        if (!DeskUtils.isLandscapeExcludingFoldable(this)) {
            if (mToolbar == null) {
                Logger2.e(TAG,
                        "fitDisplaySafeInsets  DeleteAlarmActivity page-> mToolbar is null");
            } else {
                Rect safeInsets = DeskUtils.getDisplaySafeInsets();
                if (mToolbar.getParent() instanceof RelativeLayout) {
                    RelativeLayout mFakeToolbar = (RelativeLayout) mToolbar.getParent();
                    // The safe insets are added to the toolbar parent's existing left and right
                    // padding, so each call widens it once more.
                    mFakeToolbar.setPadding(mFakeToolbar.getPaddingLeft() + safeInsets.left,
                            mFakeToolbar.getPaddingTop(),
                            mFakeToolbar.getPaddingRight() + safeInsets.right,
                            mFakeToolbar.getPaddingBottom());
                }
            }
        }

        // Back gestures go to DeleteAlarmBackCallback at default priority.
        DeskUtils.setDisplaySideMode(this);
        updateColumnWidth();
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher
                .PRIORITY_DEFAULT, new DeleteAlarmBackCallback(this));

        // Preselect the alarm passed in and scroll the list to its position
        Intent intent = getIntent();
        // The caller passes the alarm id to preselect and its list position; both read as -1 when
        // the extra is missing.
        int alarmId = intent.getIntExtra("alarmId", -1);
        mCheckedData.put(alarmId, true);
        final int position = intent.getIntExtra("position", -1);
        // setSelection jumps at once, then the posted task smooth-scrolls to the same position 100
        // ms later.
        mAlarmListView.setSelection(position);
        ((View) mAlarmListView).postDelayed(() -> ((AbsListView) mAlarmListView)
                .smoothScrollToPosition(position), 100);
        ((View) mAlarmListView).setOnApplyWindowInsetsListener(new DeleteAlarmInsetsListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list_delete, menu);
        return true;
    }


    @Override
    protected final void onDestroy() {
        // Cleanup runs after super.onDestroy: the list is emptied, any open dialog is dismissed
        // and the animation callback is dropped.
        super.onDestroy();
        ReflectionHelper.fixInputMethodManagerLeak(this);
        if (mAlarmList != null) {
            mAlarmList.clear();
        }
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        mDeleteAnimatorCallback = null;
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_delete:
                // The message depends on the count: 3 alarms with 2 checked gives the plural text
                // for 2, all 3 checked gives the delete-all text, and exactly 1 checked gives the
                // single text.
                int alarmCount = countChecked();
                String warnings;
                // The single-alarm check comes first, so when only one alarm is listed and it is
                // checked, the single text wins over the delete-all text.
                if (alarmCount == 1) {
                    warnings = getString(R.string.delete_alarm_confirm);
                } else if (isAllSelected()) {
                    warnings = getString(R.string.delete_all_alarms_confirm);
                } else {
                    warnings = getResources().getQuantityString(R.plurals.delete_alarms_msg,
                            alarmCount, alarmCount);
                }
                // The dialog opens only when at least one flag is true; with nothing checked this
                // only logs.
                if (isAnySelected()) {
                    DialogButtonOptions options = new DialogButtonOptions(
                            warnings, R.string.delete, android.R.string.cancel);
                    mDeleteDialog = UiUtils.showAlarmDialog(this, options,
                            new DeleteAlarmDialogListener(this), 1);
                    if (mDeleteDialog != null) {
                        mDeleteDialog.show();
                    }
                } else {
                    Logger2.e(TAG, "showDeleteDialog -> is not AnyOne Selected");
                }
                break;
            case R.id.item_select:
                String selectAll = getResources().getString(R.string.list_select_all);
                String selectAllAlready = getResources().getString(R.string.list_select_all_already);
                String unSelectAllAlready = getResources().getString(
                        R.string.list_unselect_all_already);
                // onPrepareOptionsMenu shows the select-all title only when some alarm is
                // unchecked, so a match checks every alarm and anything else unchecks every alarm;
                // the toast and the refreshed menu follow the same test.
                selectAlarmsAll(selectAll.equals(item.getTitle().toString()));
                ClockUtils.showToastMessage(this,
                        selectAll.equals(item.getTitle().toString()) ? selectAllAlready : unSelectAllAlready,
                        Toast.LENGTH_SHORT);
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        // super is called for every item, handled or not.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // A null menu returns true with no changes.
        if (menu == null) {
            return true;
        }
        MenuItem itemSelect = menu.findItem(R.id.item_select);
        MenuItem itemDelete = menu.findItem(R.id.item_delete);
        if (itemSelect == null || itemDelete == null) {
            Logger2.e(TAG, "onPrepareOptionsMenu -> itemSelect | itemDelete is null");
            return super.onPrepareOptionsMenu(menu);
        }
        // isAllSelected is also true for an empty map, so a list with no alarms shows the
        // unselect-all title and icon.
        if (isAllSelected()) {
            itemSelect.setTitle(R.string.list_unselect_all);
            itemSelect.setIcon(R.drawable.ic_unselect_all);
            itemSelect.setChecked(true);
        } else {
            itemSelect.setTitle(R.string.list_select_all);
            itemSelect.setIcon(R.drawable.ic_select_all);
            itemSelect.setChecked(false);
        }
        // Delete is enabled only while at least one flag is true.
        itemDelete.setEnabled(isAnySelected());
        boolean isLandscapeExcludingFoldable = DeskUtils.isLandscapeExcludingFoldable(this);
        // Both items are always on the bar; outside landscape their text is shown as well.
        if (isLandscapeExcludingFoldable) {
            itemSelect.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            itemDelete.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            itemSelect.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            itemDelete.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final View getExtraLayoutView() {
        // Returns null: this screen has no extra layout view.
        return null;
    }

    @Override
    public final View getLayoutViewGroup2() {
        // Returns the column container whose width updateColumnWidth sets.
        return mColumnView;
    }

    /**
     * Clearing first drops any key that no longer matches a listed alarm, then every listed alarm
     * gets the same flag; row i is checked on the assumption that it shows list element i.
     */
    private void selectAlarmsAll(boolean isSelect) {
        if (mAlarmList == null) {
            Logger2.e(TAG, "handleSelectAllEvent -> mAlarmList is null");
            return;
        }
        if (mAdapter == null) {
            Logger2.e(TAG, "handleSelectAllEvent -> mAdapter is null");
            return;
        }
        if (mCheckedData == null) {
            mCheckedData = new SparseBooleanArray();
        }
        boolean selected = isSelect;
        int count = mAlarmList.size();
        mCheckedData.clear();
        for (int i = 0; i < count; i++) {
            mCheckedData.put(((Alarm) mAlarmList.get(i)).getId(), selected);
            ((AbsListView) mAlarmListView).setItemChecked(i, selected);
        }
        ((BaseAdapter) mAdapter).notifyDataSetChanged();
    }

    /**
     * Reopens the guard in handleDeleteAll; until this runs, later calls still delete from storage
     * and refresh the title but skip the list update.
     */
    static void enableDelete(DeleteAlarmActivity activity) {
        activity.mIsIdle = true;
    }

    //Delete alarm business
    static void handleDeleteAll(DeleteAlarmActivity activity) {
        if (activity.mAlarmList == null) {
            Logger2.e(TAG, "handleDeleteAllEvent -> mAlarmList is null");
            return;
        }
        if (activity.mAdapter == null) {
            Logger2.e(TAG, "handleDeleteAllEvent -> mAdapter is null");
            return;
        }
        if (activity.mCheckedData == null) {
            Logger2.e(TAG, "handleDeleteAllEvent -> mCheckedData is empty");
            return;
        }
        AlarmReporter.reportEmpty(30, activity);
        Alarm alarm;
        //this is the alarms been deleted
        ArrayList<Alarm> deletedAlarms = new ArrayList<>(4);
        //this is alarms should used for deleted animation
        ArrayList<Alarm> trueDeleteAlarms = new ArrayList<>(4);
        // Uses an explicit Iterator so iter.remove can take alarms out mid-loop without a
        // ConcurrentModificationException.
        for (Iterator iter = activity.mAlarmList.iterator(); iter.hasNext(); /* CSTYLE-OFF */) {
            alarm = (Alarm) iter.next();
            //If this alarm is checked
            if (activity.mCheckedData.get(alarm.getId())) {
                deletedAlarms.add(alarm);
                // When the animation is available the alarm stays in mAlarmList for the animator
                // and only its selection entry is dropped; otherwise the alarm is removed from the
                // list at once.
                if (SolneViaUtils.isMagicSdkOk) {
                    trueDeleteAlarms.add(alarm);
                    //mCheckedData always follow immediate update
                    activity.mCheckedData.delete(alarm.getId());
                } else {
                    //no delete animation: remove from the list directly
                    activity.mCheckedData.delete(alarm.getId());
                    iter.remove();
                }
            }
        }
        // With nothing checked, the method returns before any broadcast, storage delete or title
        // change.
        if (deletedAlarms.size() == 0 && trueDeleteAlarms.size() == 0) {
            return;
        }
        Intent intent;
        Alarm deleteAlarm;
        for (int i = 0; i < deletedAlarms.size(); i++) {
            deleteAlarm = deletedAlarms.get(i);
            // Only alarms that have both a business type and a business id send a broadcast, one
            // intent per alarm, and only receivers holding the named permission get it.
            if (deleteAlarm.getBusinessType() != null && deleteAlarm.getBusinessId() != null) {
                intent = new Intent();
                intent.setAction("com.hihonor.awareness.action.notification.send");
                intent.setPackage("com.hihonor.awareness");
                intent.putExtra("serviceType", "AlarmManager");
                intent.putExtra("action", "receive");
                intent.putExtra("notificationType", deleteAlarm.getBusinessType());
                intent.putExtra("businessId", deleteAlarm.getBusinessId());
                intent.putExtra("operation", "delete");
                intent.putExtra("alarmId", deleteAlarm.getId());
                Logger2.d(TAG, " sendBroadcast delete from DeleteAlarmActivity");
                activity.sendBroadcast(intent, "com.hihonor.awareness.permission.BASE");
            }
        }
        // All checked alarms are deleted from storage in one call before the list is updated.
        // refreshTitle then counts the remaining true flags: 3 alarms with 2 deleted leaves 1
        // unchecked, so the count is 0 and the none title is shown.
        Alarms.deleteAlarmList(DeskClockApplication.getInstance(), deletedAlarms);
        // Refresh display content
        refreshTitle(activity);
        // If Idle, perform delete and update.
        if (activity.mIsIdle) {
            //disable user operation
            activity.mIsIdle = false;
            // The animation path creates DeleteAlarmAdapterCallback once and reuses it; the other
            // path refreshes the adapter and finishes the activity when it is empty. In both paths
            // the menu is rebuilt so delete goes back to disabled.
            if (SolneViaUtils.isMagicSdkOk) {
                if (activity.mDeleteAnimatorCallback == null) {
                    activity.mDeleteAnimatorCallback = new DeleteAlarmAdapterCallback(activity);
                }
                //delete animation
                activity.mAlarmListView.deleteItemsWithAnimator(trueDeleteAlarms,
                        activity.mDeleteAnimatorCallback);
            } else {
                ((BaseAdapter) activity.mAdapter).notifyDataSetChanged();
                //If there are no more alarm clocks in the list, exit the editing page
                if (activity.mAdapter.getCount() == 0) {
                    Logger2.e(TAG, "handleDeleteAllEvent -> mAdapter is empty");
                    activity.finish();
                }
            }
            // Update menu for default select none item enable.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Static wrapper so classes that hold the activity can refresh the toolbar title.
     */
    static void refreshTitle(DeleteAlarmActivity activity) {
        activity.updateTitleString();
    }

    private void updateColumnWidth() {
        if (mColumnView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mColumnView.getLayoutParams();
        // Both branches set the width suggested by HwColumnSystem, with a different argument for
        // tablet landscape than for other screens.
        if (DeskUtils.isTabletLandscape(this)) {
            HwColumnSystem mColumn = new HwColumnSystem(this);
            params.width = mColumn.getSuggestWidth(this, 3);
            mColumnView.setLayoutParams(params);
        } else {
            HwColumnSystem mColumn = new HwColumnSystem(this);
            params.width = mColumn.getSuggestWidth(this, 15);
            mColumnView.setLayoutParams(params);
        }
    }

    /**
     * Counts true flags by walking the map by index; a null map counts as 0.
     */
    private int countChecked() {
        int count = 0;
        if (mCheckedData == null) {
            return count;
        }
        int totalCount = mCheckedData.size();
        for (int i = 0; i < totalCount; i++) {
            if (mCheckedData.get(mCheckedData.keyAt(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The split background is set before mToolbar.getBackground() is read, so the drawable handed
     * to the blur callback is that default card color.
     */
    private void setupBlurBackground() {
        HnBlurBottomContainer hnBlurBottomContainer = findViewById(R.id.hn_blur_bottom_container);
        //bottom view set default background
        ActionBarEx.setSplitBackgroundDrawable(mToolbar,
                getDrawable(R.color.magic_color_bg_cardview));
        Drawable mBottomDrawable = mToolbar.getBackground();
        HnPatternHelper.bindListView(mAlarmListView, mBlurPattern, mScrollbarView);
        mBlurPattern.setBlurCallBack(
                new DeleteAlarmBlurCallback(this, mBottomDrawable, hnBlurBottomContainer));
    }

    // If all alarm selected , return true
    private boolean isAllSelected() {
        // With no entries the loop never runs and the result is true.
        if (mCheckedData == null) {
            Logger2.e(TAG, "isAllSelected -> mCheckedData is null");
            return false;
        }
        int totalCount = mCheckedData.size();
        for (int i = 0; i < totalCount; i++) {
            if (!mCheckedData.get(mCheckedData.keyAt(i))) {
                return false;
            }
        }
        return true;
    }

    //If any alarm selected, return true
    private boolean isAnySelected() {
        // Stops at the first true flag; a null or empty map gives false.
        if (mCheckedData == null) {
            Logger2.e(TAG, "isAllSelected -> mCheckedData is null");
            return false;
        }
        for (int i = 0; i < mCheckedData.size(); i++) {
            if (mCheckedData.get(mCheckedData.keyAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A count of 0 shows the none title; otherwise the plural title gets the count, so 2 checked
     * gives the quantity-2 form with 2 filled in.
     */
    private void updateTitleString() {
        if (mToolbar == null) {
            Logger2.e(TAG, "updateTitleString -> hwToolbar is null");
            return;
        }
        final int checkedListSize = countChecked();
        if (checkedListSize == 0) {
            mToolbar.setTitle(getString(R.string.list_select_title_none));
        } else {
            mToolbar.setTitle(getResources()
                    .getQuantityString(R.plurals.list_select_title, checkedListSize,
                            checkedListSize));
        }
    }
}
