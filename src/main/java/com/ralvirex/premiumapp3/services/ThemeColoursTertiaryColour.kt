/*
 * Lambda returning the settings tertiaryColour after improveColourLegibility, recomputed on each
 * call.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.utils.UiUtility

internal val themeColoursTertiaryColor = { UiUtility.improveColourLegibility(SettingsController.settings.tertiaryColour) }
