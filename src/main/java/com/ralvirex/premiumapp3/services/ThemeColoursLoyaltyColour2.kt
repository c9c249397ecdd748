/*
 * Lambda for loyalty colour 2. It uses the settings value, or the loyaltyColour2 resource when the
 * value is 0, then passes it through single-argument improveColourLegibility.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursLoyaltyColour2 = {
  val defaultLoyaltyColor2 =
    ContextCompat.getColor(ApplicationInstance.context, R.color.loyaltyColour2)

  val loyaltyColor2 = SettingsController.settings.loyaltyColour2.takeUnless { it == 0 } ?: defaultLoyaltyColor2

  UiUtility.improveColourLegibility(loyaltyColor2)
}
