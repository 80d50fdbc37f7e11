package results;

/**
 * Declares no methods; PendingResultHandler only casts to it.
 */
public interface StatusListener {}
