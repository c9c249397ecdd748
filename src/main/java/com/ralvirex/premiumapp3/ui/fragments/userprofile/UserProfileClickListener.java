/*
 * Routes clicks on the profile screen to UserProfileFragment's static click handlers, passing the
 * stored fragment and the clicked View. The index given at construction picks the handler. Indices
 * 0 to 5 cover the first name, last name, email, phone, password and delete-profile handlers, 6
 * the blank profile image, and any other value the profile image.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.View;

public final class UserProfileClickListener implements View.OnClickListener {
    public final int index;
    public final UserProfileFragment fragment;

    public UserProfileClickListener(UserProfileFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserProfileFragment fragment = this.fragment;
        // Any value outside 0 to 6, such as 7, 12 or -1, goes to dispatchProfileInfoImageClick
        // instead of being rejected.
        switch (this.index) {
            case 0:
                UserProfileFragment.dispatchFirstNameClick(fragment, view);
                return;
            case 1:
                UserProfileFragment.dispatchLastNameClick(fragment, view);
                return;
            case 2:
                UserProfileFragment.dispatchEmailClick(fragment, view);
                return;
            case 3:
                UserProfileFragment.dispatchPhoneClick(fragment, view);
                return;
            case 4:
                UserProfileFragment.dispatchPasswordClick(fragment, view);
                return;
            case 5:
                UserProfileFragment.dispatchDeleteProfileClick(fragment, view);
                return;
            case 6:
                UserProfileFragment.dispatchProfileInfoImageBlankClick(fragment, view);
                return;
            default:
                UserProfileFragment.dispatchProfileInfoImageClick(fragment, view);
                return;
        }
    }
}
