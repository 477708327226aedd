package app.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import app.network.HttpClientHolder;
import app.reflect.ReflectionHelper;
import app.updater.sdk.LogHelper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the icon of the update dialog off the main thread: the picture at the icon address, or
 * the installed app's own icon when there is no address (or it cannot be loaded). The result is
 * set on the view by an ImageSetTask posted to the main thread.
 */
final class IconLoadTask implements Runnable {
    private final String iconAddr;
    private final Context context;
    private final WeakReference imageRef;

    IconLoadTask(String iconAddr, Context context, WeakReference imageRef) {
        this.iconAddr = iconAddr;
        this.context = context;
        this.imageRef = imageRef;
    }

    @Override
    public void run() {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(iconAddr)) {
            drawable = download();
        }
        if (drawable == null) {
            try {
                drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
            } catch (Throwable th) {
                LogHelper.logErrorWithThrowable("get app icon error ", "DialogManager", th);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new ImageSetTask(imageRef, drawable));
    }

    private Drawable download() {
        Request request = new Request.Builder().url(iconAddr).get().build();
        try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                ReflectionHelper.logWarning("DialogManager", "load icon failed, code=" + response.code());
                return null;
            }
            try (InputStream stream = body.byteStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (Throwable th) {
            LogHelper.logErrorWithThrowable("load icon error ", "DialogManager", th);
            return null;
        }
    }
}
