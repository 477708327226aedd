/*
 * Looks up bitmaps first in memory and then by decoding a file. Decoded results are stored back in
 * memory, so a later request with the same key and size skips the decode. Both tiers use the same
 * width, height and key, so a memory hit needs all three to match.
 */
package bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.reflect.ReflectionHelper;

public final class TieredBitmapCache {

    private final MemoryBitmapCache memoryCache;

    private final FileBitmapDecoder fileDecoder;

    public TieredBitmapCache(Context context) {
        if (context == null || context.getApplicationContext() == null){
            ReflectionHelper.logError(TieredBitmapCache.class.getSimpleName(),
                    "context is invalid");
            throw new RuntimeException("context cannot be null");
        }
        this.memoryCache = new MemoryBitmapCache();
        this.fileDecoder = new FileBitmapDecoder(context.getApplicationContext());
    }

    //获取图片
    public final Bitmap get(int w,int h,String sua){
        //第一层：内存缓存
        Bitmap bitmap = memoryCache.get(w,h,sua);
        if (bitmap != null){
            return bitmap;
        }
        //第二层：文件解码
        bitmap = fileDecoder.decode(w,h,sua);
        // A null decode is not cached, so a missing file is looked up again on every call.
        if (bitmap != null) {
            memoryCache.put( sua, w, h, bitmap);
        }
        return bitmap;

    }

    public final void put(String sua,int w ,int h,Bitmap bitmap){
        memoryCache.put(sua,w,h,bitmap);
    }
}
