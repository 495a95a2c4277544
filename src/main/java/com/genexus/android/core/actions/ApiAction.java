package com.genexus.android.core.actions;

import android.app.Activity;

/**
 * An action of the app's runtime that calls an external object; it runs in an Activity.
 */
public class ApiAction {
    private final Activity mActivity;

    public ApiAction(Activity activity) {
        mActivity = activity;
    }

    /**
     * The constructor doesn't check, so this is null when built with null.
     */
    public Activity getActivity() {
        return mActivity;
    }
}
