/*
 * LogEntry task whose run invokes the stored callback once and always returns -1 rather than a
 * value derived from the work.
 */
package app.timedtask;

import app.result.LocaleViewHolder;

import function.Invokable;

public final class TimedTask extends LogEntry {

    public TimedTask(String tag, Invokable<LocaleViewHolder> callback) {
        super(tag, true);
        this.callback = callback;
    }

    @Override
    public final long runOnce() {
        callback.invoke();
        return -1L;
    }

    final Invokable<LocaleViewHolder> callback;

}
