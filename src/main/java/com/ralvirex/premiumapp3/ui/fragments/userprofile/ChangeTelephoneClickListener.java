/*
 * Forwards clicks to one of two static ChangeTelephoneFragment handlers, passing the stored
 * fragment and the clicked View. Index 0 selects handleFirstButtonClick and every other index
 * selects handleSecondButtonClick.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.View;

public final class ChangeTelephoneClickListener implements View.OnClickListener {
    public final int index;
    public final ChangeTelephoneFragment fragment;

    public ChangeTelephoneClickListener(ChangeTelephoneFragment changeTelephoneFragment, int index) {
        this.index = index;
        this.fragment = changeTelephoneFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        ChangeTelephoneFragment changeTelephoneFragment = this.fragment;
        // Nothing rejects an out-of-range index, so 2 or -1 behave exactly like 1.
        switch (i) {
            case 0:
                ChangeTelephoneFragment.handleFirstButtonClick(changeTelephoneFragment, view);
                return;
            default:
                ChangeTelephoneFragment.handleSecondButtonClick(changeTelephoneFragment, view);
                return;
        }
    }
}
