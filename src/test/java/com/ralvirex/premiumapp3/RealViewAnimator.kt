package com.ralvirex.premiumapp3

import android.widget.ViewAnimator
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * ViewAnimator runs its own code, as on a device. Robolectric's shadow keeps the shown child apart from the
 * field ViewSwitcher.getNextView reads, so a TextSwitcher's every second text went to the hidden child.
 */
@Implements(ViewAnimator::class)
class RealViewAnimator : ShadowViewGroup()
