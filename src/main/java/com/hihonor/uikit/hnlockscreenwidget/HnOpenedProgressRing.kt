package com.hihonor.uikit.hnlockscreenwidget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RemoteViews

/**
 * 解除封控后的圆环
 */
@RemoteViews.RemoteView
internal class HnOpenedProgressRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "HnOpenedProgressRing"

        /**
         * 设置进度条进度
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param progress 进度值
         */
        @JvmStatic
        fun setProgress(remoteViews: RemoteViews, viewId: Int, progress: Float) {
            // The float setter is looked up by name on the view when the RemoteViews are applied,
            // not here.
            remoteViews.setFloat(viewId, "setProgress", progress)
        }

        /**
         * 设置上文本
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param progressText 上文本信息
         */
        @JvmStatic
        fun setProgressText(remoteViews: RemoteViews, viewId: Int, progressText: String) {
            // setString needs a setter taking a String; a name mismatch surfaces only when the
            // views are applied.
            remoteViews.setString(viewId, "setProgressText", progressText)
        }

        /**
         * 设置下文本
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param progressUnit 下文本信息
         */
        @JvmStatic
        fun setProgressTextUnit(remoteViews: RemoteViews, viewId: Int, progressUnit: String) {
            remoteViews.setString(viewId, "setProgressTextUnit", progressUnit)
        }
    }
}
