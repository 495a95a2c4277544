package com.genexus.android.core.base.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A structured value of the app: named properties and named levels, each level a list of entities.
 */
public class Entity {
    private final Map<String, Object> mProperties = new HashMap<>();
    private final Map<String, EntityList> mLevels = new HashMap<>();

    /**
     * Null for a name never set. Properties and levels are kept apart, so one name can hold both.
     */
    public Object getProperty(String name) {
        return mProperties.get(name);
    }

    public void setProperty(String name, Object value) {
        mProperties.put(name, value);
    }

    public EntityList getLevel(String name) {
        return mLevels.get(name);
    }

    public void setLevel(String name, EntityList level) {
        mLevels.put(name, level);
    }
}
