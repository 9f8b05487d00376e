/*
 * Reads a React Native map's values as String, Boolean or Int whatever type JS sent. The boolean
 * and int readers fall back on the string reader, so numbers and text convert both ways.
 */
package com.dratetor.reactnative

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/**
 * Reads a JS map's values whatever JS typed them as; a missing or null key gives "", false or 0.
 */
object ReactMapUtils {
    @JvmStatic
    fun getMapStringValue(map: ReadableMap, key: String): String = when {
        !map.hasKey(key) || map.isNull(key) -> ""
        map.getType(key) == ReadableType.String -> map.getString(key) ?: ""
        // Numbers arrive as doubles, so whole ones lose their trailing .0: 5 reads as "5", while
        // 5.5 stays "5.5".
        map.getType(key) == ReadableType.Number -> map.toHashMap()[key].toString().removeSuffix(".0")
        else -> map.toHashMap()[key].toString()
    }

    @JvmStatic
    fun getMapBoolValue(map: ReadableMap, key: String): Boolean = when {
        !map.hasKey(key) || map.isNull(key) -> false
        // Any other type goes through the text, where "1" or "true" in any case means true. So the
        // number 1 reads as true and 2 reads as false.
        map.getType(key) == ReadableType.Boolean -> map.getBoolean(key)
        else -> getMapStringValue(map, key).let { it == "1" || it.equals("true", true) }
    }

    @JvmStatic
    fun getMapIntValue(map: ReadableMap, key: String): Int = when {
        !map.hasKey(key) || map.isNull(key) -> 0
        map.getType(key) == ReadableType.Number -> map.getInt(key)
        else -> getMapStringValue(map, key).toIntOrNull() ?: 0
    }
}
