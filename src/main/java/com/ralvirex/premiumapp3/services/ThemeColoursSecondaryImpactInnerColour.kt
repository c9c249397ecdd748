/*
 * Lambda for the secondary impact inner colour. It returns settings secondaryColour when
 * isColourLegible accepts it against the impact_inner_background resource colour, and otherwise
 * the white resource colour.
 */
package com.ralvirex.premiumapp3.services

import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursSecondaryImpactInnerColor = {
  when {
    UiUtility.isColourLegible(
      SettingsController.settings.secondaryColour,
      ContextCompat.getColor(ApplicationInstance.context, R.color.impact_inner_background)
    ) -> SettingsController.settings.secondaryColour
    else -> ContextCompat.getColor(ApplicationInstance.context, R.color.white)
  }
}
