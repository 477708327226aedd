package com.android.deskclock.alarmclock;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 竖向路径中按起始角度旋转绘制的小球
 */
final class RotatingMetaBall extends MetaBallPath.Ball {

    /**
     * MetaBallPath竖向球路径
     */
    final PortMetaBallPath owner;

        /**
         * Ball drawn on a canvas rotated by the owner's start angle around the centre circle.
         */
        RotatingMetaBall(PortMetaBallPath portMetaBallPath1) {
            super(portMetaBallPath1,0);
            owner = portMetaBallPath1;
        }

        @Override
        public void draw(Canvas canvas) {
            // Both branches save and restore the canvas, so the rotation never leaks into later
            // drawing.
            if (canvas == null) {
                return;
            }

            // mDrawBezier chooses between the connecting Bezier shape and a plain circle.
            if (mDrawBezier) {
                canvas.save();
                float f = PortMetaBallPath.getStartAngle(owner);
                PointF pointf = owner.mCenterCircle;
                canvas.rotate(f, pointf.x, pointf.y);
                //画Bezier曲线
                drawBezier(canvas);
                canvas.restore();
            } else {
                //保存当前状态，即当前canvas的位置、方向状态信息
                canvas.save();
                //获取起始角度
                float f1 = PortMetaBallPath.getStartAngle(owner);
                PointF pointf1 = owner.mCenterCircle;
                //以圆心旋转画布
                canvas.rotate(f1, pointf1.x, pointf1.y);
                //画小球
                canvas.drawCircle(mCx, mCy, mRadius, owner.mBallPaint);
                //恢复当前状态
                canvas.restore();
            }
        }
    }
