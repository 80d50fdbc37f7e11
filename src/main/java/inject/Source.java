package inject;

/**
 * The type of every provider slot in the dependency graph; it declares no members.
 */
public interface Source {}
