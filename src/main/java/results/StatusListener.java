/*
 * Single-method callback, so tests can supply it as a lambda.
 */
package results;

/**
 * Told by PendingResultHandler when a message 1 arrives without a failure.
 */
public interface StatusListener {
    void onComplete();
}
