/*
 * Persists one typed setting in Android SharedPreferences and remembers the last value seen.
 * readValue checks the default's runtime type, loads the stored value from a preferences file
 * named after the key, caches it in cachedValue, and passes it through the optional converter.
 * writeValue caches the given value first, then stores it through an editor committed with apply.
 * An empty key turns both methods into cache-only operations with no storage access.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.values.SerializableValue

open class PreferenceItem<T : Any>(
    @JvmField val key: String,
    val default: T
) : ListItem {

    var revision: Int = 0
    /**
     * Applied only to the value returned by readValue, never to cachedValue; a null result from it
     * falls back to the unconverted value.
     */
    var converter: ((T?) -> T?)? = null
    @JvmField var title: CharSequence = ""
    @JvmField var summary: CharSequence = ""
    @JvmField var enabled: Boolean = true
    @JvmField var dependency: String = ""
    @JvmField var persistent: Boolean = true
    /**
     * Holds default until the first readValue or writeValue call, then the last value read or
     * written.
     */
    var cachedValue: T = default
    @JvmField var icon: Int = 0

    fun readValue(context: Context): T {
        // The default's runtime type decides which SharedPreferences getter is used, so only the
        // listed types pass the check below.
        var value: Any = default
        when (value) {
            is String, is Int, is Float, is Boolean, is Long, is Double, is Float -> {}
            is SerializableValue -> {}
            else -> throw RuntimeException("Unknown value type, please Implementing the PreferenceValue interface")
        }

        if (!TextUtils.isEmpty(key)) {
            // Each item uses its own preferences file, whose name equals the key.
            val prefs: SharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
            // A null from a getter falls back to the default through the elvis operator at the end
            // of this expression.
            value = when (value) {
                is String -> prefs.getString(key, value as String?)
                is Int -> prefs.getInt(key, (value as Int))
                is Boolean -> prefs.getBoolean(key, (value as Boolean))
                is Float -> prefs.getFloat(key, (value as Float))
                // Doubles are stored as floats by writeValue
                is Double -> prefs.getFloat(key, (value as Double).toFloat()).toDouble()
                is Long -> prefs.getLong(key, (value as Long))
                // The stored text is loaded into the default object, which is then used as the value
                is SerializableValue -> (prefs.getString(key, (value as SerializableValue).serialization())
                    ?: (value as SerializableValue).serialization())
                    .let { (value as SerializableValue).deserialize(it); value }
                is Set<*> -> prefs.getStringSet(key, value as Set<String>)
                else -> value
            } ?: value

        }
        cachedValue = value as T

        // For example, with default 5, stored 7 and a converter that doubles, cachedValue becomes
        // 7 and 14 is returned.
        return converter?.invoke(this.cachedValue) ?: value as T
    }

    fun writeValue(context: Context, value: T) {
        // Cached before the type check, so cachedValue changes even when the check throws or the
        // key is empty.
        this.cachedValue = value
        when (value) {
            is String, is Int, is Float, is Boolean, is Long, is Double, is Float -> {}
            is SerializableValue -> {}
            else -> throw RuntimeException("Unknown value type, please Implementing the PreferenceValue interface")
        }

        // With an empty key the value lives only in cachedValue.
        if (TextUtils.isEmpty(key)) return

        val prefs: SharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            is Long -> editor.putLong(key, value)
            is SerializableValue -> editor.putString(key, value.serialization())
            is Set<*> -> {
                if (value.isEmpty()) {
                    editor.putStringSet(key, mutableSetOf<String>())
                } else {
                    // A non-empty set is converted but not stored
                    mutableSetOf<String>().apply {
                        value.forEach {
                            if (it == null) {
                                add("")
                            } else {
                                add(it.toString())
                            }
                        }
                    }
                }
            }
            else -> editor.putString(key, value.toString())
        }

        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply()
    }
}
