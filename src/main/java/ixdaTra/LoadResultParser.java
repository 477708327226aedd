/*
 * Turns either a remote response or a locally stored JSON string into a LoadResult. The result has
 * a code and a message, plus a Jumper built from the jump info on success. The remote path runs a
 * fixed chain of checks in order: transport code, data present, JSON parse, cloud code, capability
 * kind, capability info, space code match and provider info. The first check that fails supplies
 * the code and message. The local path checks only for empty input and parse failure, and
 * otherwise returns the stored data as it is.
 */
package ixdaTra;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;
import com.dorbebex.aiopen.jump.bean.Jumper;
import com.dorbebex.aiopen.jump.bean.response.AgentInfo;
import com.dorbebex.aiopen.jump.bean.response.AiCapabilityProviderInfo;
import com.dorbebex.aiopen.jump.bean.response.CapabilityInfo;
import com.dorbebex.aiopen.jump.bean.response.ResponseData;
import com.dorbebex.aiopen.jump.bean.response.YOYOKitSpaceInfo;
import com.dorbebex.aiopen.jump.bean.result.JumpInfo;
import com.dorbebex.aiopen.jump.bean.result.LoadResult;
import com.dorbebex.aiopen.jump.bean.result.LoadResultData;

public class LoadResultParser {

    /**
     * 将AIOpenResponse及载具码转成LoadResult
     *
     * @param aiOpenResponse 接收数据包装类
     * @param spaceCode      载具码
     * @return LoadResult
     */
    @NonNull
    public static LoadResult toLoadResult(AIOpenResponse aiOpenResponse, String spaceCode) {
        // A Jumper is built only when jump info is present, and only the full-success branch sets
        // it.
        LoadResultData loadResultData = buildLoadResultData(aiOpenResponse, spaceCode);
        Jumper jumperBean = null;
        if (loadResultData.getJumpInfo() != null) {
            jumperBean = new Jumper.QuickBuilder(loadResultData.getJumpInfo()).build();
        }
        // A failure still yields a LoadResult, with a null Jumper.
        return new LoadResult(loadResultData.getCode(), loadResultData.getMessage(), jumperBean);
    }

    @NonNull
    private static LoadResultData buildLoadResultData(AIOpenResponse aiOpenResponse, String spaceCode) {
        // Each branch below sets code and message exactly once, and the last lines copy them into
        // the result.
        LoadResultData loadResultData = new LoadResultData();
        String code;
        String message;
        if (aiOpenResponse == null) {
            AIOpenLog.e("DataUtil", "getLoadResultData: response is null.");
            Pair<String, String> aidlResponseNull = ErrorCodes.aidlResponseNull;
            code = aidlResponseNull.first;
            message = aidlResponseNull.second;
        } else if (aiOpenResponse.getCode() != 200) {
            AIOpenLog.e("DataUtil", "getLoadResultData: aidl code : " + aiOpenResponse.getCode());
            code = String.valueOf(aiOpenResponse.getCode());
            message = aiOpenResponse.getMessage();
        } else if (TextUtils.isEmpty(aiOpenResponse.getData())) {
            AIOpenLog.e("DataUtil", "getLoadResultData: data is null");
            Pair<String, String> cloudDataNull = ErrorCodes.cloudDataNull;
            code = cloudDataNull.first;
            message = cloudDataNull.second;
        } else {
            ResponseData responseData = JsonUtil2.fromJson(aiOpenResponse.getData(), ResponseData.class).orElse(null);
            if (responseData == null) {
                AIOpenLog.e("DataUtil", "getLoadResultData: responseData is null");
                Pair<String, String> jsonParseFail = ErrorCodes.jsonParseFail;
                code = jsonParseFail.first;
                message = jsonParseFail.second;
            } else if (!TextUtils.equals(responseData.getCode(), "0")) {
                AIOpenLog.e("DataUtil", "getLoadResultData: cloud code : " + responseData.getCode());
                code = responseData.getCode();
                message = responseData.getMessage();
            } else {
                YOYOKitSpaceInfo yoYoKitSpaceInfo = responseData.getData();
                if (yoYoKitSpaceInfo == null) {
                    AIOpenLog.e("DataUtil", "getLoadResultData: yoyoKitSpaceInfo is null");
                    Pair<String, String> spaceInfoNull = ErrorCodes.spaceInfoNull;
                    code = spaceInfoNull.first;
                    message = spaceInfoNull.second;
                } else if (!TextUtils.equals(yoYoKitSpaceInfo.getCapabilityFlag(), "JUMP")) {
                    AIOpenLog.e("DataUtil", "getLoadResultData: capabilityFlag is not JUMP");
                    Pair<String, String> capabilityTypeNotJump = ErrorCodes.capabilityTypeNotJump;
                    code = capabilityTypeNotJump.first;
                    message = capabilityTypeNotJump.second;
                } else {
                    CapabilityInfo capabilityInfo = yoYoKitSpaceInfo.getCapabilityInfo();
                    if (capabilityInfo == null) {
                        AIOpenLog.e("DataUtil", "getLoadResultData: capabilityInfo is null");
                        Pair<String, String> capabilityInfoNull = ErrorCodes.capabilityInfoNull;
                        code = capabilityInfoNull.first;
                        message = capabilityInfoNull.second;
                    } else {
                        String yoYoKitSpaceCodeCloud = yoYoKitSpaceInfo.getYoyoKitSpaceCode();
                        // The returned space code must be non-empty and equal to the requested
                        // one. A response for a different code is rejected as invalid, even when
                        // everything else is complete.
                        if (TextUtils.isEmpty(yoYoKitSpaceCodeCloud) || !TextUtils.equals(spaceCode, yoYoKitSpaceCodeCloud)) {
                            Pair<String, String> spaceCodeInvalid = ErrorCodes.spaceCodeInvalid;
                            code = spaceCodeInvalid.first;
                            message = spaceCodeInvalid.second;
                        } else {
                            // The jump info is filled from the capability info, but it is attached
                            // to the result only if provider info exists below.
                            JumpInfo jumpInfo = new JumpInfo();
                            // 构造 JumpInfo
                            jumpInfo.setSpaceCode(yoYoKitSpaceInfo.getYoyoKitSpaceCode());
                            jumpInfo.setIconUrl(capabilityInfo.getIconUrl());
                            jumpInfo.setDarkIconUrl(capabilityInfo.getDarkIconUrl());
                            jumpInfo.setPullStatus(capabilityInfo.getPullStatus());
                            // 构造 AgentInfo
                            AiCapabilityProviderInfo aiCapabilityProviderInfo = yoYoKitSpaceInfo.getAiCapabilityProviderInfo();
                            if (aiCapabilityProviderInfo != null) {
                                AgentInfo agentInfo = new AgentInfo();
                                agentInfo.setServiceId(aiCapabilityProviderInfo.getProviderId());
                                agentInfo.setProviderType(aiCapabilityProviderInfo.getProviderType());
                                jumpInfo.setAgentInfo(agentInfo);
                                loadResultData.setJumpInfo(jumpInfo);
                                // Success is reported as "200", the transport success code, not
                                // the cloud's "0".
                                code = String.valueOf(200);
                                message = "success";
                            } else {
                                // Without provider info the result is an error with no jump info,
                                // so no Jumper is built.
                                AIOpenLog.e("DataUtil", "getLoadResultData: info is null");
                                Pair<String, String> aiCapabilityProviderInfoNull = ErrorCodes.aiCapabilityProviderInfoNull;
                                code = aiCapabilityProviderInfoNull.first;
                                message = aiCapabilityProviderInfoNull.second;
                            }
                        }
                    }
                }
            }
        }
        loadResultData.setCode(code);
        loadResultData.setMessage(message);
        return loadResultData;
    }

    /**
     * 将本地JSON数据转成LoadResult
     *
     * @param localResultData 本地JSON数据
     * @return LoadResult
     */
    @NonNull
    public static LoadResult toLocalLoadResult(String localResultData) {
        // As on the remote path, a Jumper exists only when the data holds jump info; here it comes
        // straight from the stored JSON.
        LoadResultData loadResultData = buildLocalLoadResultData(localResultData);
        Jumper jumperBean = null;
        if (loadResultData.getJumpInfo() != null) {
            jumperBean = new Jumper.QuickBuilder(loadResultData.getJumpInfo()).build();
        }
        return new LoadResult(loadResultData.getCode(), loadResultData.getMessage(), jumperBean);
    }

    @NonNull
    private static LoadResultData buildLocalLoadResultData(String localResultData) {
        // Null or empty input is reported as an error and no parse is attempted.
        if (TextUtils.isEmpty(localResultData)) {
            AIOpenLog.e("DataUtil", "getLocalResultData: data is null");
            LoadResultData loadResultData = new LoadResultData();
            Pair<String, String> localDataNull = ErrorCodes.localDataNull;
            loadResultData.setCode(localDataNull.first);
            loadResultData.setMessage(localDataNull.second);
            return loadResultData;
        }
        LoadResultData loadResultData = JsonUtil2.fromJson(localResultData, LoadResultData.class).orElse(null);
        if (loadResultData != null) {
            // Parsed data is returned as is, and its code and message are not checked, so a stored
            // failure result passes through as it was saved.
            return loadResultData;
        } else {
            // A parse failure gives the jsonParseFail pair with no jump info.
            AIOpenLog.e("DataUtil", "getLocalResultData: responseData is null");
            LoadResultData failedData = new LoadResultData();
            Pair<String, String> jsonParseFail = ErrorCodes.jsonParseFail;
            failedData.setCode(jsonParseFail.first);
            failedData.setMessage(jsonParseFail.second);
            return failedData;
        }
    }

}
