/*
 * Declares a callback type with no methods of its own, carrying only the FunctionMarker supertype.
 */
package app.callbacks;

public interface MarkerCallback extends functions.FunctionMarker {}
