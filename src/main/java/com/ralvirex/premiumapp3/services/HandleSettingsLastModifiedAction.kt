/*
 * Singleton action that runs AppPreferences.perform with PreferencesController's
 * settingsLastModified, read at each call.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.AppPreferences

object HandleSettingsLastModifiedAction : () -> Unit {
  override operator fun invoke() {
    AppPreferences.perform(PreferencesController.settingsLastModified)
  }
}
