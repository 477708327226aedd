/*
 * Validates a request before it is sent: returns an error AIOpenResponse for a null request or a
 * null or empty method, and null when the request may go ahead.
 */
package evvoTor;

import com.dorbebex.aiopen.base.ipc.model.AIOpenRequest;
import com.dorbebex.aiopen.base.ipc.model.AIOpenResponse;
import com.dorbebex.aiopen.base.utils.AIOpenLog;

/**
 * RequestChecker
 */
public class RequestChecker {
    /**
     * validateRequest
     *
     * @param request request
     * @return does not conform to the specification, return AIOpenResponse, otherwise return null
     */
    public static AIOpenResponse validateRequest(AIOpenRequest request) {
        if (request == null) {
            AIOpenLog.e("CheckUtils", "->enqueue-> request is null");
            return new AIOpenResponse(AIOpenErrors.requestNullResult.first, AIOpenErrors.requestNullResult.second, null, null);
        }
        // This runs only after the null check, so getMethod is never called on null; an empty
        // method fails the same way as a missing one.
        if (request.getMethod() == null || request.getMethod().isEmpty()) {
            AIOpenLog.e("CheckUtils", "->enqueue-> Method is null or Empty");
            return new AIOpenResponse(AIOpenErrors.methodEmptyResult.first, AIOpenErrors.methodEmptyResult.second, null, null);
        }
        return null;
    }
}
