/*
 * Ball that draws itself rotated by the owning PortMetaBallPath's start angle around the big
 * circle's center. Depending on mDrawBezier, it draws either the Bezier connection or a plain
 * circle.
 */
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

        RotatingMetaBall(PortMetaBallPath path) {
            super(path,0);
            owner = path;
        }

        @Override
        public void draw(Canvas canvas) {
            // A null canvas draws nothing.
            if (canvas == null) {
                return;
            }

            if (mDrawBezier) {
                canvas.save();
                // The angle is read on every draw. The save and restore around the rotation keep
                // it from carrying into later drawing on the same canvas.
                float startAngle = PortMetaBallPath.getStartAngle(owner);
                PointF center = owner.mCenterCircle;
                canvas.rotate(startAngle, center.x, center.y);
                //画Bezier曲线
                drawBezier(canvas);
                canvas.restore();
            } else {
                //保存当前状态，即当前canvas的位置、方向状态信息
                canvas.save();
                //获取起始角度
                float startAngle = PortMetaBallPath.getStartAngle(owner);
                PointF center = owner.mCenterCircle;
                //以圆心旋转画布
                canvas.rotate(startAngle, center.x, center.y);
                //画小球
                canvas.drawCircle(mCx, mCy, mRadius, owner.mBallPaint);
                //恢复当前状态
                canvas.restore();
            }
        }
    }
