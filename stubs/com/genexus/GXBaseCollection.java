package com.genexus;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Stand-in for the app runtime's collection that offline code hands in (outside code, not part of
 * this library): a list whose JSON form is an array of its items.
 */
public class GXBaseCollection<T> extends ArrayList<T> {
    public Object GetJSONObject() {
        return new JSONArray(this);
    }
}
