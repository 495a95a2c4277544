package com.genexus

import org.json.JSONArray

/**
 * Stand-in for the app runtime's collection that offline code hands in (outside code, not part of
 * this library): a list whose JSON form is an array of its items.
 */
class GXBaseCollection<T> : ArrayList<T>() {
    fun GetJSONObject(): Any = JSONArray(this)
}
