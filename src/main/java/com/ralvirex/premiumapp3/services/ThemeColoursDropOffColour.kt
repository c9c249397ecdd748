/*
 * Lambda for the drop-off colour. It uses archEndColour from settings, or the destination_colour
 * resource when that is 0, then passes it to improveColourLegibility with the resource colour as
 * second argument.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursDropOffColour = {
  val defaultDropOffColour =
    ContextCompat.getColor(ApplicationInstance.context, R.color.destination_colour)

  val dropOffColor = SettingsController.settings.archEndColour.takeUnless { it == 0 } ?: defaultDropOffColour

  UiUtility.improveColourLegibility(dropOffColor, defaultDropOffColour)
}
