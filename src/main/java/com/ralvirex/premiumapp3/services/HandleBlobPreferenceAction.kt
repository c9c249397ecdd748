/*
 * Zero-argument action that passes a stored response's blob preference and its last-modified value
 * to GetBlobPreference.perform.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.GetBlobPreference

class HandleBlobPreferenceAction(private val response: GetBlobPreference) : () -> Unit {
  override operator fun invoke() {
    GetBlobPreference.perform(response.blobPreference, response.lastModified)
  }
}
