/*
 * Lambda for the pickup colour. It uses archStartColour from settings, or the pickup_colour
 * resource when that is 0, then passes it to improveColourLegibility with the resource colour as
 * second argument.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursPickupColour = {
  val defaultPickUpColour =
    ContextCompat.getColor(ApplicationInstance.context, R.color.pickup_colour)

  val pickUpColor = SettingsController.settings.archStartColour.takeUnless { it == 0 } ?: defaultPickUpColour

  UiUtility.improveColourLegibility(pickUpColor, defaultPickUpColour)
}
