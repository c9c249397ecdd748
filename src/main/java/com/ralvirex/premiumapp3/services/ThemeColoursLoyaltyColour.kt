/*
 * Lambda returning SettingsController.loyaltyColour2 unchanged, read at each call.
 */
package com.ralvirex.premiumapp3.services

internal val themeColoursLoyaltyColor = { SettingsController.loyaltyColour2 }
