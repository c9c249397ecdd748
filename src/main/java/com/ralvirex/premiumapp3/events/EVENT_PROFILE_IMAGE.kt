/*
 * Posts itself on Bus when constructed, carrying a non-null Bitmap.
 */
package com.ralvirex.premiumapp3.events

import android.graphics.Bitmap
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PROFILE_IMAGE(val bitmap: Bitmap) {
    init {
        Bus.postEvent(this)
    }
}
