/*
 * Holds the tuning values for the spring chain as a chainable builder; every setter returns this.
 * HwSpringChainManager copies stiffness, damping and both transfer curves into the chain when it
 * is built and again in updateSpringChainParam, which also applies delay and kval. The over values
 * are read at each release. The dead-zone thresholds are fixed constants with getters only.
 */
package com.hihonor.uikit.hwscrollview.widget.springchain;

import com.hihonor.dynamicanimation.ProportionalTransfer;
import com.hihonor.dynamicanimation.TransferCurve;
import com.hihonor.dynamicanimation.ViewHolder;

/**
 * 内部参数的设置类
 */
public class HwSpringChainParams {
    /**
     * Defaults used until a setter replaces them. The normal values drive the release spring, and
     * the over values drive the spring back once a fling passes an end.
     */
    private static final int DEFAULT_CONTROL_STIFFNESS = 160;
    private static final int DEFAULT_OVER_CONTROL_STIFFNESS = 100;
    private static final int DEFAULT_CONTROL_DAMPING = 60;
    private static final int DEFAULT_OVER_CONTROL_DAMPING = 20;
    /**
     * Fixed dead-zone thresholds returned by getMinSpringDelta and getMinSpringDistance.
     */
    private static final int MIN_SPRING_DELTA = 3;
    private static final int MIN_SPRING_DISTANCE = 20;

    private float controlStiffness = DEFAULT_CONTROL_STIFFNESS;

    private float overControlStiffness = DEFAULT_OVER_CONTROL_STIFFNESS;

    private float controlDamping = DEFAULT_CONTROL_DAMPING;

    private float overControlDamping = DEFAULT_OVER_CONTROL_DAMPING;

    /**
     * Bases passed to the preset curves built by the setCurve and setProportional methods; both
     * start at 0.
     */
    private float stiffnessCurveBase = 0;

    private float dampingCurveBase = 0;

    /**
     * Reaches the chain only through updateSpringChainParam.
     */
    private long delay = 0;

    /**
     * Divisor for the velocity model's friction. At the default 0, the friction is left as it is.
     */
    private float kval = 0;

    /**
     * Both curves start as a ViewHolder built without arguments, so the ViewHolder K setters work
     * before any curve setter is called.
     */
    private TransferCurve<Float> dampingTransfer = new ViewHolder();

    private TransferCurve<Float> stiffnessTransfer = new ViewHolder();

    /**
     * 设置回弹动画的阻尼
     *
     * @param controlDamping controlDamping
     * @return 当前类的实例
     */
    public HwSpringChainParams setControlDamping(float controlDamping) {
        this.controlDamping = controlDamping;
        return this;
    }

    /**
     * 设置手指丢手后回弹动画的刚度
     *
     * @param controlStiffness controlStiffness
     * @return 当前类的实例
     */
    public HwSpringChainParams setControlStiffness(float controlStiffness) {
        this.controlStiffness = controlStiffness;
        return this;
    }

    /**
     * 将Y轴方向的位移按照预设的曲线进行阻尼变化
     *
     * @return 当前类的实例
     */
    public HwSpringChainParams setCurveDampingTransfer() {
        // Replaces the existing damping curve, whether custom or proportional, with a new one. A K
        // set earlier on the old curve is lost, so call setCurveDampingTransferK after this.
        this.dampingTransfer = new ViewHolder(dampingCurveBase);
        return this;
    }

    /**
     * 设置Y轴方向的位移按照预设的曲线进行阻尼变化时的缩放系数K值
     *
     * @param scaleFactor 缩放系数
     * @return 当前类的实例
     */
    public HwSpringChainParams setCurveDampingTransferK(float scaleFactor) {
        // Applies only when the current damping curve is a ViewHolder; otherwise nothing changes
        // and this is still returned.
        if (dampingTransfer instanceof ViewHolder) {
            ((ViewHolder) dampingTransfer).setK(scaleFactor);
        }
        return this;
    }

    /**
     * 将SpringChain的Y轴方向的位移按照预设的曲线进行刚度变化
     *
     * @return 当前类的实例
     */
    public HwSpringChainParams setCurveStiffnessTransfer() {
        // Same replacement rule as setCurveDampingTransfer, for the stiffness curve.
        this.stiffnessTransfer = new ViewHolder(stiffnessCurveBase);
        return this;
    }

    /**
     * 设置将SpringChain的Y轴方向的位移按照预设的曲线进行刚度变化时的缩放系数K值
     *
     * @param scaleFactor 缩放系数
     * @return 当前类的实例
     */
    public HwSpringChainParams setCurveStiffnessTransferK(float scaleFactor) {
        // No effect unless the stiffness curve is a ViewHolder.
        if (stiffnessTransfer instanceof ViewHolder) {
            ((ViewHolder) stiffnessTransfer).setK(scaleFactor);
        }
        return this;
    }

    /**
     * 自定义阻尼变化曲线
     *
     * @param transfer 原始阻尼曲线
     * @return 当前类的实例
     */
    public HwSpringChainParams setDampingTransfer(TransferCurve<Float> transfer) {
        // Stored as given. The K setters act on it only if it is one of the two preset types.
        this.dampingTransfer = transfer;
        return this;
    }

    /**
     * 自定义刚度变化曲线
     *
     * @param transfer 原始刚度曲线
     * @return 当前类的实例
     */
    public HwSpringChainParams setStiffnessTransfer(TransferCurve<Float> transfer) {
        this.stiffnessTransfer = transfer;
        return this;
    }

    /**
     * SpringChain 的Y轴方向的位移按照预设的比例曲线进行阻尼变化
     *
     * @return 当前类的实例
     */
    public HwSpringChainParams setProportionalDampingTransfer() {
        // Discards a ViewHolder curve, so setCurveDampingTransferK does nothing until
        // setCurveDampingTransfer is called again.
        this.dampingTransfer = new ProportionalTransfer(dampingCurveBase);
        return this;
    }

    /**
     * 设置将SpringChain的Y轴方向的位移按照预设的比例曲线进行阻尼变化的缩放系数K值
     *
     * @param scaleFactor 缩放系数
     * @return 当前类的实例
     */
    public HwSpringChainParams setProportionalDampingTransferK(float scaleFactor) {
        // No effect unless the damping curve is a ProportionalTransfer.
        if (dampingTransfer instanceof ProportionalTransfer) {
            ((ProportionalTransfer) dampingTransfer).setK(scaleFactor);
        }
        return this;
    }

    /**
     * SpringChain 的Y轴方向的位移按照预设的比例曲线进行刚度变化
     *
     * @return 当前类的实例
     */
    public HwSpringChainParams setProportionalStiffnessTransfer() {
        // Discards a ViewHolder curve, so setCurveStiffnessTransferK does nothing until
        // setCurveStiffnessTransfer is called again.
        this.stiffnessTransfer = new ProportionalTransfer(stiffnessCurveBase);
        return this;
    }

    /**
     * 设置SpringChain的Y轴方向的位移按照预设的比例曲线进行刚度变化时的缩放系数K值
     *
     * @param scaleFactor 缩放系数
     * @return 当前类的实例
     */
    public HwSpringChainParams setProportionalStiffnessTransferK(float scaleFactor) {
        // No effect unless the stiffness curve is a ProportionalTransfer.
        if (stiffnessTransfer instanceof ProportionalTransfer) {
            ((ProportionalTransfer) stiffnessTransfer).setK(scaleFactor);
        }
        return this;
    }

    /**
     * 设置SpringChain的延迟
     *
     * @param delay delay
     * @return 当前类的实例
     */
    public HwSpringChainParams setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * 设置弹簧模型缩放系数
     *
     * @param kval kval
     * @return 当前类的实例
     */
    public HwSpringChainParams setKval(float kval) {
        // Only positive values change the velocity model's friction.
        this.kval = kval;
        return this;
    }

    /**
     * 设置快速滑动到2边的阻尼
     *
     * @param overControlDamping overControlDamping
     * @return 当前类的实例
     */
    public HwSpringChainParams setOverControlDamping(float overControlDamping) {
        this.overControlDamping = overControlDamping;
        return this;
    }

    /**
     * 设置快速滑动到两边的刚度
     *
     * @param overControlStiffness overControlStiffness
     * @return 当前类的实例
     */
    public HwSpringChainParams setOverControlStiffness(float overControlStiffness) {
        this.overControlStiffness = overControlStiffness;
        return this;
    }

    /**
     * 获取手指丢手后回弹动画的阻尼
     *
     * @return controlDamping
     */
    public float getControlDamping() {
        return controlDamping;
    }

    /**
     * 获取手指丢手后回弹动画的刚度
     *
     * @return controlStiffness
     */
    public float getControlStiffness() {
        return controlStiffness;
    }

    /**
     * 返回SpringChain的Y轴方向的位移按照预设的曲线变化阻尼的规则
     *
     * @return dampingTransfer
     */
    public TransferCurve<Float> getDampingTransfer() {
        return dampingTransfer;
    }

    /**
     * 获取Y轴方向的位移按照预设的曲线变化刚度的规则
     *
     * @return stiffnessTransfer
     */
    public TransferCurve<Float> getStiffnessTransfer() {
        return stiffnessTransfer;
    }

    /**
     * 获取SpringChain的延迟
     *
     * @return delay
     */
    public long getDelay() {
        return delay;
    }

    /**
     * 获取弹簧模型缩放系数
     *
     * @return kval
     */
    public float getKval() {
        return kval;
    }

    /**
     * 获取快速滑动到2边的阻尼
     *
     * @return overControlDamping
     */
    public float getOverControlDamping() {
        return overControlDamping;
    }

    /**
     * 获取快速滑动到两边的刚度
     *
     * @return overControlStiffness
     */
    public float getOverControlStiffness() {
        return overControlStiffness;
    }

    /**
     * 获取最小更新距离
     *
     * @return 最小更新距离
     */
    public int getMinSpringDistance() {
        return MIN_SPRING_DISTANCE;
    }

    /**
     * 获取最小更新增量
     *
     * @return 最小更新增量
     */
    public int getMinSpringDelta() {
        return MIN_SPRING_DELTA;
    }
}
