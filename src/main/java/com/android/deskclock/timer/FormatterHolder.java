/*
 * Bundles a StringBuilder, a Formatter that appends into that same builder using US locale rules,
 * and a one-element argument array, so they can be reused together as one formatting holder.
 */
package com.android.deskclock.timer;

import java.util.Formatter;
import java.util.Locale;

import app.timer.support.ThreadLocalHolder;

final class FormatterHolder implements ThreadLocalHolder {
    final StringBuilder builder;
    final Formatter formatter;
    final Object[] formatArgs;

    FormatterHolder() {
        builder = new StringBuilder(1);
        formatArgs = new Object[1];
        // Formatter output is appended to builder, so text accumulates there across calls unless
        // builder is emptied between uses.
        formatter = new Formatter(builder, Locale.US);
    }
}
