/*
 * Single-method callback contract that receives a selected tab object.
 */
package app.tabs;

import com.google.android.material.tabs.g_2;

public interface TabSelectedListener<T extends g_2> {
    void onTabSelected(T tab);
}
