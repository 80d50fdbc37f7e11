/*
 * Static copy of a collection into a new ArrayList.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Lists {
    /**
     * Returns a new list holding the same elements in the collection's iteration order.
     */
    public static <T> List<T> toList(Collection<T> items) {
        // The copy is independent of items; a null items throws NullPointerException from the
        // ArrayList constructor.
        return new ArrayList<>(items);
    }

    private Lists() {}
}
