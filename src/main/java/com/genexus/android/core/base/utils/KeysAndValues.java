/*
 * Builds ordered key/value text pairs from Key/Value items, given either as entities or as JSON
 * objects, and runs each item through the given processor, so both sources yield the same pairs.
 */
package com.genexus.android.core.base.utils;

import android.util.Pair;

import com.genexus.android.analytics.DefaultAnalyticsParameterProcessor;
import com.genexus.android.core.base.model.Entity;
import com.genexus.android.core.base.model.EntityList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Ordered pairs of key and value text, made from a list of Key/Value items.
 */
public class KeysAndValues extends ArrayList<Pair<String, String>> {
    public static KeysAndValues fromEntityList(EntityList entities, DefaultAnalyticsParameterProcessor processor) {
        KeysAndValues result = new KeysAndValues();
        for (Entity entity : entities) {
            // A missing Key or Value property reaches the processor as null, which the default
            // processor turns into the text "null".
            result.add(processor.process(entity.getProperty("Key"), entity.getProperty("Value")));
        }
        return result;
    }

    public static KeysAndValues fromJSONArray(JSONArray items, DefaultAnalyticsParameterProcessor processor) throws JSONException {
        KeysAndValues result = new KeysAndValues();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // opt gives null for an absent name, so a missing field becomes a pair rather than an
            // error; getJSONObject throws JSONException for an element that is not an object.
            result.add(processor.process(item.opt("Key"), item.opt("Value")));
        }
        return result;
    }
}
