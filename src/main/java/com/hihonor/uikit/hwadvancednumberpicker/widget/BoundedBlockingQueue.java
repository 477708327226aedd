/*
 * A LinkedBlockingQueue whose offer discards new elements once five are already queued, while
 * still reporting success.
 */
package com.hihonor.uikit.hwadvancednumberpicker.widget;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 元素数量达到上限后，新加入的元素被丢弃的阻塞队列
 */
class BoundedBlockingQueue<E> extends LinkedBlockingQueue<E> {

    /**
     * Checked only in offer. It applies on top of any capacity passed to the constructor, so a
     * larger capacity never admits a sixth element through offer.
     */
    private static final int MAX_SIZE = 5;

    BoundedBlockingQueue() {

    }

    BoundedBlockingQueue(int capacity) {
        super(capacity);
    }

    BoundedBlockingQueue(Collection<? extends E> collection) {
        super(collection);
    }

    @Override
    public boolean offer(@NonNull E element) {
        if (size() < MAX_SIZE) {
            return super.offer(element);
        }
        // Returns true even when the element was discarded, so a caller cannot tell a drop from an
        // insert.
        return true;
    }
}
