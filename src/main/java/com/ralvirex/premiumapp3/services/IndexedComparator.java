/*
 * Lets one Comparator class stand in for several sort orders over bookings, files and strings.
 * compare() switches on the index fixed at construction and casts both arguments to the type that
 * branch expects. A given instance should only be handed elements of that one type, because a
 * mismatch fails the cast with a ClassCastException during sorting.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

import okhttp3copy.CipherSuite;

// Comparator that delegates to one of several comparisons, chosen by index.
public final class IndexedComparator implements Comparator {
    public final int index;

    public IndexedComparator(int index) {
        this.index = index;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.index) {
            case 0:
                // Index 0 compares BookingContent values through BookingListController.
                return BookingListController.compareBookings((BookingContent) left, (BookingContent) right);
            case 1:
                return CrashlyticsReportPersistence.c((File) left, (File) right);
            case 2:
                return CrashlyticsReportPersistence.a((File) left, (File) right);
            case 3:
                return CipherSuite.a((String) left, (String) right);
            default:
                // Any index outside 0 to 3 uses natural String order. For example, compare("b",
                // "a") is positive, so "a" sorts first.
                return ((String) left).compareTo((String) right);
        }
    }
}
