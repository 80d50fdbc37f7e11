package app.tasks;

/**
 * Declares no methods; BasePendingResult only holds one.
 */
public interface ResultRegistry {}
