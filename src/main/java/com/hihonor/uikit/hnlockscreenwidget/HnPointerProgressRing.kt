package com.hihonor.uikit.hnlockscreenwidget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RemoteViews
import com.hihonor.uikit.hnlogger.widget.HnLogger

/**
 * 压线圆环控件，不区分解除封控和封控，解除封控使用圆环进度条前景色，封控下圆环颜色使用默认色159BF3
 */
@RemoteViews.RemoteView
internal class HnPointerProgressRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "HnPointerProgressRing"

        /**
         * 设置bottomText
         *
         * @param views [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param bottomText 设置的bottomText值
         */
        fun setPointerBottomText(
            views: RemoteViews?,
            viewId: Int,
            bottomText: String
        ) {
            // A null RemoteViews is logged and ignored, so nothing is recorded for this view.
            if (views == null) {
                HnLogger.warning(TAG, "setIconDrawable, remoteView is null!")
                return
            }
            views.setString(viewId, "setBottomText", bottomText)
        }

        /**
         * 设置进度的范围最小值和最大值
         *
         * @param views [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param minProgress 进度最小值
         * @param maxProgress 进度最大值
         */
        fun setPointerProgressRange(views: RemoteViews?, viewId: Int, minProgress: Int, maxProgress: Int) {
            if (views == null) {
                HnLogger.warning(TAG, "setIconDrawable, remoteView is null!")
                return
            }
            // RemoteViews replays actions in the order added, so the view receives the minimum
            // before the maximum.
            views.setInt(
                viewId, "setMinProgress", minProgress
            )
            views.setInt(
                viewId, "setMaxProgress", maxProgress
            )
        }

        /**
         * 设置进度条进度
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param progress 进度值
         *
         */
        fun setProgress(remoteViews: RemoteViews, viewId: Int, progress: Float) {
            // Unlike the pointer setters above, these take a non-null RemoteViews and do no null
            // check.
            remoteViews.setFloat(viewId, "setProgress", progress)
        }

        /**
         * 设置上文本
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param progressText 上文本信息
         */
        fun setProgressText(remoteViews: RemoteViews, viewId: Int, progressText: String) {
            remoteViews.setString(viewId, "setProgressText", progressText)
        }

        /**
         * 设置下文本
         *
         * @param remoteViews [RemoteViews] 负责更新布局中View的 Intent，Bundle，Bitmap等
         * @param viewId view的id
         * @param unit 下文本信息
         */
        fun setProgressTextUnit(remoteViews: RemoteViews, viewId: Int, unit: String) {
            remoteViews.setString(viewId, "setProgressTextUnit", unit)
        }
    }
}
