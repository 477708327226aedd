/*
 * Decodes a bitmap from a file whose path is derived from a key, shrinking it to fit the requested
 * bounds. The constructor keeps only the application context, which each later path lookup uses. A
 * decode reads the image bounds first, then picks a sample size and decodes the file a second time
 * with it.
 */
package bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.reflect.ReflectionHelper;
import app.updater.sdk.LogHelper;
import cachekeys.CacheKeys;

import java.io.File;

public final class FileBitmapDecoder {

    private final Context appContext;

    public FileBitmapDecoder(Context context) {
        // A missing context is rejected at construction, after logging, so no later path lookup
        // runs without one.
        if (context == null || context.getApplicationContext() == null){
            ReflectionHelper.logError(FileBitmapDecoder.class.getSimpleName(),
                    "context is invalid");
            throw new RuntimeException("context cannot be null");
        }
        this.appContext = context.getApplicationContext();
    }

    // 处理图片压缩
    public final Bitmap decode(int maxWidth,int maxHeight,String sua){
        //拼接文件路径
        String filePath = CacheKeys.filePath(appContext,sua);
        File file = new File(filePath);

        // A missing or empty file gives null and no decode is attempted.
        if (!file.exists()||file.length() <= 0){
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            //解码图片边界（尺寸不读到内存）
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            int inSampleSize = 1;
            // A zero for either bound turns off downsampling, so the image decodes at full size.
            if (maxWidth != 0 && maxHeight != 0){
                if (options.outWidth > maxWidth || options.outHeight > maxHeight){
                    // Example: a 4000x3000 image with 1000x1000 bounds gives ratios 4 and 3, and
                    // the smaller one, 3, is used, for about 1333x1000, which is not below either
                    // bound.
                    int widthRatio = Math.round((float) options.outWidth / (float)maxWidth);
                    int heightRatio =Math.round((float) options.outHeight / (float)maxHeight);
                    inSampleSize =Math.min(widthRatio,heightRatio);
                }
            }
            options.inSampleSize =inSampleSize;
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Throwable e) {
            LogHelper.logErrorWithThrowable("decodeFile error, ",
                    FileBitmapDecoder.class.getSimpleName(), e);
            return null;
        }
    }
}
