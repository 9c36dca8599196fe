package com.ixvevan.Util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A UPC task's answer: one value per product code, in entry order. Sent as {"<upc>": value, ...}.
 */
public class UPCTaskValue extends TaskValue {

    private final LinkedHashMap<String, BasicTaskValue> values;

    public UPCTaskValue(LinkedHashMap<String, BasicTaskValue> values) {
        this.values = values;
    }

    public Map<String, BasicTaskValue> getValues() {
        return values;
    }

    @Override
    public JsonElement toJsonElement() {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, BasicTaskValue> entry : values.entrySet()) {
            jsonObject.add(entry.getKey(), entry.getValue().toJsonElement());
        }
        return jsonObject;
    }
}
