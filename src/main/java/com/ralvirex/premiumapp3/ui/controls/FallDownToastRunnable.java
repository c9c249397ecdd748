/*
 * Posts either the delayed show or the delayed dismiss of a FallDownToast as a Runnable: index 0
 * shows and any other value dismisses. Both paths receive the same toast captured at construction.
 */
package com.ralvirex.premiumapp3.ui.controls;

// Runs one of two delayed toast tasks, chosen by index.
public final class FallDownToastRunnable implements Runnable {
    public final int index;
    public final FallDownToast toast;

    public FallDownToastRunnable(FallDownToast fallDownToast, int index) {
        this.index = index;
        this.toast = fallDownToast;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        FallDownToast fallDownToast = this.toast;
        switch (index) {
            case 0:
                FallDownToast.runDelayedShow(fallDownToast);
                return;
            default:
                FallDownToast.runDelayedDismiss(fallDownToast);
                return;
        }
    }
}
