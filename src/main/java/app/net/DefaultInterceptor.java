/*
 * Shared stateless interceptor that copies the chain with an exchange started by the chain's own
 * call. It then proceeds with the same request and returns that response.
 */
package app.net;

import http.InterceptorChainImpl;
import httpclient.HttpResponse;
import httpclient.RequestInterceptor;

public final class DefaultInterceptor implements RequestInterceptor {
    public static final DefaultInterceptor INSTANCE = new DefaultInterceptor();

    @Override
    public final HttpResponse intercept(InterceptorChainImpl chain) {
        return InterceptorChainImpl.copy(chain, 0, chain.getCall().initExchange(chain), null, 61)
                .proceed(chain.getRequest());
    }
}
