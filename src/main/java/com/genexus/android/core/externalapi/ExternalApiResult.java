package com.genexus.android.core.externalapi;

/**
 * The outcome of a method of an external object, with the value that it returns, if any.
 */
public class ExternalApiResult {
    /**
     * These are shared instances, and tests compare them by identity, so success(null) would not
     * match SUCCESS_CONTINUE.
     */
    public static final ExternalApiResult SUCCESS_CONTINUE = new ExternalApiResult(true, null);
    public static final ExternalApiResult FAILURE = new ExternalApiResult(false, null);

    private final boolean mSuccess;
    private final Object mValue;

    private ExternalApiResult(boolean success, Object value) {
        mSuccess = success;
        mValue = value;
    }

    /**
     * Gives a new instance on each call.
     */
    public static ExternalApiResult success(Object value) {
        return new ExternalApiResult(true, value);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Object getValue() {
        return mValue;
    }
}
