package com.genexus.android.core.externalapi;

import android.app.Activity;

import com.genexus.android.core.actions.ApiAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the external objects that the app's generated code calls: each registers a handler per
 * method name and argument count, and the app's runtime runs a method through execute().
 */
public class ExternalApi {
    public interface IMethodInvoker {
        ExternalApiResult handle(List<Object> parameters);
    }

    private final ApiAction mAction;
    private final Map<String, IMethodInvoker> mHandlers = new HashMap<>();

    public ExternalApi(ApiAction action) {
        mAction = action;
    }

    /**
     * Null when the API was built without an action.
     */
    public Activity getActivity() {
        return mAction != null ? mAction.getActivity() : null;
    }

    /**
     * A second handler for the same name and count replaces the first.
     */
    protected void addMethodHandler(String name, int argumentCount, IMethodInvoker invoker) {
        mHandlers.put(handlerKey(name, argumentCount), invoker);
    }

    /**
     * For example, TrackView with one argument is "TrackView/1", so one name can hold a separate
     * handler for each argument count.
     */
    private static String handlerKey(String name, int argumentCount) {
        return name + "/" + argumentCount;
    }

    /** A readonly property is read as a method with no arguments. */
    protected void addReadonlyPropertyHandler(String name, IMethodInvoker invoker) {
        addMethodHandler(name, 0, invoker);
    }

    public ExternalApiResult execute(String method, List<Object> parameters) {
        IMethodInvoker invoker = mHandlers.get(handlerKey(method, parameters.size()));
        // An unknown name or a wrong count gives FAILURE without calling any handler.
        return invoker != null ? invoker.handle(parameters) : ExternalApiResult.FAILURE;
    }
}
