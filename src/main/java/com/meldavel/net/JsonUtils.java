package com.meldavel.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson with only the @Expose fields, as the beans mark them.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static boolean isJsonArray(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element != null && element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses an envelope whose data is of dataType (the raw envelope when dataType is null).
     */
    public static <T> BaseNetResponse<T> fromJsonObject(String json, Type dataType) {
        Type type = dataType == null ? BaseNetResponse.class
                : TypeToken.getParameterized(BaseNetResponse.class, dataType).getType();
        return GSON.fromJson(json, type);
    }
}
