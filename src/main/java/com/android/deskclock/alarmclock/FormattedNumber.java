/*
 * Pairs an integer and its unit with the integer's text. The text is formatted once at
 * construction by the default-locale integer format with grouping off, so 12345 becomes "12345"
 * rather than "12,345".
 */
package com.android.deskclock.alarmclock;

import java.text.NumberFormat;

import app.util3.DeskUtils;

/***
 * A number together with its text formatted without grouping.
 */
public final class FormattedNumber {

  private NumberUnit unit;
  private int value;
  private String text;

  /**
   * Static accessor that returns the same field as getUnit.
   */
  static NumberUnit unitOf(FormattedNumber formattedNumber) {
    return formattedNumber.unit;
  }

  public FormattedNumber(NumberUnit unit, int i) {
    this.unit = unit;
    this.value = i;
    boolean flag = DeskUtils.vrSupported;
    NumberFormat integerInstance = NumberFormat.getIntegerInstance();
    integerInstance.setGroupingUsed(false);
    this.text = integerInstance.format(i);
  }

  public final int getValue() {
    return this.value;
  }

  public final String getText() {
    return this.text;
  }

  public final NumberUnit getUnit() {
    return this.unit;
  }
}
