package app.prefs

import android.content.Intent
import app.value.ColorPalette
import app.value.ImageGallery
import preference.Checkable

/**
 * A row of the settings list.
 */
interface ListItem

class NumberItem(key: String, default: Int) : PreferenceItem<Int>(key, default)

class SwitchItem(key: String, default: Boolean) : PreferenceItem<Boolean>(key, default), Checkable {
    @JvmField var summaryOn: String = ""
    @JvmField var summaryOff: String = ""

    /**
     * The value last read or written.
     */
    override fun isChecked(): Boolean = cachedValue
}

/**
 * selectedIndex is how many colours may be picked: 1 for one.
 */
class ColorItem(
    key: String,
    @JvmField val defaultValue: ColorPalette,
    @JvmField val selectedIndex: Int
) : PreferenceItem<ColorPalette>(key, defaultValue)

/**
 * selectedIndex is how many images may be picked: 1 for one.
 */
class ImagesItem(
    key: String,
    @JvmField val defaultValue: ImageGallery,
    @JvmField val selectedIndex: Int
) : PreferenceItem<ImageGallery>(key, defaultValue)

/**
 * A row that starts an activity or a service, or sends a broadcast, when clicked.
 */
class IntentItem(@JvmField val intent: Intent, @JvmField val type: Type) : PreferenceItem<String>("", "") {
    enum class Type { Activity, Service, Broadcast }
}

class GroupItem(@JvmField val title: CharSequence, @JvmField val position: Position) : ListItem {
    enum class Position { Start }
}
