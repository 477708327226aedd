/*
 * Declares a FrameLayout that RemoteViews can inflate, with a static helper that queues a progress
 * update for it.
 */
package com.hihonor.uikit.hnlockscreenwidget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RemoteViews

/**
 * 封控下的小圆环控件
 */
@RemoteViews.RemoteView
internal class HnClosedProgressRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * 设置进度条进度
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param progress 进度值
         */
        @JvmStatic
        fun setProgress(remoteViews: RemoteViews, viewId: Int, progress: Float) {
            // setFloat only records the action; when the RemoteViews are applied, the view with
            // viewId has its setProgress(float) method called, so that view must have such a
            // method.
            remoteViews.setFloat(viewId, "setProgress", progress)
        }
    }
}
