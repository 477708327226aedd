/*
 * Draws a seconds sweep: a thick hand turning 6 degrees per second of wall time, with a trail of
 * thin lines fading over the 240 degrees behind it. The hand and trail are drawn into an offscreen
 * layer. That layer is masked by the dial bitmap and, in mode 1, overlaid with the transparent
 * bitmap. Each onDraw moves the angle by the time elapsed since the previous frame and posts the
 * next invalidate, so the animation keeps itself going. Time-change callbacks move the angle to
 * the current second. onSizeChanged rebuilds both bitmaps at the view size, and onMeasure shrinks
 * the dial's intrinsic size to fit.
 */
package com.android.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.hihonor.android.view.RemoteableView;
import com.hihonor.deskclock.R;

import java.util.Calendar;
import java.util.TimeZone;

import alarmclock.util.StyleableAttrs;
import app.util3.DeskUtils;

@RemoteViews.RemoteView
public class DigitalClockScaleView extends RemoteableView implements TimeChangeObserver {

    public final static int DEFAULT_MODE = 0;
    private static Uri transparentModeUri = Settings.System.getUriFor("system_current_transparent_mode");
    public WidgetDataManager stateManager;
    private final Context context;
    /**
     * Replaced in onSizeChanged by the larger view side, so lines run past the edge and are cut by
     * the clip and the mask.
     */
    private float radius = 100;
    /**
     * Hand angle in degrees, kept in [0, 360) after each frame; 6 degrees per second.
     */
    private float sweepAngle = 0;
    /**
     * Milliseconds between frames posted from onDraw.
     */
    private int updateInterval = 300;
    /**
     * Set on size or time changes; the next onDraw clears it and re-centres the dial bounds.
     */
    private boolean needsRedraw;
    private boolean isDarkTheme;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * When true, the next onDraw rebuilds the whole alphaTable from sweepAngle.
     */
    private boolean needsAlphaReset = true;
    /**
     * One trail-alpha multiplier per degree, indexed 0 to 359.
     */
    private float[] alphaTable = new float[360];
    private long lastFrameTime;
    /**
     * 2 draws the dial bitmap under the trail; 1 uses white and adds the transparent overlay.
     * Updated through setMode.
     */
    private int mode = 2;
    private Drawable dialDrawable;
    private Drawable transparentDrawable;
    private Bitmap dialBitmap;
    private Bitmap transparentBitmap;
    /**
     * Whole-degree hand position of the last frame; -1 means none, so no skipped degrees are
     * filled.
     */
    private int lastSecond = -1;
    /**
     * Fraction of the screen width used as the inset of the clip rectangle.
     */
    private float strokeRatio = 0.01f;
    // Update timer
    private final Handler updateHandler;
    private final ContentObserver settingsObserver;
    //表盘图片固有宽度
    private int dialWidth;
    //表盘图片固有高度
    private int dialHeight;

    public DigitalClockScaleView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public DigitalClockScaleView(Context context, AttributeSet typedArray, int i) {
        super(context, typedArray, i);
        //将传入的 Context 对象赋值给当前类的成员变量 context，以便在后续的方法中使用。
        this.context = context;
        this.isDarkTheme = DeskUtils.isDarkSavePowerMode(context);
        //初始化更新处理器对象
        updateHandler = new DigitalClockScaleHandler(this, this.getContext().getMainLooper());
        settingsObserver = new DigitalClockScaleObserver(this, new Handler(Looper.getMainLooper()));
        //初始化画笔
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint(1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        mode = DeskUtils.getTransparentMode();
        //sweepAngle 初始化为当前秒对应的角度
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        int currentSecond = currentTime.get(Calendar.SECOND);
        // e.g. second 15 gives 90 degrees, which is the 3 o'clock direction once drawing subtracts
        // 90.
        sweepAngle = 6 * currentSecond;
        //预初始化，但不依赖上下文
        for (int index = 0; index < 240; index++) {
            alphaTable[index] =  0.f;
        }
        this.lastFrameTime = System.currentTimeMillis();
        // 获取时钟刻度控件的自定义属性
        TypedArray ta = context.obtainStyledAttributes(typedArray, StyleableAttrs.CLOCK_WIDGET_ATTRS, i, 0);
        // Attribute index 0, default 7; 7 loads the small images with a 0.007 inset, and 8 loads
        // the medium ones with 0.01.
        int widgetsTyle = ta.getInt(0, 7);
        ta.recycle();

        //设置背景图片
        Resources resources = this.getResources();
        if (widgetsTyle == 7) {
            this.dialDrawable = resources.getDrawable(isDarkTheme ? R.drawable.img_number_clock_time_widget :
                    R.drawable.img_number_clock_time_white_widget);
            this.transparentDrawable = resources.getDrawable(R.drawable.img_number_clock_time_widget_tranparent);
            strokeRatio = 0.007f;
        } else if (widgetsTyle == 8) {
            this.dialDrawable = resources.getDrawable(isDarkTheme ?
                    R.drawable.img_number_clock_time_widget_medium : R.drawable.img_number_clock_time_widget_white_medium);
            this.transparentDrawable = resources.getDrawable(R.drawable.img_number_clock_time_widget_medium_transparent);
            strokeRatio = 0.01f;
        }
        //从Android Drawable对象（通常加载自资源）获取其固有的逻辑宽度和高度。这些尺寸代表了Drawable在无缩放情况下的默认尺寸。
        this.dialWidth = this.dialDrawable.getIntrinsicWidth();
        this.dialHeight = this.dialDrawable.getIntrinsicHeight();
        // The view has no size yet, so these calls return null. The bitmaps are made later in
        // onSizeChanged or onDraw.
        this.dialBitmap = drawToBitmap(dialDrawable, this.getWidth(), this.getHeight());
        this.transparentBitmap = drawToBitmap(transparentDrawable, this.getWidth(), this.getHeight());
    }

    // 更新透明模式
    static void setMode(DigitalClockScaleView digitalClockScaleView, int mode) {
        digitalClockScaleView.mode = mode;
    }

    static Uri getTransparentModeUri() {
        return transparentModeUri;
    }

    /**
     * Returns null for a null drawable or a non-positive size. Otherwise it returns an ARGB_8888
     * bitmap at screen density with the drawable stretched over it.
     */
    private Bitmap drawToBitmap(Drawable drawable, int widget, int height) {
        if (drawable != null && widget > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(widget, height, Bitmap.Config.ARGB_8888);
            bitmap.setDensity(this.getResources().getDisplayMetrics().densityDpi);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, widget, height);
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Removes any pending message 1 first, so at most one is queued.
     */
    public final void scheduleRedraw(long delayMillis) {
        Handler handler = this.updateHandler;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    /**
     * stateManager must come from onFinishInflate. The angle is resynced and the invalidate starts
     * the self-posting draw loop.
     */
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.stateManager.registerTimeObserver(this.getContext(), this);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currSec = calendar.get(Calendar.SECOND);
        this.needsRedraw = true;
        this.sweepAngle = currSec * 6;
        this.invalidate();
        this.context.getContentResolver().registerContentObserver(transparentModeUri, false, this.settingsObserver);
    }
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stateManager.unregisterTimeObserver(this.getContext(), this);
        this.updateHandler.removeCallbacksAndMessages(null);
        this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag is copied and cleared so the dial bounds are reset only once per request.
        boolean needsRedraw = this.needsRedraw;
        if (needsRedraw) {
            this.needsRedraw = false;
        }
        //获取布局边界
        int right = this.getRight() - this.getLeft();
        int bottom = this.getBottom() - this.getTop();
        int w2 = right / 2;
        int h2 = bottom / 2;
        float strokePercent = this.strokeRatio;
        // Based on the screen width, not the view: 1080 px times 0.007 is 7.56, truncated to a 7
        // px inset on every side.
        int strokePx = (int) ((float) this.getResources().getDisplayMetrics().widthPixels * strokePercent);
        float radiusDp = 0;
        // A factor of 0 gives square corners for the clip.
        float topLeftRadiusPx = (int) ((float) this.getResources().getDisplayMetrics().widthPixels * radiusDp);
        //创建一个矩形路径并设置裁剪区域
        Path clipRectPath = new Path();
        RectF rectF = new RectF(strokePx, strokePx, right - strokePx, bottom - strokePx);
        clipRectPath.addRoundRect(rectF, topLeftRadiusPx, topLeftRadiusPx, Path.Direction.CW);
        int clipSave = canvas.save();
        canvas.clipPath(clipRectPath);
        Drawable dial = this.dialDrawable;
        //设置主指针图片边界
        if(needsRedraw){
            int halfWidth = this.dialWidth / 2;
            int halfHeight = this.dialHeight / 2;
            // Centres the dial at its intrinsic size on the view centre.
            dial.setBounds(w2 - halfWidth, h2 - halfHeight, w2 + halfWidth, h2 + halfHeight);
        }
        if(this.dialBitmap == null){
            this.dialBitmap = drawToBitmap(dial, this.getWidth(), this.getHeight());
        }

        if(this.mode == 2){
            canvas.drawBitmap(this.dialBitmap, 0.0f, 0.0f, (Paint)null);
        }

        if(this.transparentBitmap == null){
            Drawable drawable = this.transparentDrawable;
            int width = this.getWidth();
            int height = this.getHeight();
            this.transparentBitmap = this.drawToBitmap(drawable, width, height);
        }
        //备份状态，后续操作可以在独立图层进行
        int color;
        // Opaque black for a light theme outside mode 1, and white otherwise.
        if (this.mode != 1 && !this.isDarkTheme) {
            color = -16777216;
        } else {
            color = -1;
        }

        Paint mPatient = this.strokePaint;
        mPatient.setColor(color);
        Paint sPatient = this.fillPaint;
        sPatient.setColor(color);
        // An offscreen layer, so the DST_IN mask below affects only the trail and hand.
        // restoreToCount(clipSave) later pops both the layer and the clip.
        int saveLayer = canvas.saveLayer((float)0, (float)0, (float)this.getWidth(), (float)this.getHeight(), (Paint)null);
        long systemTime = System.currentTimeMillis();
        // Elapsed seconds; a 300 ms gap gives 0.3 s and moves the hand 1.8 degrees.
        float deltaTime = (float)(systemTime - lastFrameTime) / 1000.0F;
        this.lastFrameTime = systemTime;
        float[] alphas = this.alphaTable;
        int arrangeSeconds;
        // Rebuild: alpha falls linearly from 1 at the hand to 0 at 240 degrees behind it. With the
        // hand at 90, i=0 gives dist 90 and alpha 0.625. i=100 gives dist -10+360=350, above 240,
        // so alpha is 0.
        if(this.needsAlphaReset){
            this.sweepAngle %= 360.0F;
            this.lastFrameTime = System.currentTimeMillis();
            arrangeSeconds = (int)this.sweepAngle % 360;

            for(int i = 0; i < 360; ++i) {
                int dist = arrangeSeconds - i;
                if(dist < 0){
                    dist += 360;
                }
                if(dist <= 240){
                    alphas[i] = 1.0F - (float)dist / 240.0F;
                } else {
                    alphas[i] = 0.0F;
                }
            }
            this.needsAlphaReset = false;
        } else {
            // Otherwise entries below 0.01 are zeroed, and the degree under the hand is set to
            // full alpha.
            for(int i = 0; i < 360; ++i) {
                float newAlpha = alphas[i] * 1.0F;
                if(newAlpha < 0.01F){
                    alphas[i] = 0.0F;
                }
            }

            arrangeSeconds = (int)this.sweepAngle % 360;
            alphas[arrangeSeconds] = 1.0F;
        }

        // Advances by 6 degrees per elapsed second and wraps into [0, 360); arrangeSeconds still
        // holds the angle before this step.
        this.sweepAngle += deltaTime * 6.0F;
        this.sweepAngle %= 360.0F;
        if(this.sweepAngle < 0.0F){
            this.sweepAngle += 360.0F;
        }

        // Each degree with alpha above 0.01 that lies within 240 degrees behind arrangeSeconds
        // gets an 8 px line from the centre. With dist 120 and alpha 1, the intensity is 127.
        for(int i = 0; i < 360; ++i){
            float progress = alphas[i];
            if (progress > 0.01F) {
                int dist = arrangeSeconds - i;
                if (dist < 0) {
                    dist += 360;
                }
                if(dist <= 240){
                    // Subtracting 90 puts 0 degrees at the top; canvas y grows downward, so angles
                    // run clockwise.
                    double angleRad = Math.toRadians((double) ((float) i - 90.0F));
                    float stopX = (float)w2 + (float)((double) this.radius * Math.cos(angleRad));
                    float stopY = (float)h2 + (float)((double) this.radius * Math.sin(angleRad));
                    int intensity = (int)(255.0F * (1.0F - (float)dist / 240.0F) * progress);
                    int fillColor = this.mode == 1 || this.isDarkTheme ? -1 : -16777216;
                    // Keeps the RGB of the fill color and puts the intensity in the alpha byte.
                    color = 16777215 & fillColor | intensity << 24;
                    sPatient.setShader(null);
                    sPatient.setStrokeWidth(8.0F);
                    sPatient.setColor(color);
                    sPatient.setStyle(Paint.Style.STROKE);
                    sPatient.setAlpha(intensity);
                    canvas.drawLine((float)w2, (float)h2, stopX, stopY, sPatient);
                }
            }
        }

        // The main hand is an opaque 40 px line at the advanced angle.
        float lineAngle = this.sweepAngle;
        mPatient.setShader(null);
        mPatient.setAlpha(255);
        mPatient.setStrokeWidth(40.0F);
        mPatient.setStyle(Paint.Style.STROKE);
        double lineAngleRad = Math.toRadians((double) (lineAngle - 90.0F));
        float lineEndX = (float)w2 + (float)((double)this.radius * Math.cos(lineAngleRad));
        float lineEndY = (float)h2 + (float)((double)this.radius * Math.sin(lineAngleRad));
        canvas.drawLine((float)w2, (float)h2, lineEndX, lineEndY, mPatient);
        int last = this.lastSecond;
        int current = (int)this.sweepAngle % 360;
        // Degrees passed since the last frame are set to full alpha so fast steps leave no gaps.
        // With last 359 and current 1, delta is (1-359+360)%360=2, which marks 0 and 1. The first
        // frame marks only the current degree.
        if (this.lastSecond == -1) {
            alphas[current] = 1.0F;
        } else {
            int delta = (current - last + 360) % 360;

            for(int i = 1; i <= delta; ++i) {
                alphas[(last + i) % 360] = 1.0F;
            }
        }

        this.lastSecond = current;
        //遮罩处理
        Paint maskPaint = new Paint(1);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint.setXfermode(xfermode);
        canvas.drawBitmap(this.dialBitmap, 0.0F, 0.0F, maskPaint);
        maskPaint.setXfermode(null);
        // Mode 1 draws the transparent bitmap over the masked result inside the layer.
        if(this.mode == 1){
            //叠加显示
            Paint overlayPaint = new Paint(3);
            PorterDuffXfermode overlayXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            overlayPaint.setXfermode(overlayXfermode);
            canvas.drawBitmap(this.transparentBitmap, 0.0F, 0.0F, overlayPaint);
            overlayPaint.setXfermode(null);
        }
        canvas.restoreToCount(clipSave);
        // Each frame posts exactly one next invalidate, which keeps the sweep moving.
        this.postDelayed(this::invalidate, this.updateInterval);
    }

    protected final void onFinishInflate() {
        // Must run before onAttachedToWindow, which uses stateManager.
        super.onFinishInflate();
        //初始化GUI数据管理器
        this.stateManager = WidgetDataManager.getInstance();
    }

    /**
     * The scale is the smaller of the width and height fit factors, capped at 1; mode 0
     * (UNSPECIFIED) sets no limit. A 400x300 dial with width at most 200 and height 600 gives 0.5,
     * so it measures 200x150.
     */
    protected final void onMeasure(int widgetMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widgetMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widgetMeasureSpec);
        int widthSize = MeasureSpec.getSize(widgetMeasureSpec);
        int dialWidth = this.dialWidth;
        float hScale = 1.0F;
        float wScale;
        if (widthModel == 0 || widthSize >= dialWidth) {
            wScale = 1.0F;
        } else {
            wScale = (float)widthSize / (float)dialWidth;
        }
        int dialHeight = this.dialHeight;
        if (heightMode != 0 && heightSize < dialHeight) {
            hScale = (float)heightSize / (float)dialHeight;
        }
        if (!(wScale < hScale)){
            wScale = hScale;
        }
        int onMeasureWidth = (int)((float)dialWidth * wScale);
        int onMeasureHeight = (int)((float)dialHeight * wScale);
        this.setMeasuredDimension(View.resolveSizeAndState(onMeasureWidth, widgetMeasureSpec, 0), View.resolveSizeAndState(onMeasureHeight, heightMeasureSpec, 0));
    }

    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.needsRedraw = true;
        // The larger side, so lines reach past the view in every direction.
        this.radius = Math.max(w, h);
        // Both bitmaps are rebuilt at the new size, since the mask and overlay are drawn at (0,0)
        // without scaling.
        this.dialBitmap = drawToBitmap(this.dialDrawable, w, h);
        this.transparentBitmap = drawToBitmap(this.transparentDrawable, w, h);
    }

    public final void onTimeChanged(Intent intent) {
        // Resync to system clock when time changes.
        Calendar calendar0 = Calendar.getInstance(TimeZone.getDefault());
        int currSec = calendar0.get(Calendar.SECOND);
        // Set even when intent is null; in that case nothing here requests a redraw.
        this.sweepAngle = currSec * 6.0f;
        if (intent != null) {
            String action = intent.getAction();
            // A time change moves the hand to the current second and clears the trail. The next
            // frame then rebuilds the trail behind the hand.
            if ("android.intent.action.TIME_SET".equals(action)) {
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                this.needsRedraw = true;
                this.sweepAngle = calendar.get(Calendar.SECOND) * 6;
                // lastSecond -1 keeps the next frame from filling the jump. The cleared table plus
                // needsAlphaReset make the next onDraw rebuild the trail from the new angle.
                this.lastSecond = -1;
                this.lastFrameTime = System.currentTimeMillis();
                float[] alphas = this.alphaTable;
                if (alphas != null && alphas.length == 360) {
                    for (int index = 0; index < 360; ++index) {
                        alphas[index] = 0.0f;
                    }
                    alphas[0] = 1.0f;
                }
                this.needsAlphaReset = true;
            } else {
                // Any other action just resyncs the angle and redraws.
                Calendar data = Calendar.getInstance(TimeZone.getDefault());
                this.needsRedraw = true;
                this.sweepAngle = data.get(Calendar.SECOND) * 6;
                this.invalidate();
            }
            this.invalidate();
        }
    }

    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Handler handler = this.updateHandler;
        // 0 is View.VISIBLE: any pending message is replaced by an immediate one, and other
        // visibilities cancel it.
        if (visibility == 0) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            this.scheduleRedraw(0);
        } else {
            handler.removeMessages(1);
        }
    }
}
