/*
 * Declares a callback that maps one arbitrary object to another result object.
 */
package app.callbacks;

public interface Transformer extends functions.FunctionMarker {
    Object transform(Object input);
}
