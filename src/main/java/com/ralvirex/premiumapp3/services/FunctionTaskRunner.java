/*
 * Wraps a Kotlin no-argument function so it can be posted as a plain Runnable. run() reads the
 * index fixed at construction and hands the function to a ServiceController runner for 0 or 1, or
 * to Timer.invokeCallback for anything else.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.utils.Timer;

import kotlin.jvm.functions.Function0;

// Passes the stored function to one of several runners, chosen by index.
public final class FunctionTaskRunner implements Runnable {
    /**
     * There is no range check, so a value such as 2 or -1 silently takes the Timer branch.
     */
    public final int index;
    public final Function0 function;

    public FunctionTaskRunner(Function0 function0, int index) {
        this.index = index;
        this.function = function0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        Function0 function0 = this.function;
        switch (index) {
            case 0:
                ServiceController.runWhenStarted(function0);
                return;
            case 1:
                ServiceController.runWhenRunning(function0);
                return;
            default:
                Timer.invokeCallback(function0);
                return;
        }
    }
}
