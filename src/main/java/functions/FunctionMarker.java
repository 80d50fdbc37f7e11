package functions;

/**
 * Marks the callback interfaces; it declares no methods.
 */
public interface FunctionMarker {}
