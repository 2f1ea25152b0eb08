package app.push;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import us.alranex.app.LoopInApp;

/**
 * Shared {@link Function0}.
 *
 * <p>type 0 syncs the push token for the given {@link LoopInApp}
 * ({@link PushRegistry#syncToken}); any other type parses the body of the given
 * {@link ApiResult} as JSON and returns null when that fails.</p>
 */
public final class ResultSupplier implements Function0<Object> {
    public final int type;
    public final Object data;

    public ResultSupplier(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public Object invoke() {
        switch (type) {
            case 0:
                // This sync is never forced, and the result is Unit rather than the token.
                PushRegistry.syncToken((LoopInApp) data, false);
                return Unit.INSTANCE;
            default: {
                ApiResult r = (ApiResult) data;
                JSONObject json = null;
                // Any parse failure, including a null body, yields null, which ApiResult.isSuccess
                // treats as having no status.
                try { json = new JSONObject(r.body); } catch (Throwable ignored) { }
                return json;
            }
        }
    }
}
