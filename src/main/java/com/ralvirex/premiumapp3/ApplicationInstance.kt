/*
 * Runs process-wide setup when the Android application starts and exposes the instance through a
 * static context field. onCreate stores the instance first. It then initializes Firebase and the
 * crash and analytics controllers, registers icon fonts, installs a Picasso singleton that
 * downloads through a shared OkHttp client, creates the notification channel and loads bundled
 * emoji data. Only after all of that does it call the superclass.
 */
package com.ralvirex.premiumapp3

import android.app.Application
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import com.ralvirex.premiumapp3.receivers.FirebaseMsgReceiver
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.google.firebase.FirebaseApp
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

class ApplicationInstance : Application() {

    companion object {
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: ApplicationInstance
    }

    override fun onCreate() {
        context = this

        // Runs before the crash and analytics setup calls that follow it.
        FirebaseApp.initializeApp(context)
        CrashlyticsController.setup()
        AnalyticsController.setup()

        Iconics.init(applicationContext)
        Iconics.registerFont(RalvirexIcons)
        Iconics.registerFont(FontAwesome)

        // Picasso allows the singleton to be set only once, before any use of Picasso.get(); a
        // second call throws IllegalStateException.
        Picasso.setSingletonInstance(Picasso.Builder(this)
            .downloader(OkHttp3Downloader(TaskClientBuilder.picassoClient))
            .build())

        FirebaseMsgReceiver.createNotificationChannel()
        EmojiCompat.init(BundledEmojiCompatConfig(this))
        super.onCreate()
    }

}
