/*
 * Forwards LiveData values to the add-card screens. Each instance is built for one stream and
 * calls one static helper with the emitted value and its stored Function1. Selectors 0–24 target
 * AddCardFragment and 25–26 target AddMyPosCardFragment. 27, 28 and every other value target
 * AddMyPosRegisterCardFragment. So one observer class serves three fragments, and the selector
 * alone decides which one sees the value. The observer is raw-typed, so the value travels as an
 * Object and nothing is cast here.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class AddCardObserver implements Observer {
    /**
     * Passed unchanged to the chosen helper on each change; this class never invokes it itself.
     */
    public final Function1 callback;

    /**
     * Fixed at construction and read on every onChanged, so an instance keeps routing to the same
     * helper for its whole life.
     */
    public final int selector;

    public AddCardObserver(final int selector, final Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onChanged(final Object value) {
        // Case order does not track the helper suffixes. Selector 0 maps to
        // invokeObserverCallback40 and 1–5 map to 42–46. Selectors 6–8 map to 48–50, 9 maps back
        // to 41, and 10–24 map to 51–65. For example, selector 9 reaches invokeObserverCallback41,
        // not 49.
        switch (selector) {
            case 0:
                AddCardFragment.invokeObserverCallback40(value, callback);
                break;
            case 1:
                AddCardFragment.invokeObserverCallback42(value, callback);
                break;
            case 2:
                AddCardFragment.invokeObserverCallback43(value, callback);
                break;
            case 3:
                AddCardFragment.invokeObserverCallback44(value, callback);
                break;
            case 4:
                AddCardFragment.invokeObserverCallback45(value, callback);
                break;
            case 5:
                AddCardFragment.invokeObserverCallback46(value, callback);
                break;
            case 6:
                AddCardFragment.invokeObserverCallback48(value, callback);
                break;
            case 7:
                AddCardFragment.invokeObserverCallback49(value, callback);
                break;
            case 8:
                AddCardFragment.invokeObserverCallback50(value, callback);
                break;
            case 9:
                AddCardFragment.invokeObserverCallback41(value, callback);
                break;
            case 10:
                AddCardFragment.invokeObserverCallback51(value, callback);
                break;
            case 11:
                AddCardFragment.invokeObserverCallback52(value, callback);
                break;
            case 12:
                AddCardFragment.invokeObserverCallback53(value, callback);
                break;
            case 13:
                AddCardFragment.invokeObserverCallback54(value, callback);
                break;
            case 14:
                AddCardFragment.invokeObserverCallback55(value, callback);
                break;
            case 15:
                AddCardFragment.invokeObserverCallback56(value, callback);
                break;
            case 16:
                AddCardFragment.invokeObserverCallback57(value, callback);
                break;
            case 17:
                AddCardFragment.invokeObserverCallback58(value, callback);
                break;
            case 18:
                AddCardFragment.invokeObserverCallback59(value, callback);
                break;
            case 19:
                AddCardFragment.invokeObserverCallback60(value, callback);
                break;
            case 20:
                AddCardFragment.invokeObserverCallback61(value, callback);
                break;
            case 21:
                AddCardFragment.invokeObserverCallback62(value, callback);
                break;
            case 22:
                AddCardFragment.invokeObserverCallback63(value, callback);
                break;
            case 23:
                AddCardFragment.invokeObserverCallback64(value, callback);
                break;
            case 24:
                AddCardFragment.invokeObserverCallback65(value, callback);
                break;
            // Selectors 25 and 26 leave AddCardFragment and go to AddMyPosCardFragment's intent
            // and toast helpers.
            case 25:
                AddMyPosCardFragment.notifyIntentObserver(value, callback);
                break;
            case 26:
                AddMyPosCardFragment.notifyToastObserver(value, callback);
                break;
            // From 27 on, values reach AddMyPosRegisterCardFragment: 27 goes to top padding and 28
            // to primary colour.
            case 27:
                AddMyPosRegisterCardFragment.onTopPaddingChanged(value, callback);
                break;
            case 28:
                AddMyPosRegisterCardFragment.onPrimaryColourChanged(value, callback);
                break;
            // Anything not matched above, including negatives and 30 or higher, reaches the
            // primary-contrast helper. An out-of-range selector is therefore routed here rather
            // than rejected.
            default:
                AddMyPosRegisterCardFragment.onPrimaryContrastChanged(value, callback);
                break;
        }
    }
}
