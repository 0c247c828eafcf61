/*
 * Holds one Gson instance that turns JSON text into an object of the requested class.
 */
package com.json.parser;

import com.google.gson.Gson;

/**
 * JSON 解析，基于 Gson
 */
public class JsonParser {

    private Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
