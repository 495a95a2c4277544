package com.genexus.android.core.base.services;

/**
 * The services that the app hands to the library; the app sets each before the external objects run.
 */
public class Services {
    /**
     * A plain static field: null until set, and tests replace it for each case.
     */
    public static AnalyticsService Analytics;
}
