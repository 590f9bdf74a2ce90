// Stand-in for the maker's Gson helper: one object or a list of objects from JSON, written from its callers.
package com.xiaoyi.gsonlibrary;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ArrayGson {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    // Empty or "null" text gives an empty list.
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = json == null || json.trim().isEmpty() ? null
                : GSON.<ArrayList<T>>fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
