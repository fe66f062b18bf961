/*
 * Shares one Gson instance, which is thread-safe, to read a value of a runtime Type from a
 * streaming JsonReader; the Type lets generic results keep their type arguments.
 */
package com.velritix.common;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public final class Convert {

    private static final Gson GSON = new Gson();

    private Convert() {
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
