/*
 * Wraps one JumpInfo, which names a space code and an agent, and uses it either to open the agent
 * through JumpHelper or to open a connection through ConnectHelper. AgentBuilder assembles a new
 * JumpInfo and AgentInfo from separate strings, while QuickBuilder reuses a JumpInfo that is given
 * whole. Each connect call creates its own ConnectHelper with the supplied listeners. It then
 * passes the fixed JumpInfo and timeout together with that call's RealTimeJumpParam. close
 * delegates to CommonMethodHelper and uses no state of this object.
 */
package com.dorbebex.aiopen.jump.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.base.listener.ServerStateListener;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.bean.request.RealTimeJumpParam;
import com.dorbebex.aiopen.jump.bean.response.AgentInfo;
import com.dorbebex.aiopen.jump.bean.result.JumpInfo;
import com.dorbebex.aiopen.jump.helper.CommonMethodHelper;
import com.dorbebex.aiopen.jump.listener.DataReturnListener;
import com.dorbebex.aiopen.jump.listener.LifecycleListener;
import com.dorbebex.aiopen.jump.listener.OpenResultListener;

import ixdaTra.ConnectHelper;
import ixdaTra.JumpHelper;

/**
 * 跳转器。<br>
 * 跳转器绑定了一个确定的{@link JumpInfo}，
 * 用于{@link JumpInfo}所对应的智能体（{@link AgentInfo#getServiceId()}）的相应跳发言动作；<br>
 * 只能通过{@link AgentBuilder#build()}方法进行构造；
 * 在构造时，可用{@link AgentBuilder#setServiceId}、
 * {@link AgentBuilder#setPullStatus}、
 * {@link AgentBuilder#setProviderType}
 * 对此跳转器参数进行设置
 *
 * @see AgentBuilder
 */
public class Jumper {
    /**
     * yoyo跳转器构造器。
     * 用于提供此跳转器所对应的服务以及空间参数
     *
     * @see #build()
     */
    public static class AgentBuilder{
        /**
         * Setters that were never called leave their values null, and build copies them into the
         * JumpInfo and AgentInfo as null.
         */
        private final String spaceCode;
        private String pullStatus;
        private String serviceId;
        private String providerType;

        /**
         * 设置空间code
         *
         * @param spaceCode 空间code
         */
        public AgentBuilder(@NonNull String spaceCode) {
            this.spaceCode = spaceCode;
        }

        /**
         * 得到此跳转器
         *
         * @return 跳转器
         */
        public Jumper build(){
            // Each build call creates new JumpInfo and AgentInfo objects, so Jumpers built from
            // the same builder share neither.
            JumpInfo jumpInfo = new JumpInfo();
            jumpInfo.setSpaceCode(spaceCode);
            jumpInfo.setPullStatus(pullStatus);
            AgentInfo agentInfo = new AgentInfo();
            agentInfo.setServiceId(serviceId);
            agentInfo.setProviderType(providerType);
            jumpInfo.setAgentInfo(agentInfo);
            return new Jumper(jumpInfo);
        }


        /**
         * 对应智能体所属的厂商以及服务类型
         *
         * @param providerType 服务商类型
         * @return 跳转器创造器，这样可继续修饰跳转器的属性
         * @see AgentInfo#setProviderType(String)
         */
        public AgentBuilder setProviderType(@NonNull String providerType) {
            this.providerType = providerType;
            return this;
        }

        /**
         * 设置跳转指引卡的状态
         *
         * @param pullStatus 跳转指引卡的状态
         * @return 跳转器创造器，这样可继续修饰跳转器的属性
         * @see JumpInfo#setPullStatus(String)
         */
        public AgentBuilder setPullStatus(@NonNull String pullStatus) {
            this.pullStatus = pullStatus;
            return this;
        }

        /**
         * 设置智能体的ID
         *
         * @param serviceId 智能体ID
         * @return 跳转器创造器，这样可继续修饰跳转器的属性
         * @see AgentInfo#setServiceId(String)
         */
        public AgentBuilder setServiceId(@NonNull String serviceId) {
            this.serviceId = serviceId;
            return this;
        }
    }

    /**
     * Builds a Jumper around a JumpInfo that already carries every parameter, such as one loaded
     * from the cloud or from the local store.
     */
    public static class QuickBuilder {
        private final JumpInfo jumpInfo;

        /**
         * The given JumpInfo is kept by reference. Later changes to it are therefore seen by the
         * Jumper and returned by getJumpInfo.
         */
        public QuickBuilder(@NonNull JumpInfo jumpInfo) {
            this.jumpInfo = jumpInfo;
        }

        public Jumper build() {
            return new Jumper(jumpInfo);
        }
    }

    private static final String TAG = "Jumper->";
    private final @NonNull JumpInfo jumpInfo;
    /**
     * Timeout in milliseconds, 10,000 by default, passed to every connect call.
     */
    private long timeOutSeconds =  10 * 1000L;

    /**
     * 请使用{@link AgentBuilder}构造此跳转器
     *
     * @param jumpInfo 跳转信息
     */
    Jumper(@NonNull JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }


    private Jumper(@NonNull JumpInfo jumpInfo, long timeOutSeconds) {
        this.jumpInfo = jumpInfo;
        this.timeOutSeconds = timeOutSeconds;
    }

    /**
     * This overload also hands dataListener to ConnectHelper. The overload below builds the helper
     * from only the lifecycle and data-return listeners.
     */
    public void connect(@Nullable RealTimeJumpParam realTimeJumpParam,
                        @NonNull ServerStateListener dataListener,
                        @Nullable LifecycleListener lifecycleListener,
                        @Nullable DataReturnListener dataReturnListener) {
        AIOpenLog.i(TAG,"connect ");
        ConnectHelper connectHelper = new ConnectHelper(dataListener,lifecycleListener,dataReturnListener);
        connectHelper.connect(jumpInfo,timeOutSeconds,realTimeJumpParam);
    }

    public void connect(@Nullable RealTimeJumpParam realTimeJumpParam,
                        @Nullable LifecycleListener lifecycleListener,
                        @Nullable DataReturnListener dataReturnListener) {
        AIOpenLog.i(TAG,"connect ");
        ConnectHelper connectHelper = new ConnectHelper(lifecycleListener,dataReturnListener);
        connectHelper.connect(jumpInfo,timeOutSeconds, realTimeJumpParam);
    }

    public void close() {
        // No JumpInfo is passed, so this instance's agent and space code play no part in the call.
        CommonMethodHelper.closeYOYO();
    }


    /**
     * 获取此跳转器的跳转信息
     *
     * @return 跳转信息
     */
    @NonNull
    public JumpInfo getJumpInfo() {
        // Returns the same object the Jumper holds, not a copy, so edits made through it affect
        // later jumps and connects.
        return jumpInfo;
    }

    /**
     * yoyo调用设置参数，发起一次跳转请求
     *
     * @param realTimeJumpParam 实时参数
     * @param resultListener    结果监听器
     */
    public void jump(@Nullable RealTimeJumpParam realTimeJumpParam,
                     @Nullable OpenResultListener resultListener) {
        AIOpenLog.i(TAG,"JumpInfo jump with param");
        // The fixed action name "jumpYOYOAgent" is sent with the per-call parameters and the bound
        // JumpInfo. Both the parameters and the listener may be null.
        JumpHelper.jump("jumpYOYOAgent",realTimeJumpParam,jumpInfo,resultListener);
    }


}
