/*
 * Hosts HwAdvancedNumberPicker wheels in a row and draws a selection card as a horizontal band
 * across their middle, with optional colons centred in the gaps between neighbouring pickers. The
 * constructor reads the XML attributes first, then derives device flags, column count and colon
 * metrics, and finally picks the card and the padding for the scene type. The column count sets
 * the band's height at draw time. Padding comes from HwColumnSystem for the app scenes or from a
 * fixed dimension for dialogs, unless setHorizonPadding has pinned it. Configuration changes
 * recompute only the column count and the padding.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwadvancednumberpicker.R;
import com.hihonor.uikit.hwadvancednumberpicker.utils.HwDisplayModeUtils;
import com.hihonor.uikit.hwadvancednumberpicker.utils.HwUtils;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * The type Hw card linear layout.
 */
public class HwCardLinearLayout extends LinearLayout {
    /**
     * 自定义场景标记
     */
    public static final int CUSTOM_SCENE = 0;
    /**
     * 应用场景标记（大）
     */
    public static final int APP_SCENE_BIG = 1;
    /**
     * 应用场景标记（小）
     */
    public static final int APP_SCENE_SMALL = 2;
    /**
     * dialog场景标记
     */
    public static final int DIALOG_SCENE = 3;

    private static final String TAG = "HwCardLinearLayout";
    /**
     * Used as ITEM_COUNT_LIMIT - 1, so odd item counts of 3 or more change the column count.
     */
    private static final int ITEM_COUNT_LIMIT = 4;

    /**
     * Sentinel from the custom scene; when updatePadding sees it, the view's existing padding is
     * left as it is.
     */
    private static final float PADDING_UNSET = -1;
    private static final int SCENE_TYPE_BIG = 1;
    private static final int SCENE_TYPE_SMALL = 2;
    /**
     * Truncated to 2 and used as the column span for the small-app padding.
     */
    private static final float DEFAULT_SCALE = 2.0f;

    /**
     * 自定义场景标记
     */
    private static final int SCENE_TYPE_CUSTOM = 0;

    private static final int DEFAULT_COLUMN_TYPE = 2;

    private static final String COLON_TEXT = ":";

    /**
     * Number of rows the wheel is modelled with. A larger value gives a narrower card: 7 gives an
     * angle of π/12, while 5 gives π/8.
     */
    private int columnCount = 7;

    private float horizonPadding;

    /**
     * Starts as custom, so no padding is applied until setSceneType chooses another scene.
     */
    private int sceneType = SCENE_TYPE_CUSTOM;

    private Drawable selectionCard;

    /**
     * Initialised after the superclass constructor returns and before init runs, so it is ready
     * when updatePadding reads it for the dialog scene.
     */
    private final float dialogPadding = getResources().getDimension(R.dimen.hwcardlinearlayout_dialog_padding_horizon);

    /**
     * Once setHorizonPadding sets this flag, updatePadding returns at once, including after scene
     * and configuration changes.
     */
    private boolean isHorizonPaddingSet = false;

    private HwColumnSystem columnSystem;

    /**
     * 滚轮数量
     */
    private int itemCount = 0;

    private int colonWidth = 0;

    private int colonColor = 0;

    private boolean showColon;

    private int colonHeightOffset = 0;

    private int selectedTextSize = 0;

    private boolean isDeviceTypeA;

    private boolean isDeviceTypeB;

    /**
     * 当前滚轮卡片选中框的高
     */
    private int selectionCardHeight;

    private Context context;

    /**
     * Instantiates a new Hw card linear layout.
     *
     * @param context the context
     */
    public HwCardLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Hw card linear layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HwCardLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwAdvancedNumberPickerStyle);
    }

    /**
     * Instantiates a new Hw card linear layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attribute
     */
    public HwCardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped with the picker theme before the superclass constructor runs, so
        // attributes are resolved against that theme.
        super(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr);
        this.context = super.getContext();
        init(attrs);
    }

    /**
     * The order matters. initDeviceConfig needs the itemCount that readAttributes reads, and
     * loadSelectionCard may replace the card drawable that came from the attributes.
     */
    private void init(AttributeSet attrs) {
        // A ViewGroup skips onDraw by default; without this call neither the card nor the colons
        // would be drawn.
        setWillNotDraw(false);
        readAttributes(attrs);
        initDeviceConfig();
        initColumnSystem();
    }

    private static Context wrapWithTheme(Context context, int defStyleAttr) {
        int defStyleRes = R.style.Theme_Magic_HwAdvancedNumberPicker;
        return HwWidgetCompat.wrapContext(context, defStyleAttr, defStyleRes);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private void initDeviceConfig() {
        isDeviceTypeA = getResources().getInteger(R.integer.magic_device_type) == 2;
        isDeviceTypeB = getResources().getInteger(R.integer.magic_device_type) == 8;
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean isWindowLand = HwDisplayModeUtils.isAppInMultiWindow(context);
        // An odd count of 3 or more sets columnCount to itemCount + 2 (3 gives 5, 5 gives 7).
        // Otherwise the count is 5 in landscape (except device type A), in multi-window or on
        // device type B, and 7 in all other cases.
        if (hasOddItemCount()) {
            columnCount = itemCount + 2;
        } else {
            if ((!isDeviceTypeA && isLandscape) || isWindowLand || isDeviceTypeB) {
                columnCount = 5;
            } else {
                columnCount = 7;
            }
        }

        // Tablets and portrait single-window screens use the regular colon width; all other cases
        // use the landscape width. Text size has separate values for tablet, regular and
        // landscape.
        if (HwUtils.isTablet()) {
            colonWidth = (int) getResources().getDimension(R.dimen.hwcardlinearlayout_colon_width);
            selectedTextSize = (int) getResources()
                .getDimension(R.dimen.hwadvancednumberpicker_selected_text_size_table);
        } else if (!isLandscape && !isWindowLand) {
            colonWidth = (int) getResources().getDimension(R.dimen.hwcardlinearlayout_colon_width);
            selectedTextSize = (int) getResources().getDimension(R.dimen.hwadvancednumberpicker_selected_text_size);
        } else {
            colonWidth = (int) getResources().getDimension(R.dimen.hwcardlinearlayout_colon_width_land);
            selectedTextSize = (int) getResources()
                .getDimension(R.dimen.hwadvancednumberpicker_selected_text_size_land);
        }
        colonColor = getResources().getColor(R.color.magic_color_text_primary);
        colonHeightOffset = (int) getResources().getDimension(R.dimen.hwcardlinearlayout_colon_height_offset);
    }

    private void initColumnSystem() {
        columnSystem = new HwColumnSystem(context);
        loadSelectionCard();
        updatePadding();
    }

    /**
     * Same rule as initDeviceConfig, except that the caller has already applied the device type A
     * exception to isLandscape. requestLayout is called so the new count takes effect.
     */
    private void updateColumnCount(boolean isLandscape) {
        boolean isWindowLand = HwDisplayModeUtils.isAppInMultiWindow(getContext());
        if (hasOddItemCount()) {
            columnCount = itemCount + 2;
        } else {
            if (isLandscape || isWindowLand || isDeviceTypeB) {
                columnCount = 5;
            } else {
                columnCount = 7;
            }
        }
        requestLayout();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwCardLinearLayout);
        if (array == null) {
            return;
        }

        selectionCard = array.getDrawable(R.styleable.HwCardLinearLayout_hwNumberPickerSelectionCard);
        // Defaults to 0, so hasOddItemCount returns false unless the attribute is set.
        itemCount = array.getInteger(R.styleable.HwCardLinearLayout_hnItemCount, 0);
        showColon = array.getBoolean(R.styleable.HwCardLinearLayout_hnShowColon, false);
        array.recycle();
    }

    private boolean hasOddItemCount() {
        // True for 3, 5, 7 and so on. It is false for 1, which is below the threshold, and for
        // every even count.
        return itemCount >= ITEM_COUNT_LIMIT - 1 && (itemCount % 2) != 0;
    }

    private void loadSelectionCard() {
        // The app and dialog scenes replace any card set through XML or setSelectionCard. The
        // custom scene keeps whatever card is already set, possibly none.
        switch (sceneType) {
            case APP_SCENE_SMALL:
            case APP_SCENE_BIG:
                selectionCard = context.getResources().getDrawable(R.drawable.hwcardlinearlayout_card);
                break;
            case DIALOG_SCENE:
                selectionCard = context.getResources().getDrawable(R.drawable.hwcardlinearlayout_card_dialog);
                break;
            default:
                if (selectionCard == null) {
                    HnLogger.info(TAG, "Use custom scene, and selection card is not set!");
                }
                break;
        }
    }

    private void drawSelectionCard(Canvas canvas) {
        int height = getHeight();

        // 每一项所占圆心角的一半
        double angle = Math.PI / ((columnCount - 1) * 2.0f);

        // 中心列上顶点Y值，用高减去中心列圆心的Y值得到单位圆顶点的Y值，乘半径即为实际大小
        int topY = (int) (height / 2 - Math.cos((float) (Math.PI / 2 - angle)) * (height / 2));
        // Example: height 300 with columnCount 7 gives an angle of 15°. topY = 150 − cos 75°·150 ≈
        // 111 and bottomY = 150 − cos 105°·150 ≈ 188, so the card is 77 pixels high. The int casts
        // truncate the results.
        int bottomY = (int) (height / 2 - Math.cos((float) (Math.PI / 2 + angle)) * (height / 2));
        selectionCardHeight = bottomY - topY;
        selectionCard.setBounds(0, topY, getWidth(), bottomY);
        selectionCard.draw(canvas);
    }

    private void drawColons(Canvas canvas) {
        // Fewer than two children means there is no gap to draw a colon in.
        if (getChildCount() < 2) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(colonColor);
        paint.setTextSize(selectedTextSize);
        paint.setAntiAlias(true);
        paint.setTypeface(HwUtils.getMediumTypeface());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        for (int i = 1; i < getChildCount(); i++) {
            // The first null child ends the loop, so no colons are drawn after it.
            if (getChildAt(i) == null || getChildAt(i - 1) == null) {
                break;
            }
            // A colon is drawn only between two adjacent pickers, at the midpoint of the gap
            // between the previous picker's right edge and the next picker's left edge.
            if (getChildAt(i) instanceof HwAdvancedNumberPicker && getChildAt(i - 1) instanceof HwAdvancedNumberPicker) {
                float currentStartX = getChildAt(i).getX();
                float previousEndX = getChildAt(i - 1).getX() + getChildAt(i - 1).getWidth();
                float colonX = (currentStartX + previousEndX) / 2;
                // Because fontMetrics.top is negative, this puts the baseline where the text is
                // vertically centred in the child's height. The text is then raised by
                // colonHeightOffset.
                float colonY = (getChildAt(i).getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
                // Subtracting half the measured text width centres the colon on colonX.
                canvas.drawText(COLON_TEXT, colonX - paint.measureText(COLON_TEXT) / 2, colonY - colonHeightOffset,
                    paint);
            }
        }
    }

    private void updatePadding() {
        if (isHorizonPaddingSet) {
            return;
        }
        switch (sceneType) {
            case APP_SCENE_BIG:
                columnSystem.setColumnType(0);
                // Sets the column type to 0 before querying. A four-column grid uses the grid
                // margin as padding; otherwise the padding is one column width plus a gutter.
                horizonPadding = columnSystem.getTotalColumnCount() == 4
                    ? columnSystem.getMargin()
                    : columnSystem.getSingleColumnWidth() + columnSystem.getGutter();
                break;
            case APP_SCENE_SMALL:
                columnSystem.setColumnType(0);
                horizonPadding = columnSystem.getTotalColumnCount() == 4
                    ? columnSystem.getMargin() : columnSystem.getColumnWidth((int) DEFAULT_SCALE);
                break;
            case DIALOG_SCENE:
                horizonPadding = dialogPadding;
                break;
            case CUSTOM_SCENE:
            default:
                horizonPadding = PADDING_UNSET;
                break;
        }
        // In the custom scene, and for any unknown scene value, the current padding is kept.
        if (horizonPadding == PADDING_UNSET) {
            return;
        }
        setPadding((int) horizonPadding, getPaddingTop(), (int) horizonPadding, getPaddingBottom());
        requestLayout();
    }

    /**
     * Add view.
     *
     * @param child the child
     * @param params the params
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // Children that are not pickers get no colon spacing.
        if (!(child instanceof HwAdvancedNumberPicker)) {
            return;
        }
        // Every picker after the first gets a margin of colonWidth before it. This is a left
        // margin, or a right margin in RTL, and it reserves space for the colon drawn in the gap.
        // setMargins also sets the picker's other margins to 0. showColon and the layout direction
        // are read at the moment the picker is added.
        if (showColon && getChildCount() > 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (layoutParams != null) {
                if (isRtl()) {
                    layoutParams.setMargins(0, 0, colonWidth, 0);
                } else {
                    layoutParams.setMargins(colonWidth, 0, 0, 0);
                }
                child.setLayoutParams(layoutParams);
            }
        }
    }
    /**
     * 获取控件名
     *
     * @return 控件名
     */
    public String getHonorWidgetName() {
        return HwCardLinearLayout.class.getName();
    }

    /**
     * Get scene type.
     *
     * @return the scene type
     */
    public int getSceneType() {
        return sceneType;
    }

    /**
     * Set horizon padding.
     *
     * @param horizonPadding the horizon padding
     */
    public void setHorizonPadding(int horizonPadding) {
        // Pins the padding for good; later calls to setSceneType or configuration changes no
        // longer recalculate it.
        isHorizonPaddingSet = true;
        this.horizonPadding = horizonPadding;
        setPadding(horizonPadding, getPaddingTop(), horizonPadding,
            getPaddingBottom());
        requestLayout();
    }

    /**
     * Get selection card height.
     *
     * @return the selection card height
     */
    public int getSelectionCardHeight() {
        return selectionCardHeight;
    }

    /**
     * Sets scene type.
     *
     * @param sceneType the scene type
     */
    public void setSceneType(int sceneType) {
        // The card is loaded before the padding is updated. Values other than the four scene
        // constants fall to the default branches: the current card is kept and the padding is left
        // unchanged.
        this.sceneType = sceneType;
        loadSelectionCard();
        updatePadding();
        HnLogger.info(TAG, "mSceneType: " + this.sceneType + " - mPaddingHorizon: "
            + horizonPadding + " - mSelectionCard: " + selectionCard);
    }

    /**
     * Sets selection card.
     *
     * @param selectionCard the selection card
     */
    public void setSelectionCard(@NonNull Drawable selectionCard) {
        // The stored card is the mutated drawable. A later setSceneType with an app or dialog
        // scene replaces it.
        this.selectionCard = selectionCard.mutate();
        postInvalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Treated as landscape only when the device is not type A, matching initDeviceConfig.
        // Colon width and text size keep the values set in the constructor.
        boolean isLandscape = (isDeviceTypeA || newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
            ? false
            : true;
        updateColumnCount(isLandscape);
        updatePadding();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the pickers appear on top of the card, and
        // the colons are drawn after the card.
        if (selectionCard != null) {
            drawSelectionCard(canvas);
        } else {
            HnLogger.warning(TAG, "Card drawable is null!");
        }
        if (showColon && canvas != null) {
            drawColons(canvas);
        }
    }
}
