/*
 * Lambda for loyalty colour 3. It uses the settings value, or the loyaltyColour3 resource when the
 * value is 0, then passes it through single-argument improveColourLegibility.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursLoyaltyColour3 = {
  val defaultLoyaltyColor3 =
    ContextCompat.getColor(ApplicationInstance.context, R.color.loyaltyColour3)

  val loyaltyColor3 = SettingsController.settings.loyaltyColour3.takeUnless { it == 0 } ?: defaultLoyaltyColor3

  UiUtility.improveColourLegibility(loyaltyColor3)
}
