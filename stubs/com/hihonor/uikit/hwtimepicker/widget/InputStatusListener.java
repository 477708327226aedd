// Stand-in for the maker's uikit interface com.hihonor.uikit.hwtimepicker.widget.InputStatusListener (not served by any registry).
package com.hihonor.uikit.hwtimepicker.widget;

/**
 * Told when keyboard entry of a time field (1 hour, 2 minute) starts and finishes.
 */
public interface InputStatusListener {
    void onInputStarted(int type);

    void onInputFinished(int type);
}
