package com.hihonor.fitness.sleepplankit.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import serialization.JsonField

/**
 * JSON conversion of the kit's data classes. A field annotated with JsonField uses the key named
 * there, any other field its own name; null values are left out.
 */
object JsonUtil {
    private const val TAG = "JsonUtil"

    @JvmField
    val gson: Gson = GsonBuilder()
        .setFieldNamingStrategy { field -> field.getAnnotation(JsonField::class.java)?.value ?: field.name }
        .create()

    /**
     * Returns null for a null value or when the value cannot be written.
     */
    @JvmStatic
    fun toJson(value: Any?): String? {
        if (value == null) {
            return null
        }
        return try {
            gson.toJson(value)
        } catch (e: Exception) {
            LogUtil.logError(TAG, "toJson error $e")
            null
        }
    }
}

fun Any?.toJson(): String? = JsonUtil.toJson(this)

/**
 * Reads a JSON array into a list of T; "null" gives an empty list. Malformed JSON throws
 * com.google.gson.JsonSyntaxException.
 */
inline fun <reified T> String.jsonToList(): List<T> {
    val type = TypeToken.getParameterized(List::class.java, T::class.java).type
    return JsonUtil.gson.fromJson<List<T>>(this, type) ?: emptyList()
}
