/*
 * Lambda for the loyalty impact colour. It returns settings loyaltyColour2 when isColourLegible
 * accepts it against the impact_background resource colour, and otherwise the white resource
 * colour.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursLoyaltyImpactColour = {
  when {
    UiUtility.isColourLegible(
      SettingsController.settings.loyaltyColour2,
      ContextCompat.getColor(ApplicationInstance.context, R.color.impact_background)
    ) -> SettingsController.settings.loyaltyColour2
    else -> ContextCompat.getColor(ApplicationInstance.context, R.color.white)
  }
}
