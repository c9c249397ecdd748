/*
 * Bundles nine static actions that take no arguments behind one Runnable, so any of them can be
 * posted or scheduled by index. run() makes exactly one call and returns. Indices 0 to 2 reach the
 * booking and service controllers, 3 to 6 reach drawer helpers, and 7 reaches the highlight view.
 * Any other value falls to the scheduler receiver call.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.HighlightView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

// Runs one of several static tasks, chosen by index.
public final class IndexedTaskRunner implements Runnable {
    /**
     * Stored once with no range check, so a value such as 8 or -1 takes the default branch.
     */
    public final int index;

    public IndexedTaskRunner(int index) {
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                BookingController.showDialogsNow();
                return;
            case 1:
                BookingController.checkArrivalTime();
                return;
            case 2:
                ServiceController.refreshUIState();
                return;
            case 3:
                // Cases 3 to 6 call static helpers on the drawer holder class, so no holder
                // instance is needed here.
                DrawerRecyclerAdapter.ViewHolder.openBookingList();
                return;
            case 4:
                DrawerRecyclerAdapter.ViewHolder.openSelectPayment();
                return;
            case 5:
                DrawerRecyclerAdapter.ViewHolder.openFavourites();
                return;
            case 6:
                DrawerRecyclerAdapter.ViewHolder.openRewards();
                return;
            case 7:
                HighlightView.runScheduledUpdate();
                return;
            default:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
        }
    }
}
