/*
 * Builds the settings list of group headers, then rows for the clock, notification and flash
 * settings, each bound to a key from DreamSettings so the dream reads what is saved here. onCreate
 * fills a ListController with the rows, reads every switch's state and only then attaches the
 * adapter. The titled extension gives each row its title, an optional summary and the key of the
 * switch it depends on. The notification access row opens the system screen where
 * NotificationService can be allowed to listen. The test row sends a broadcast that setPackage
 * keeps inside this app.
 */
package com.lollipop.ldream

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flash.FlashColors
import app.list.ListController
import app.prefs.ColorItem
import app.prefs.GroupItem
import app.prefs.ImagesItem
import app.prefs.IntentItem
import app.prefs.ListItem
import app.prefs.NumberItem
import app.prefs.PreferenceItem
import app.prefs.SwitchItem
import app.value.ColorPalette
import app.value.ImageGallery
import liang.lollipop.ldream.R

/**
 * The settings screen: the rows whose values the dream reads.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val recyclerView = findViewById<RecyclerView>(R.id.settingsList)
        val controller = ListController(recyclerView)
        controller.items.addAll(buildItems())
        // The dependent rows read their switch's state when they bind, so it is read first.
        controller.items.filterIsInstance<SwitchItem>().forEach { it.readValue(this) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = controller.getAdapter()
    }

    private fun buildItems(): List<ListItem> {
        val flashColors = ColorPalette()
        // The colours are copied into a new palette, so the row holds its own list and not the one
        // FlashColors keeps.
        flashColors.clearAndAddAll(FlashColors.flashColors.values)
        // Dependent rows name, through titled, the switch key they follow: the icon tint colour
        // row uses KEY_ICON_TINT, and the flash features, flash colour and test rows use
        // KEY_FLASH.
        return listOf(
            GroupItem(getString(R.string.group_clock), GroupItem.Position.Start),
            NumberItem(DreamSettings.KEY_HIGHLIGHT_NUMBER, DreamSettings.DEFAULT_HIGHLIGHT_NUMBER)
                .titled(R.string.title_highlight_number, R.string.summary_highlight_number),
            ColorItem(DreamSettings.KEY_HIGHLIGHT_COLOR, DreamSettings.palette(DreamSettings.DEFAULT_HIGHLIGHT_COLOR), 1)
                .titled(R.string.title_highlight_color, R.string.summary_highlight_color),
            ColorItem(DreamSettings.KEY_TEXT_COLOR, DreamSettings.palette(DreamSettings.DEFAULT_TEXT_COLOR), 1)
                .titled(R.string.title_text_color, R.string.summary_text_color),
            ImagesItem(DreamSettings.KEY_BACKGROUND, ImageGallery(), 1)
                .titled(R.string.title_background, R.string.summary_background),
            GroupItem(getString(R.string.group_notification), GroupItem.Position.Start),
            SwitchItem(DreamSettings.KEY_ICON_TINT, false).apply {
                // Switch rows set summaryOn and summaryOff here and pass 0 as the summary to
                // titled, which then leaves summary unset.
                summaryOn = getString(R.string.summary_icon_tint_on)
                summaryOff = getString(R.string.summary_icon_tint_off)
            }.titled(R.string.title_icon_tint, 0),
            ColorItem(DreamSettings.KEY_ICON_TINT_COLOR, DreamSettings.palette(DreamSettings.DEFAULT_ICON_TINT_COLOR), 1)
                .titled(R.string.title_icon_tint_color, R.string.summary_icon_tint_color, DreamSettings.KEY_ICON_TINT),
            IntentItem(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), IntentItem.Type.Activity)
                .titled(R.string.title_notification_access, R.string.summary_notification_access),
            GroupItem(getString(R.string.group_flash), GroupItem.Position.Start),
            SwitchItem(DreamSettings.KEY_FLASH, true).apply {
                summaryOn = getString(R.string.summary_flash_on)
                summaryOff = getString(R.string.summary_flash_off)
            }.titled(R.string.title_flash, 0),
            SwitchItem(DreamSettings.KEY_FLASH_FEATURES, false)
                .titled(R.string.title_flash_features, R.string.summary_flash_features, DreamSettings.KEY_FLASH),
            ColorItem(DreamSettings.KEY_FLASH_COLOR, flashColors, 5)
                .titled(R.string.title_flash_color, R.string.summary_flash_color, DreamSettings.KEY_FLASH),
            IntentItem(Intent("ACTION_TEST_FLASH").setPackage(packageName), IntentItem.Type.Broadcast)
                .titled(R.string.title_test_flash, R.string.summary_test_flash, DreamSettings.KEY_FLASH)
        )
    }

    /**
     * Fills in a row's texts from string resources and returns the same row, so it chains after a
     * constructor or apply while T keeps the row's own type.
     */
    private fun <T : PreferenceItem<*>> T.titled(title: Int, summary: Int, dependsOn: String = ""): T {
        this.title = getString(title)
        // Every colour row gets the palette icon; titled gives other rows no icon.
        if (this is ColorItem) {
            icon = R.drawable.ic_palette_black_24dp
        }
        // A summary of 0 means there is no summary resource, so summary keeps whatever the row
        // already had.
        if (summary != 0) {
            this.summary = getString(summary)
        }
        // The dependency is always assigned, so a row built without dependsOn gets the parameter's
        // default.
        dependency = dependsOn
        return this
    }
}
