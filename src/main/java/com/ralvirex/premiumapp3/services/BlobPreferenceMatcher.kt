/*
 * Predicate over BlobPreference that reports whether the loaded app preferences hold an entry with
 * the same name.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult
import com.ralvirex.premiumapp3.services.data.BlobPreference

class BlobPreferenceMatcher(private val appPreferencesResult: AppPreferencesResult) :
  (BlobPreference) -> Boolean {
  override operator fun invoke(blobPreference: BlobPreference): Boolean {
    // Matches by name only. An empty preferences list gives false.
    return appPreferencesResult.content.preferences.any {
      blobPreference.name == it.name
    }
  }
}
