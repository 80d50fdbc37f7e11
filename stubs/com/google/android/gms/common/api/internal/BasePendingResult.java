// Stand-in for the Play services BasePendingResult class: only the members this library uses.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

/**
 * Concrete here; in Play services the class is abstract.
 */
public class BasePendingResult {
    /** The status this result failed with, or null while it has none. */
    public Status status;

    /**
     * Fails the result with the given status unless it already has one.
     */
    public void c(Status failure) {
        if (status == null) status = failure;
    }
}
