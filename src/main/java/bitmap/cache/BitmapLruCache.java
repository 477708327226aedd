/*
 * An LRU cache of bitmaps keyed by string, whose capacity and entry sizes are both counted in
 * kilobytes of pixel data.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String,Bitmap> {

    //传入缓存的上限值
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return (value.getRowBytes()*value.getHeight())/1024;
    }
}
