/*
 * Vertical-layout metaball animation. The constructor fills the parent's ball array with
 * RotatingMetaBall instances. The first setPosition builds one AnimatorSet that moves four balls
 * outward along x while shrinking them to zero radius, each starting 350 ms after the one before.
 * start() plays the set only when it isn't running, and stop() ends and cancels it while keeping
 * an end listener attached. The start angle, which the balls read while drawing, rotates the whole
 * drawing and changes on one small-cover configuration.
 */
package com.android.deskclock.alarmclock;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.deskclock.R;

import java.util.ArrayList;

import app.util3.DeskUtils;
import app.util3.Logger2;

/**
 * 竖向小球动画路径
 */
public final class PortMetaBallPath extends MetaBallPath{

    /**
     * Read once when the class loads, so a later change to the property is not seen.
     */
    private static final String smallCoverSizeConfig = SystemPropertiesEx.get("msc.config.small_cover_size", "");
    private int dotGap;
    /**
     * Defaults to -90. On the small-cover size it becomes 0 for right-to-left languages and 180
     * otherwise.
     */
    private int startAngle = -90;
    private boolean started = false;

    public PortMetaBallPath(Context cxt,CircleLineWidthListener circlewidthlistener) {
        super(cxt, circlewidthlistener);
        // Gap subtracted, once per ball index, from each ball's far x bound.
        dotGap = (int)cxt.getResources().getDimension(R.dimen.point_dst_gap);
        for (int i = 0; i < mBalls.length; i++) {
            //竖向球
            mBalls[i] = new RotatingMetaBall(this);
        }

        if ("_234x2363".equals(smallCoverSizeConfig)) {
            if (DeskUtils.isRtlLanguage())
                startAngle = 0;
            else
                startAngle = 180;
        }
    }

    static int getStartAngle(PortMetaBallPath path) {
        return path.startAngle;
    }


    /**
     * Only the first call has effect. It stores geometry and builds the animations, and later
     * calls are ignored. centers needs four values: circle x, circle y, ball x, ball y.
     */
    @Override
    public final void setPosition(float[] centers, float circleRadius, float ballRadius) {
        float centerCircle_x = centers[0];
        float centerCircle_y = centers[1];
        float centerBall_x = centers[2];
        float centerBall_y = centers[3];
        // This guard makes setPosition a one-time setup. Later calls still read all four centers,
        // so an array shorter than four throws even then.
        if (!started) {
            started = true;
            mCenterCircle.set(centerCircle_x, centerCircle_y);
            mCenterBall.set(centerBall_x, centerBall_y);
            this.mRadiusCircle = circleRadius;
            this.mRadiusBall = ballRadius;
            // The limit is three ball radii; for example, a ball radius of 10 gives 30.
            mMetaLimit = ballRadius * 3F;

            int len = mBalls.length;
            for (int i = 0; i < len; i++){
                // Every ball starts at the circle's vertical center.
                mBalls[i].mCy = centerCircle_y;
            }

            //动画设置
            ArrayList<Animator> animators = new ArrayList<>(8);
            ValueAnimator moveAnimators[] = new ValueAnimator[4];
            ValueAnimator radiusAnimators[] = new ValueAnimator[4];
            // Only the first four balls get animators, so mBalls needs at least four entries. Each
            // ball moves from the circle's right edge minus the ball radius to the ball center x
            // minus index times the gap plus 250. Example: circle x 500, radius 100 and ball
            // radius 10 give a start of 590. With ball x 600 and a gap of 20, ball 2 ends at 600 -
            // 40 + 250 = 810.
            for (int index = 0; index < 4; index++) {
                //设置小球移动范围
                mBalls[index].setMoveRange(mCenterCircle.x + mRadiusCircle - mRadiusBall,
                     mCenterBall.x - index * dotGap + 250.0F);
                //小球水平移动动画
                moveAnimators[index] = ObjectAnimator.ofFloat(mBalls[index], "Cx", new float[] {
                        mBalls[index].getFrom(), mBalls[index].getTo()
                });
                // Each ball's move and shrink share a 900 ms duration and the same delay of index
                // times 350 ms. The last ball starts 1050 ms after the set's own 200 ms delay, so
                // the set finishes 2150 ms after start().
                moveAnimators[index].setDuration(900L);
                //设置动画启动延时
                moveAnimators[index].setStartDelay(index * 350L);
                moveAnimators[index].setInterpolator(mInterpolatorMove);
                //移动过程更新监听
                moveAnimators[index].addUpdateListener(new MetaBallAnimatorUpdater(this, index));
                //小球半径变化动画
                radiusAnimators[index] = ObjectAnimator.ofFloat(mBalls[index], "Radius", new float[] {
                        mRadiusBall, 0.0F
                });
                radiusAnimators[index].setDuration(900L);
                radiusAnimators[index].setStartDelay(index * 350L);
                radiusAnimators[index].setInterpolator( new AccelerateInterpolator());
                animators.add(moveAnimators[index]);
                animators.add(radiusAnimators[index]);
            }

            //AnimatorSet包含一组动画AnimatorSet.playTogether(AnimatorList)
            mAnimatorSet = new AnimatorSet();
            //动画监听
            mAnimatorSet.addListener(new MetaBallAnimatorEndListener(this));
            mAnimatorSet.setStartDelay(200L);
            //方法将所有Animator动画对象添加到一个集合，实现多个动画一起播放
            mAnimatorSet.playTogether(animators);
        }

    }

    @Override
    public final void start() {
        if (mAnimatorSet != null){
            Logger2.debug("PortMetaBallPath", (new StringBuilder("mAnimatorSet.isRunning() : ")).append(mAnimatorSet.isRunning()).toString());
        }else{
                Logger2.debug("PortMetaBallPath", "mAnimatorSet is null");
        }
        // A set that is already running is left alone, so repeated start calls do not restart it.
        if (mAnimatorSet != null && !mAnimatorSet.isRunning()){
            mAnimatorSet.start();
        }
    }

    @Override
    public final void stop() {
        if (mAnimatorSet != null) {
            Logger2.debug("PortMetaBallPath", (new StringBuilder("stop mAnimatorSet.isRunning() : ")).append(mAnimatorSet.isRunning()).toString());
            // Listeners are removed before end() and cancel() so stopping does not fire the end
            // listener. A new end listener is then added so a later natural end still reaches it.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.end();
            mAnimatorSet.cancel();
            mAnimatorSet.addListener(new MetaBallAnimatorEndListener(this));
        } else {
            Logger2.debug("PortMetaBallPath", "stop mAnimatorSet is null");
        }
    }

}
