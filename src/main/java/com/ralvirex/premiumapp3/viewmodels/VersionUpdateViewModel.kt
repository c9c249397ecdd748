/*
 * Backs the version update screen: starting it triggers an update check and hides the map, back
 * and close finish the screen, and update tries an in-app update before falling back to the store
 * listing.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AppUpdateController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment

class VersionUpdateViewModel : BaseViewModel(), LifecycleObserver {

  companion object {

    fun show(
      tag: String
    ) {

      PresentationController.show(VersionUpdateFragment(), tag)
    }
  }

  //<editor-fold desc="Action Handlers">

  fun onBackClicked(isVisible: Boolean) {

    // Back only finishes when the screen is visible.
    if (isVisible) {

      PresentationController.finish()
    }
  }

  fun onCloseClicked() {

    PresentationController.finish()
  }

  fun onUpdateClicked() {

    // When startAppUpdate returns false, the store listing is opened instead.
    if (AppUpdateController.startAppUpdate().not()) {

      PresentationController.showStoreListing()
    }
  }

  //</editor-fold>

  //<editor-fold desc="Life Cycle">

  override fun onStart(owner: LifecycleOwner) {

    super.onStart(owner)

    AppUpdateController.checkForUpdate()

    EVENT_SHOW_MAP(showMap = false)
    EVENT_SET_ACTION_BAR_TITLE(
      navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
    )
  }

  //</editor-fold>
}
