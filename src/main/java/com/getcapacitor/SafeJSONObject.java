/*
 * JSONObject subclass whose put overloads and helpers catch JSONException, so callers can build
 * objects without try blocks. The typed puts return this for chaining, while d and e store the
 * same way without a return value. getString returns null instead of throwing, and a copies the
 * nested "options" object into a new instance or returns the caller's fallback. Only the
 * constructors still propagate JSONException.
 */
package com.getcapacitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose mutators never throw JSONException: a failing put is
 * silently ignored. b() and c(int) set the "error" flag and the "status" code.
 */
public final class SafeJSONObject extends JSONObject {

    /** Sets "error" to true. */
    public void b() {
        // Any JSONException is dropped, so the flag may be left unset without notice.
        try {
            super.put("error", true);
        } catch (JSONException e) {}
    }

    /** Sets "status". */
    public void c(int status) {
        try {
            super.put("status", status);
        } catch (JSONException e) {}
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            // A null name throws and is swallowed. A null value removes the key, and a non-finite
            // Number is rejected, which keeps the old value.
            super.put(name, value);
        } catch (JSONException e) {}
        // Returning this keeps put chainable, even when the value was not stored.
        return this;
    }

    /**
     * Same as put(String, Object) but without a return value, for call sites that do not chain.
     */
    public void d(String name, Object value) {
        try {
            // Same storing rules as put(String, Object), so a null value removes the key here too.
            super.put(name, value);
        } catch (JSONException e) {}
    }

    @Override
    public JSONObject put(String name, boolean value) {
        try {
            // Only a null name can fail here, and that failure is swallowed.
            super.put(name, value);
        } catch (JSONException e) {}
        return this;
    }

    public void e(String name, String value) {
        try {
            // A null value removes the key, as in d and put(String, Object).
            super.put(name, value);
        } catch (JSONException e) {}
    }

    /** The string value of [name], or null when it's missing or JSON null (JSONObject.getString would return "null"). */
    @Override
    public String getString(String name) {
        try {
            // Numbers are coerced to text, so {"a":5} gives "5". Both {"a":null} and {} give null,
            // the first through isNull and the second through the catch.
            String value = super.getString(name);
            // A missing key has already thrown by this point and returns null from the catch. A
            // key holding JSON null passes and is mapped to null here.
            return isNull(name) ? null : value;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A copy of the "options" object, or {@code fallback} when it is
     * missing or not an object.
     */
    public SafeJSONObject a(SafeJSONObject fallback) {
        try {
            // get throws when "options" is absent. A JSON null value is not a JSONObject, so both
            // cases return fallback.
            Object options = get("options");
            if (options instanceof JSONObject) {
                JSONObject o = (JSONObject) options;
                Iterator<String> it = o.keys();
                // The copy is shallow, so nested objects and arrays inside options are shared with
                // the original.
                List<String> keys = new ArrayList<>();
                while (it.hasNext()) keys.add(it.next());
                // The keys are listed first because this copy constructor copies only the names it
                // is given.
                return new SafeJSONObject(o, keys.toArray(new String[keys.size()]));
            }
        } catch (JSONException e) {}
        // The fallback is returned exactly as given, possibly null, without being copied.
        return fallback;
    }

    @Override
    public JSONObject put(String name, int value) {
        try {
            // Always stored unless the name is null, and that failure is swallowed.
            super.put(name, value);
        } catch (JSONException e) {}
        return this;
    }

    @Override
    public JSONObject put(String name, long value) {
        try {
            // Always stored unless the name is null, and that failure is swallowed.
            super.put(name, value);
        } catch (JSONException e) {}
        return this;
    }

    @Override
    public JSONObject put(String name, double value) {
        // super.put rejects NaN and infinite values. The key then keeps its earlier value.
        try {
            super.put(name, value);
        } catch (JSONException e) {}
        return this;
    }

    /**
     * Starts empty; keys are added later through the non-throwing puts.
     */
    public SafeJSONObject() {}

    /**
     * Unlike the mutators, malformed JSON here still throws.
     */
    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    public SafeJSONObject(JSONObject copyFrom, String[] names) throws JSONException {
        // Names missing from copyFrom are skipped rather than stored as null.
        super(copyFrom, names);
    }
}
