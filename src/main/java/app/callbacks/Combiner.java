/*
 * Declares a callback that merges three arbitrary objects into one result.
 */
package app.callbacks;

public interface Combiner extends functions.FunctionMarker {
    Object combine(Object o1, Object o2, Object o3);
}
