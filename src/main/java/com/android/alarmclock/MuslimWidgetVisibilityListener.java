/*
 * Refreshable callback that switches a MuslimWidgetTimeInfo between its content view and its
 * loading view.
 */
package com.android.alarmclock;

final class MuslimWidgetVisibilityListener implements Refreshable {
  final MuslimWidgetTimeInfo widget;
  
  MuslimWidgetVisibilityListener(MuslimWidgetTimeInfo widget) {
    this.widget = widget;
  }
  
  public final void setLoading(boolean loading) {
    MuslimWidgetTimeInfo muslimWidgetTimeInfo = this.widget;
    // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two views shows, and loading
    // true shows the loading view.
    MuslimWidgetTimeInfo.getContentView(muslimWidgetTimeInfo).setVisibility(loading ? 8 : 0);
    MuslimWidgetTimeInfo.getLoadingView(muslimWidgetTimeInfo).setVisibility(!loading ? 8 : 0);
  }
}
