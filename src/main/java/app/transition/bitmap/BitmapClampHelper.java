package app.transition.bitmap;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 扩边bitmap构建
 */
public final class BitmapClampHelper {

    /**
     * Extends the bitmap by repeating its first and last pixel rows
     * (when image.w * dst.h > image.h * dst.w) or its first and last pixel columns (else),
     * so that its aspect ratio approaches dst.w : dst.h.
     *
     * @param bitmap    source bitmap
     * @param dstWidth  dstWidth
     * @param dstHeight dstHeight
     * @return extend bitmap
     */
    public static Bitmap extendEdges(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Bitmap newBitmap;
        // half of the missing size is added on each side
        final float edgeScale = 0.5f;
        int headEdgeSize;
        int tailEdgeSize;
        // True when the source is relatively wider than dstWidth:dstHeight, so rows are added
        // above and below; otherwise columns are added left and right.
        boolean addRows = srcWidth * dstHeight > srcHeight * dstWidth;
        // Both calls take the same arguments, so the two sides always get an equal count.
        headEdgeSize = computeEdgeSize(addRows, srcWidth, srcHeight,
                dstWidth, dstHeight, edgeScale);
        tailEdgeSize = computeEdgeSize(addRows, srcWidth, srcHeight,
                dstWidth, dstHeight, edgeScale);

        int bytesPerPixel;
        int lineSize;
        int allocationByteCount;

        allocationByteCount = bitmap.getByteCount();

        if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else if (bitmap.getConfig() == Bitmap.Config.ARGB_4444 || bitmap.getConfig() == Bitmap.Config.RGB_565) {
            bytesPerPixel = 2;
        } else if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            bytesPerPixel = 4;
        } else if (bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
            bytesPerPixel = 8;
        } else {
            // Any other config gives 0 bytes per pixel and no edges, so the bitmap keeps its size.
            bytesPerPixel = 0;
            headEdgeSize = 0;
            tailEdgeSize = 0;
        }

        if (addRows) {
            lineSize = srcWidth * bytesPerPixel;
        } else {
            // In column mode one line holds a single pixel from every row, i.e. one column of the
            // image.
            lineSize = srcHeight * bytesPerPixel;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(allocationByteCount + lineSize
                * (headEdgeSize + tailEdgeSize));
        // copyPixelsToBuffer advances the position, so it is reset before reading the pixels back.
        bitmap.copyPixelsToBuffer(byteBuffer);
        Log.d("BitmapClampHelper", "byteBuffer size = " + (allocationByteCount + lineSize
                * (headEdgeSize + tailEdgeSize)));

        byte[] originArray = new byte[allocationByteCount];
        byte[] headArray = new byte[lineSize];
        byte[] tailArray = new byte[lineSize];

        // start
        byteBuffer.position(0);
        byteBuffer.get(originArray, 0, allocationByteCount);

        if (addRows) {
            // 把原图 头 拿出来
            byteBuffer.position(0);
            byteBuffer.get(headArray, 0, lineSize);
            // 把原图 尾 拿出来
            byteBuffer.position(allocationByteCount - lineSize);
            byteBuffer.get(tailArray, 0, lineSize);
        } else {
            byteBuffer.position(0);
            // Absolute get leaves the position unchanged; each row's leftmost pixel goes to
            // headArray and its rightmost pixel to tailArray, one row after another.
            for (int i = 0; i < srcHeight; i++) {
                int start = i * (srcWidth * bytesPerPixel);
                int end = start + (srcWidth * bytesPerPixel) - bytesPerPixel;
                // 填充 头 尾 开始结束
                for (int j = 0; j < bytesPerPixel; j++) {
                    headArray[i * bytesPerPixel + j] = byteBuffer.get(start + j);
                    tailArray[i * bytesPerPixel + j] = byteBuffer.get(end + j);
                }
            }
        }

        // clear only resets position and limit; the bytes stay and are overwritten by the puts
        // below.
        byteBuffer.clear();

        // byteBuffer 重新输入
        // 宽大输入 headArray + originArray  + tailArray
        if (addRows) {
            for (int i = 0; i < headEdgeSize; i++) {
                byteBuffer.put(headArray);
            }
            byteBuffer.put(originArray);
            for (int i = 0; i < tailEdgeSize; i++) {
                byteBuffer.put(tailArray);
            }
        } else {
            // Per row: left pixel repeated headEdgeSize times, the original row, then right
            // pixel repeated tailEdgeSize times, which matches the row layout of the
            // wider bitmap.
            for (int i = 0; i < srcHeight; i++) {
                for (int j = 0; j < headEdgeSize; j++) {
                    for (int k = 0; k < bytesPerPixel; k++) {
                        byteBuffer.put(headArray[i * bytesPerPixel + k]);
                    }
                }
                byteBuffer.put(Arrays.copyOfRange(originArray, i * (srcWidth * bytesPerPixel), (i + 1) * (srcWidth * bytesPerPixel)));
                for (int j = 0; j < tailEdgeSize; j++) {
                    for (int k = 0; k < bytesPerPixel; k++) {
                        byteBuffer.put(tailArray[i * bytesPerPixel + k]);
                    }
                }
            }
        }
        // 结束填充

        // end
        if (addRows) {
            newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    (bitmap.getHeight() + headEdgeSize + tailEdgeSize),
                    bitmap.getConfig());
        } else {
            newBitmap = Bitmap.createBitmap((bitmap.getWidth() + headEdgeSize + tailEdgeSize),
                    bitmap.getHeight(), bitmap.getConfig());
        }
        // copyPixelsFromBuffer reads from the current position, so the buffer is rewound after the
        // puts.
        byteBuffer.position(0);
        newBitmap.copyPixelsFromBuffer(byteBuffer);
        byteBuffer.clear();
        return newBitmap;
    }

    private static int computeEdgeSize(boolean addRows, int srcWidth, int srcHeight,
                                       int dstWidth, int dstHeight, float edgeScale) {
        float scaledSize;
        int edgeSize;
        if (addRows) {
            // Integer division happens before the float scale. Example: src 1000x500, dst
            // 1000x1000 gives 1000*1000/1000*0.5 = 500, minus 250 = 250 rows per side, final
            // height 1000.
            scaledSize = srcWidth * dstHeight / dstWidth * edgeScale;
            edgeSize = (int) (scaledSize - (srcHeight / 2));
        } else {
            scaledSize = srcHeight * dstWidth / dstHeight * edgeScale;
            edgeSize = (int) (scaledSize - (srcWidth / 2));
        }
        // A source already taller (or wider) than the target yields 0, never a negative size.
        return Math.max(edgeSize, 0);
    }

    /**
     * get software bitmap
     *
     * @param originBitmap hardware or software bitmap
     *                     硬件或者软件bitmap
     * @return software bitmap
     * null if originBitmap is null or is recycled
     */
    @NonNull
    public static Bitmap getSoftwareBitmap(Bitmap originBitmap) {
        if (originBitmap == null || originBitmap.isRecycled()) {
            Log.w("BitmapClampHelper", "getSoftwareBitmap error cause bitmap is null or bitmap is Recycled");
            return null;
        }

        Bitmap bitmap = originBitmap;
        // Hardware bitmaps give no pixel access and immutable ones cannot be written, so both are
        // copied into a mutable ARGB_8888 bitmap.
        if (bitmap.getConfig() == Bitmap.Config.HARDWARE || !bitmap.isMutable()) {
            originBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The caller's bitmap is recycled after the copy; only the returned bitmap may be used
            // afterwards.
            bitmap.recycle();
        }

        return originBitmap;
    }
}
