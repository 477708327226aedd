/*
 * Content observer that makes its WidgetTimeInfo update its time whenever observed content
 * changes, with callbacks delivered on the handler given at construction.
 */
package com.android.alarmclock;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

final class WidgetTimeInfoObserver extends ContentObserver {
  final WidgetTimeInfo widget;
  
  WidgetTimeInfoObserver(WidgetTimeInfo widget, Handler handler) {
    super(handler);
    this.widget = widget;
  }
  
  @Override
  public final void onChange(boolean selfChange) {
    this.widget.updateTime();
  }
  
  @Override
  public final void onChange(boolean selfChange, @Nullable Uri uri) {
    // Both overloads update the widget, so notifications with and without a URI behave alike.
    super.onChange(selfChange, uri);
    this.widget.updateTime();
  }
}
