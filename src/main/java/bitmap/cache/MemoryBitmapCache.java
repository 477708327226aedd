/*
 * An in-memory bitmap store sized to a quarter of the heap limit. Each entry is keyed by width,
 * height and the key string, so every requested size is cached separately.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import cachekeys.CacheKeys;

public final class MemoryBitmapCache {

    private final LruCache<String,Bitmap> cache;

    public MemoryBitmapCache() {
        // The heap limit is in kilobytes, which matches the kilobyte units the cache uses for
        // entry sizes.
        int maxMemory =(int)(Runtime.getRuntime().maxMemory()/1024L);
        int cacheSize =maxMemory/4;
        this.cache =new BitmapLruCache(cacheSize);
    }

    // 根据参数获取Bitmap
    public final Bitmap get(int w ,int h,String sua){
        return cache.get(CacheKeys.memoryKey(w,h,sua));
    }
    // 根据参数放入Bitmap
    public final void put(String sua,int w ,int h, Bitmap bitmap){
        cache.put(CacheKeys.memoryKey(w,h,sua),bitmap);
    }
}
