package app.util3;

/**
 * 下压弹起动画的操作回调
 */
public interface AnimOperateListener {
    /**
     * 下压弹起动画结束后的具体操作
     */
    void onOperateAfterAniEnd();

    /**
     * 下压动画开始前的具体操作
     */
    void onOperateBeforeAniStart();
}
