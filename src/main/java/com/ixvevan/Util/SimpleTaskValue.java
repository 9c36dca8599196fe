/*
 * Holds a single BasicTaskValue and serialises by delegating to it, so its JSON is exactly that
 * value's JSON.
 */
package com.ixvevan.Util;

import com.google.gson.JsonElement;

/**
 * A task answer made of one BasicTaskValue.
 */
public class SimpleTaskValue extends TaskValue {

    private final BasicTaskValue value;

    public SimpleTaskValue(BasicTaskValue value) {
        this.value = value;
    }

    public BasicTaskValue getValue() {
        return value;
    }

    @Override
    public JsonElement toJsonElement() {
        return value.toJsonElement();
    }
}
