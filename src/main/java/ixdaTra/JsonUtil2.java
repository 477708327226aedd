/*
 * Wraps the shared Gson instance so that conversion failures are logged and returned as an empty
 * Optional instead of an exception.
 */
package ixdaTra;

import com.dorbebex.aiopen.base.utils.AIOpenLog;

import java.util.Optional;

import com.google.gson.Gson;

public class JsonUtil2 {

    public static <T> Optional<String> toJson(T entity) {
        try {
            return Optional.ofNullable(getMapper().toJson(entity));
        } catch (Exception e) {
            AIOpenLog.e("JsonUtil", "jsonToBean: " + e.getMessage());
            return Optional.empty();
        }
    }

    public static <T> Optional<T> fromJson(String jsonStr, Class<T> tClass) {
        try {
            // A null input makes Gson return null, which also becomes an empty Optional.
            return Optional.ofNullable(getMapper().fromJson(jsonStr, tClass));
        } catch (Exception e) {
            AIOpenLog.e("JsonUtil", "jsonToBean: " + e.getMessage());
            return Optional.empty();
        }
    }

    public static Gson getMapper() {
        return JsonMapperHolder.mapper;
    }
}
