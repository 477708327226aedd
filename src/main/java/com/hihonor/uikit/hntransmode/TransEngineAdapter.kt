/*
 * Holds inner-shadow and highlight-stroke settings and passes them to an engine proxy lazily, at
 * draw time. The config methods only store values and clear an applied flag. drawHighLightStroke
 * calls applyParameters, which pushes each group again only when its flag is clear or the rect's
 * size has changed since the last draw. It then draws the shadows and the stroke. Gradient points
 * are kept in normalized form and are rescaled to the rect's pixel size on each push.
 */
package com.hihonor.uikit.hntransmode

import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import com.hihonor.uikit.hnlogger.widget.HnLogger
import com.hihonor.uikit.hntransmode.wrapper.HnMAGETransparencySenseEngineProxy
import java.util.WeakHashMap

/**
 * 引擎适配器
 */
class TransEngineAdapter {

    companion object {
        private const val TAG = "TransEngineAdapter"
    }

    var strokeWidthPx = 0
        private set

    private var blendMode: BlendMode? = null

    /**
     * 0 means no stroke is set, 1 is the radius stroke from configHighLightStroke, and 2 is the
     * rotation stroke from configHighLightStrokeRotation. applyParameters branches on this value.
     */
    private var strokeMode = 0

    private var strokeRadius = 0f

    private var rotation = 0

    private var colors: LongArray? = null

    private var positions: FloatArray? = null

    private var innerShadows: ArrayList<HnMAGETransparencySenseEngineProxy.HnMAGEInnerShadowParameter>? = null

    private var lastRect: Rect? = null

    private var centerX = 0f

    private var centerY = 0f

    private var innerShadowsApplied = false

    private var highLightStrokeApplied = false

    /**
     * Maps each scaled gradient array back to its normalized source. The weak keys let an entry
     * drop once its array is no longer referenced.
     */
    private val normalizedPoints = WeakHashMap<FloatArray, FloatArray>()

    private var engineProxy: HnMAGETransparencySenseEngineProxy? = HnMAGETransparencySenseEngineProxy()

    private fun applyParameters(rect: Rect) {
        if (engineProxy == null) {
            return
        }
        // A flag cleared by a config call, or a change in width or height, triggers a reapply.
        // Moving the rect without resizing it does not.
        if (!innerShadowsApplied || isRectChanged(rect, lastRect)) {
            innerShadowsApplied = true
            innerShadows?.let {
                // Gradient points are scaled to pixels, e.g. start (0.5, 0.25) on a
                // 200x100 rect becomes (100, 25).
                scaleInnerShadows(it, rect)
                engineProxy?.configInnerShadows(it)
            }
        }
        if (!highLightStrokeApplied || isRectChanged(rect, lastRect)) {
            highLightStrokeApplied = true
            // In mode 0 no stroke is configured, but the blend mode is still passed.
            when (strokeMode) {
                1 -> {
                    engineProxy?.configHighLightStroke(strokeWidthPx, strokeRadius, rect, colors, positions)
                }
                2 -> {
                    // Integer halving is used, so a 201x100 rect gives a centre of (100, 50).
                    centerX = (rect.width() / 2).toFloat()
                    centerY = (rect.height() / 2).toFloat()
                    engineProxy?.configHighLightStroke(strokeWidthPx, rotation, centerX, centerY, colors, positions)
                }
            }
            engineProxy?.configHighLightStrokeBlendMode(blendMode)
        }
        // Stored after both checks, so that both compare against the same previous rect.
        lastRect = rect
    }

    /**
     * A null old rect counts as changed. Only size is compared, so (0,0,100,50) and (10,10,110,60)
     * count as equal.
     */
    private fun isRectChanged(newRect: Rect, oldRect: Rect?): Boolean {
        return if (oldRect == null) {
            true
        } else {
            newRect.width() != oldRect.width() || newRect.height() != oldRect.height()
        }
    }

    private fun scaleInnerShadows(
        innerShadows: ArrayList<HnMAGETransparencySenseEngineProxy.HnMAGEInnerShadowParameter>?,
        rect: Rect
    ) {
        innerShadows?.forEach {
            val gradientStart = it.gradientStart
            if (gradientStart != null && gradientStart.size > 1) {
                it.gradientStart = scalePoint(gradientStart, rect)
            }
            val gradientEnd = it.gradientEnd
            if (gradientEnd != null && gradientEnd.size > 1) {
                it.gradientEnd = scalePoint(gradientEnd, rect)
            }
        }
    }

    /**
     * Recovers the normalized original of an already scaled array, so scaling never compounds. For
     * example, (0.5, 0.25) scaled to (100, 25) on a 200x100 rect becomes (150, 50) on a 300x200
     * rect. An array seen for the first time is treated as normalized. Only indices 0 and 1 are
     * scaled.
     */
    private fun scalePoint(point: FloatArray, rect: Rect): FloatArray {
        val normalized = normalizedPoints.remove(point) ?: point.copyOf()
        val scaled = normalized.copyOf()
        scaled[0] = normalized[0] * rect.width()
        scaled[1] = normalized[1] * rect.height()
        normalizedPoints[scaled] = normalized
        return scaled
    }

    /**
     * Records a radius-based stroke (mode 1). The call is ignored if the proxy is null.
     */
    fun configHighLightStroke(strokeWidthPx: Int, strokeRadius: Float, colors: LongArray, positions: FloatArray) {
        HnLogger.debug(TAG, "configHighLightStroke $engineProxy")
        if (engineProxy != null) {
            this.strokeWidthPx = strokeWidthPx
            this.strokeRadius = strokeRadius
            this.colors = colors
            this.positions = positions
            this.strokeMode = 1
            this.highLightStrokeApplied = false
        }
    }

    /**
     * This setter stores its value regardless of the proxy. It also marks the stroke for reapply,
     * because the blend mode is pushed in that same step.
     */
    fun configHighLightStrokeBlendMode(blendMode: BlendMode?) {
        this.blendMode = blendMode
        this.highLightStrokeApplied = false
    }

    fun configHighLightStrokeRotation(strokeWidthPx: Int, rotation: Int, colors: LongArray, positions: FloatArray) {
        HnLogger.debug(TAG, "configHighLightStrokeRotation $engineProxy $strokeWidthPx $rotation ")
        if (engineProxy != null) {
            this.strokeWidthPx = strokeWidthPx
            this.rotation = rotation
            this.colors = colors
            this.positions = positions
            this.strokeMode = 2
            this.highLightStrokeApplied = false
        }
    }

    /**
     * Passing null stops shadow drawing. The list is kept by reference, and its gradient points
     * are rewritten in place when applied.
     */
    fun configInnerShadows(innerShadows: ArrayList<HnMAGETransparencySenseEngineProxy.HnMAGEInnerShadowParameter>?) {
        this.innerShadows = innerShadows
        this.innerShadowsApplied = false
    }

    /**
     * Applies any pending settings for this rect first. It then draws the inner shadows, only if a
     * list is set, and then the stroke.
     */
    fun drawHighLightStroke(canvas: Canvas?, path: Path?, rect: Rect) {
        HnLogger.debug(TAG, "drawHighLightStroke $strokeMode ${innerShadows?.size}")
        applyParameters(rect)
        innerShadows?.let {
            engineProxy?.drawInnerShadows(canvas, rect, path)
        }
        engineProxy?.drawHighLightStroke(canvas, path)
    }
}
