/*
 * Holds the int status and error codes the media library reports, plus two string error reasons.
 * The codes fall into blocks of a thousand by module: general codes near zero, remote at -1000, IO
 * at -2000, parsing at -3000, unsupported at -4000, decode at -5000, DRM at -6000 and HTTP at
 * -7000. So the thousands part of a negative code tells its module, e.g. -3004 is a parsing code.
 * Several names share a value: RET_OK, OK and NO_ERROR are all 0, and RET_FAILED is -1. Because of
 * this, a switch can list only one of the zero-valued names as a case label.
 */
package com.hihonor.mcs.media.common;

/**
 * All members are static constants, so values are read straight off the class. BAD_TYPE,
 * UNEXPECTED_NULL and UNKNOWN_ERROR set bit 31, which makes them the most negative ints:
 * UNKNOWN_ERROR is Integer.MIN_VALUE (-2147483648), BAD_TYPE is -2147483647 and UNEXPECTED_NULL is
 * -2147483640. They lie far outside the module blocks, so a block test such as code <= -2000 &&
 * code > -3000 misses them, while code < 0 catches them. A plain sign test also treats RET_EOF
 * (-6) like a failure, so end of stream has to be checked by its exact value.
 */
public class AVExceptionCode {
    //Error Code

    /**
     * RET_FAILED
     */
    public static final int RET_FAILED = -1;

    /**
     * RET_OK
     */
    public static final int RET_OK = 0;

    /**
     * RET_EOF
     */
    public static final int RET_EOF = -6;

    /**
     * 成功
     */
    public static final int OK = 0;

    /**
     * 无错误
     */
    public static final int NO_ERROR = 0;

    /**
     * 获取到的订阅不存在
     */
    public static final int NAME_NOT_FOUND = -2;

    /**
     * 订阅已经存在
     */
    public static final int ALREADY_EXISTS = -17;

    /**
     * 没有初始化
     */
    public static final int NO_INIT = -19;

    /**
     * 状态异常
     */
    public static final int INVALID_OPERATION = -38;

    /**
     * 参数非法
     */
    public static final int BAD_VALUE = -22;

    /**
     * 引擎内部错误的非法
     */
    public static final int BAD_TYPE = 0x80000000 | 0x00000001;

    /**
     * 返回非法
     */
    public static final int UNEXPECTED_NULL = 0x80000000 | 0x00000008;

    /**
     * 其他未知错误
     */
    public static final int UNKNOWN_ERROR = 0x80000000;

    /**
     * 远程连接失败
     */
    public static final int AV_ERROR_REMOTE_ERROR = -1001;

    /**
     * 远程响应超时
     */
    public static final int AV_ERROR_TIMEOUT = -1002;

    //IO module error is in [AV_ERROR_IO_BASE - (AV_ERROR_IO_BASE - 999),AV_ERROR_IO_BASE + 1]

    /**
     * IO错误
     */
    public static final int AV_ERROR_IO_BASE = -2000;

    /**
     * 文件未找到
     */
    public static final int AV_ERROR_IO_FILE_NOT_FOUND = -2001;

    /**
     * 没有权限访问文件读写/网络读写权限
     */
    public static final int AV_ERROR_IO_NO_PERMISSION = -2002;

    /**
     * IO读取位置越界
     */
    public static final int AV_ERROR_IO_READ_POSITION_OUT_OF_RANGE = -2003;

    /**
     * IO访问流地址为空，可能是由于资源未解析到数据返回，或通过Uri解析到文件描述符时异常等原因。
     */
    public static final int AV_ERROR_IO_URI_TO_FD_ERROR = -2004;

    //Parsing module error is in [AV_ERROR_PARSING_BASE - (AV_ERROR_PARSING_BASE - 999),AV_ERROR_PARSING_BASE + 1]

    /**
     * 解析错误
     */
    public static final int AV_ERROR_PARSING_BASE = -3000;

    /**
     * 无法解析此容器格式错误或无法识别
     */
    public static final int AV_ERROR_PARSING_CONTAINER_MALFORMED = -3001;

    /**
     * 无法解析此清单格式错误或无法识别
     */
    public static final int AV_ERROR_PARSING_MANIFEST_MALFORMED = -3002;

    /**
     * 容器超出范围，格式错误或无法识别
     */
    public static final int AV_ERROR_PARSING_CONTAINER = -3003;

    /**
     * 视频流丢失
     */
    public static final int AV_ERROR_PARSING_VIDEO_LOSS = -3004;

    /**
     * 音频流丢失
     */
    public static final int AV_ERROR_PARSING_AUDIO_LOSS = -3005;

    /**
     * 视频流和音频流丢失
     */
    public static final int AV_ERROR_PARSING_AV_LOSS = -3006;

    //Unsupported module error is in [AV_ERROR_UNSUPPORTED_BASE - (AV_ERROR_UNSUPPORTED_BASE - 999),AV_ERROR_UNSUPPORTED_BASE + 1]
    /**
     * 不支持
     */
    public static final int AV_ERROR_UNSUPPORTED_BASE = -4000;

    /**
     * 不支持的容器格式
     */
    public static final int AV_ERROR_UNSUPPORTED_CONTAINER = -4001;

    /**
     * 不支持此清单格式
     */
    public static final int AV_ERROR_UNSUPPORTED_MANIFEST = -4002;

    /**
     * 不支持的视频编解码器格式
     */
    public static final int AV_ERROR_UNSUPPORTED_VIDEO_CODEC = -4003;

    /**
     * 不支持的音频解码格式
     */
    public static final int AV_ERROR_UNSUPPORTED_AUDIO_CODEC = -4004;

    /**
     * 不支持的字幕格式
     */
    public static final int AV_ERROR_UNSUPPORTED_SUBTITLE = -4005;

    /**
     * 不支持的音视频编解码器格式
     */
    public static final int AV_ERROR_UNSUPPORTED_AV_CODEC = -4006;

    /**
     * 不支持的视频编解码器格式分辨率
     */
    public static final int AV_ERROR_UNSUPPORTED_VIDEO_CODEC_RESOLUTION = -4009;

    //Decode module error is in [AV_ERROR_DECODE_BASE - (AV_ERROR_DECODE_BASE - 999),AV_ERROR_DECODE_BASE + 1]

    /**
     * 超出解码能力，如分辨率，帧率等
     */
    public static final int AV_ERROR_DECODE_EXCEEDS_CAPABILITIES = -5001;

    /**
     * 初始化解码器失败
     */
    public static final int AV_ERROR_DECODE_INIT_FAILED = -5002;

    /**
     * 通过无序编解码器查询解码能力失败
     */
    public static final int AV_ERROR_DECODE_QUERY_FAILED = -5003;

    /**
     * 解码数据故障
     */
    public static final int AV_ERROR_DECODE_FAILED = -5004;

    /**
     * 音视频流并存情况下总宏块不足
     */
    public static final int AV_ERROR_DECODE_AUDIO_AND_INSUFFICIENT_TOTAL_MACRO_BLOCKS = -5006;

    /**
     * 音视频流并存情况下宏块不足
     */
    public static final int AV_ERROR_DECODE_AUDIO_AND_INSUFFICIENT_MACRO_BLOCKS = -5007;

    /**
     * 总宏块不足
     */
    public static final int AV_ERROR_DECODE_INSUFFICIENT_TOTAL_MACRO_BLOCKS = -5008;

    /**
     * 剩余可用宏块不足
     */
    public static final int AV_ERROR_DECODE_NOT_ENOUGH_MACRO_BLOCKS_REMAINING = -5009;

    /**
     * 音视频详细错误信息
     */
    // Constant indicating error reason as either unsupported or failure to load codec license.
    public static final String AV_ERROR_INFO_CODEC_UNSUPPORTED = "error_reason_unsupported";
    /**
     * Unlike the numeric codes around them, these two reasons are strings, so a reason is matched
     * by its text with equals rather than ==. The literal text must stay the same wherever a
     * receiver compares against it.
     */
    public static final String AV_ERROR_INFO_CODEC_LICENSE = "error_reason_license";

    //Drm module error is in [AV_ERROR_DRM_BASE - (AV_ERROR_DRM_BASE - 999),AV_ERROR_DRM_BASE + 1]

    /**
     * 未知Drm错误
     */
    public static final int AV_ERROR_DRM_UNKNOWN = -6000;

    /**
     * 不支持Drm协议
     */
    public static final int AV_ERROR_DRM_SCHEME_UNSUPPORTED = -6001;

    /**
     * 获取证书失败
     */
    public static final int AV_ERROR_DRM_PROVISIONING_FAILED = -6002;

    /**
     * Drm内容错误
     */
    public static final int AV_ERROR_DRM_CONTENT_ERROR = -6003;

    /**
     * Drm请求证书失败
     */
    public static final int AV_ERROR_DRM_LICENSE_ACQUISITION_FAILED = -6004;

    /**
     * Drm不允许操作
     */
    public static final int AV_ERROR_DRM_DISALLOWED_OPERATION = -6005;

    /**
     * Drm系统错误
     */
    public static final int AV_ERROR_DRM_SYSTEM_ERROR = -6006;

    /**
     * Drm设备被撤消
     */
    public static final int AV_ERROR_DRM_DEVICE_REVOKED = -6007;

    /**
     * 获取证书超过最大时间限制
     */
    public static final int AV_ERROR_DRM_LICENSE_EXPIRED = -6008;

    //Http module error is in [AV_ERROR_HTTP_BASE - (AV_ERROR_HTTP_BASE - 999),AV_ERROR_HTTP_BASE + 1]

    /**
     * 未知Http错误
     */
    public static final int AV_ERROR_HTTP_UNKNOWN_ERROR = -7000;

    /**
     * Http请求错误，一般是url参数问题
     */
    public static final int AV_ERROR_HTTP_BAD_REQUEST = -7001;

    /**
     * Http未经过授权检查
     */
    public static final int AV_ERROR_HTTP_UNAUTHORIZED = -7002;

    /**
     * Http操作被拒绝
     */
    public static final int AV_ERROR_HTTP_FORBIDDEN = -7003;

    /**
     * Http访问文件不存在
     */
    public static final int AV_ERROR_HTTP_NOT_FOUND = -7004;

    /**
     * Http其他类型客户端错误
     */
    public static final int AV_ERROR_HTTP_OTHER_4XX = -7005;

    /**
     * Http服务器总错误
     */
    public static final int AV_ERROR_HTTP_SERVER_ERROR = -7006;

    /**
     * Http读写异常
     */
    public static final int AV_ERROR_HTTP_IO_ERROR = -7007;

    /**
     * Http连接被拒绝
     */
    public static final int AV_ERROR_HTTP_CONNECT_REFUSED = -7008;

    /**
     * Http超时
     */
    public static final int AV_ERROR_HTTP_TIME_OUT = -7009;

    /**
     * Http本地设备未连上公网地址
     */
    public static final int AV_ERROR_HTTP_HOST_UNREACH = -7010;

    /**
     * Http本地设备未连上公网
     */
    public static final int AV_ERROR_HTTP_NET_UNREACH = -7011;
}
