// Stand-in for the maker's uikit layout grid com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem (not served by any registry).
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Responsive column grid of the window width: 4 columns below 600 dp, 8 below 840 dp, 12 above,
 * with 16 dp margins and gutters on 4 columns and 24 dp otherwise. The suggested width of a
 * content block spans all 4, 6 of 8, or 8 of 12 columns; column types are not told apart.
 */
public class HwColumnSystem {
    private static final int SMALL_WIDTH_DP = 600;

    private static final int MEDIUM_WIDTH_DP = 840;

    private final Context context;

    private int columnType;

    private int totalColumnCount;

    private float density;

    private int widthPx;

    private int margin;

    private int gutter;

    public HwColumnSystem(Context context) {
        this(context, 0);
    }

    public HwColumnSystem(Context context, int columnType) {
        this.context = context;
        this.columnType = columnType;
        update();
    }

    private void update() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        widthPx = metrics.widthPixels;
        float widthDp = widthPx / density;
        if (widthDp < SMALL_WIDTH_DP) {
            totalColumnCount = 4;
        } else if (widthDp < MEDIUM_WIDTH_DP) {
            totalColumnCount = 8;
        } else {
            totalColumnCount = 12;
        }
        int spacingDp = totalColumnCount == 4 ? 16 : 24;
        margin = Math.round(spacingDp * density);
        gutter = margin;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
        update();
    }

    public int getColumnType() {
        return columnType;
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public int getMargin() {
        return margin;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSingleColumnWidth() {
        return (widthPx - 2f * margin - (totalColumnCount - 1f) * gutter) / totalColumnCount;
    }

    /** Width of a block spanning the given number of columns, gutters included. */
    public int getColumnWidth(int columns) {
        int count = Math.max(1, Math.min(columns, totalColumnCount));
        return Math.round(count * getSingleColumnWidth() + (count - 1) * gutter);
    }

    public int getSuggestWidth() {
        int span = totalColumnCount == 4 ? 4 : (totalColumnCount == 8 ? 6 : 8);
        return getColumnWidth(span);
    }

    public static int getSuggestWidth(Context context, int columnType) {
        return new HwColumnSystem(context, columnType).getSuggestWidth();
    }
}
