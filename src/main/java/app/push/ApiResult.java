/*
 * Holds an HTTP response code and body, and decides success from both. The code must be 2xx and
 * the body must parse as a JSON object whose status field is "success". The body is parsed lazily
 * through ResultSupplier, which yields null when the body is not valid JSON.
 */
package app.push;

import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ApiResult {
    public final int code;
    public final String body;
    public final Lazy json;

    public ApiResult(String body, int code) {
        this.code = code;
        this.body = body;
        this.json = LazyKt.lazy(new ResultSupplier(1, this));
    }

    /**
     * Example: code 200 with body {"status":"success"} is true. Code 200 with plain text parses to
     * null and is false. Code 404 returns false without touching the parsed value.
     */
    public boolean isSuccess() {
        if (200 <= this.code && this.code < 300) {
            JSONObject parsed = (JSONObject) this.json.getValue();
            String status;
            if (parsed != null) {
                status = parsed.optString("status");
            } else {
                status = null;
            }
            if ((status != null ? status : "").equals("success"))
                return true;
        }

        return false;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiResult)) {
            return false;
        }
        // Equality and hashing use only code and body; the parsed JSON is derived from body, so it
        // is left out.
        ApiResult result = (ApiResult) obj;
        return
            this.code != result.code ? false :
                Intrinsics.areEqual(this.body, result.body);
    }

    public int hashCode() {
        return (Integer.hashCode(this.code) * 31) + this.body.hashCode();
    }

    public String toString() {
        return "Result(code=" + this.code + ", body=" + this.body + ")";
    }
}
