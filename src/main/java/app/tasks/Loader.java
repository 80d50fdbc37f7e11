package app.tasks;

/**
 * Declares no methods; DependencyHolder only keeps one.
 */
public interface Loader {}
