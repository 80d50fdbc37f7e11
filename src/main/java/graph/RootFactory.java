/*
 * Singleton source: the private constructor leaves INSTANCE the only one.
 */
package graph;

import inject.Source;

public final class RootFactory implements Source {
    public static final RootFactory INSTANCE = new RootFactory();

    private RootFactory() {}
}
