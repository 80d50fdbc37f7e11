// Stand-in for a helper of the DataStore preferences library: only the member this library uses.
package androidx.datastore.preferences.protobuf;

public final class e {
    /** Returns the two strings joined. */
    public static String j(String first, String second) {
        return first + second;
    }
}
