/*
 * Lambda that picks the accent colour. It takes the first of the secondary, primary and tertiary
 * settings colours that isColourLegible accepts against white, and otherwise the blue_message
 * resource colour.
 */
package com.ralvirex.premiumapp3.services

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursAccentColour = {
  when {
    // The branch order sets the priority. Settings are reread on each call.
    UiUtility.isColourLegible(Color.WHITE, SettingsController.settings.secondaryColour) -> SettingsController.settings.secondaryColour
    UiUtility.isColourLegible(Color.WHITE, SettingsController.settings.primaryColour) -> SettingsController.settings.primaryColour
    UiUtility.isColourLegible(Color.WHITE, SettingsController.settings.tertiaryColour) -> SettingsController.settings.tertiaryColour
    else -> ContextCompat.getColor(ApplicationInstance.context, R.color.blue_message)
  }
}
