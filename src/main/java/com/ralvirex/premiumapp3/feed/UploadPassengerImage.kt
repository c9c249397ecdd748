/*
 * Uploads a passenger thumbnail bitmap and reports whether the server accepted it. The bitmap
 * itself is the request body. A map holding it is also stored as parameters, so the bitmap getter
 * can return it once the reply arrives. Content and Info accept either capitalised or lower-case
 * JSON keys.
 */
package com.ralvirex.premiumapp3.feed

import android.graphics.Bitmap
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class UploadPassengerImage : BaseClass() {

    @SerializedName(value = "Content", alternate = ["content"])
    var content = false

    @SerializedName(value = "Info", alternate = ["info"])
    var info: BaseResult.Info? = null

    override fun isSuccess(): Boolean {
        // Success needs a true content flag and an Info whose status is OK. A missing Info counts
        // as failure rather than throwing.
        return content && (if (info == null) false else info!!.isStatusOK)
    }

    val bitmap: Bitmap
        get() {
            return parameters[THUMB] as Bitmap
        }

    companion object {
        const val THUMB = "thumb"

        fun perform(
            thumb: Bitmap
        ): Tasks.Deferred {
            val parameters = mutableMapOf<String, Any?>(Pair(THUMB, thumb))
            val download = Tasks.Builder()
                .setUrl(AppGlobals.passengerImage)
                .setBody(thumb)
                .setParameters(parameters)
                .build(UploadPassengerImage::class)

            //pass running coroutine to the deferred field
            return Tasks.Deferred(download, CoroutineScope(Dispatchers.IO).async {
                execute(download)
            })
        }
    }
}
