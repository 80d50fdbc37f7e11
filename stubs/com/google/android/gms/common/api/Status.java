// Stand-in for the Play services Status class: only the member this library uses.
package com.google.android.gms.common.api;

public final class Status {
    public static final Status o = new Status();
}
