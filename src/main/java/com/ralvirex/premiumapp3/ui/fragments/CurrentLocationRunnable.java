/*
 * Runs one of four static CurrentLocationFragment tasks when executed, chosen by the selector set
 * at construction, with the stored fragment as the task's only argument.
 */
package com.ralvirex.premiumapp3.ui.fragments;

public final class CurrentLocationRunnable implements Runnable {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationRunnable(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override
    public final void run() {
        // Selectors 0, 1 and 2 pick the first three tasks; 3 and any other integer, negatives
        // included, run runFourthTask.
        switch (this.selector) {
            case 0:
                CurrentLocationFragment.runFirstTask(this.fragment);
                return;
            case 1:
                CurrentLocationFragment.runSecondTask(this.fragment);
                return;
            case 2:
                CurrentLocationFragment.runThirdTask(this.fragment);
                return;
            default:
                CurrentLocationFragment.runFourthTask(this.fragment);
                return;
        }
    }
}
