/*
 * Pairs a context with a value from b0_2.c in a per-thread Snapshot so that m can hand them back
 * to b0_2.a before resuming. The constructor makes sure the context holds UnconfinedElement.
 * Unless the continuation's interceptor is a DateCalendar, it also takes, applies and saves that
 * value. m applies and clears any saved snapshot, then resumes the continuation. In finally, m
 * passes its own b0_2.c value to b0_2.a unless a coroutine found by BootstrapHandler reports that
 * it had no snapshot.
 */
package app.coroutines;

import coroutine.Continuation;
import coroutine.ContinuationInterceptor;
import coroutine.CoroutineContext;

import kotlinx.coroutines.internal.b0_2;
import kotlinx.coroutines.internal.u_2;

import app.result.Snapshot;

/**
 * Coroutine that remembers the thread context it was created with and restores it
 * before resuming the wrapped continuation.
 */
public final class UndispatchedCoroutine<T> extends u_2<T> {


    public UndispatchedCoroutine(Continuation uCont, CoroutineContext context) {
        // UnconfinedElement is added only when the context lacks it.
        super(uCont, context.get(UnconfinedElement.INSTANCE) == null ? context.plus(UnconfinedElement.INSTANCE) : context);

        if (!(uCont.getContext().get(ContinuationInterceptor.Key) instanceof DateCalendar)) {
            Object oldValue = b0_2.c(context, null);
            b0_2.a(context, oldValue);
            saveThreadLocal(context, oldValue);
        }
    }

    /**
     * Initialized before the constructor body runs, so saveThreadLocal there finds it set; each
     * thread sees only its own snapshot.
     */
    private ThreadLocal<Snapshot<CoroutineContext, Object>> threadLocalContext = new ThreadLocal();

    /**
     * Returns true only when the calling thread had a snapshot, clearing it.
     */
    public final boolean removeThreadLocal(){

        ThreadLocal<Snapshot<CoroutineContext, Object>> local = threadLocalContext;
        if (local.get() == null) {
            return false;
        } else {
            local.set(null);
            return true;
        }
    }


    public final void saveThreadLocal(CoroutineContext ctx, Object oldValue) {

        Snapshot<CoroutineContext, Object> sn = new Snapshot<>(ctx,oldValue);
        threadLocalContext.set(sn);
    }

    @Override
    protected final void m(Object state) {
        Snapshot<CoroutineContext, Object> snap = threadLocalContext.get();
        if (snap != null) {
            CoroutineContext context = snap.getContext();
            Object oldValue = snap.getValue();
            b0_2.a(context, oldValue);
            threadLocalContext.set(null);
        }

        Object result = StateWrapper.wrap(state);
        Continuation<T> continuation = this.c;
        CoroutineContext context = continuation.getContext();
        Object oldValue = b0_2.c(context, null);
        UndispatchedCoroutine<T> coroutine =
                oldValue != b0_2.a
                        ? BootstrapHandler.findUndispatchedCoroutine(continuation, context, oldValue)
                        : null;

        try {
            continuation.resumeWith(result);
        } finally {
            // Only restore the context if no undispatched coroutine still owns the saved state
            if (coroutine == null || coroutine.removeThreadLocal()) {
                b0_2.a(context, oldValue);
            }
        }
    }
}
