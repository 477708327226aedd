// Stand-in for the maker's platform class com.hihonor.android.widget.ListView (not served by any registry).
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform ListView; deleting items with an animation deletes them at once.
 */
public class ListView extends android.widget.ListView {
    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The translucent card look is not available; the list keeps its normal look.
     */
    public void setTranslucentCardEffetEnable(boolean enable) {
    }

    /**
     * Removes every item through the callback, then refreshes the list and reports success.
     */
    public void deleteItemsWithAnimator(List<?> items, DeleteAnimatorCallback callback) {
        if (callback == null) {
            return;
        }
        if (items != null) {
            for (Object item : new ArrayList<Object>(items)) {
                callback.remove(item);
            }
        }
        callback.notifyDataSetChanged();
        callback.notifyResult(true);
    }

    /**
     * Lets the list find, remove and refresh the items being deleted.
     */
    public interface DeleteAnimatorCallback {
        int getItemPosition(Object item);

        void notifyDataSetChanged();

        void notifyResult(boolean result);

        void remove(Object item);
    }
}
