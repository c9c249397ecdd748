/*
 * Lambda for loyalty colour 1. It uses the settings value, or the loyaltyColour1 resource when the
 * value is 0, then passes it through single-argument improveColourLegibility.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursLoyaltyColour1 = {
  val defaultLoyaltyColor =
    ContextCompat.getColor(ApplicationInstance.context, R.color.loyaltyColour1)

  val loyaltyColor = SettingsController.settings.loyaltyColour1.takeUnless { it == 0 } ?: defaultLoyaltyColor

  UiUtility.improveColourLegibility(loyaltyColor)
}
