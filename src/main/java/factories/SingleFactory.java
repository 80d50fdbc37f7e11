/*
 * Pairs an int tag with a ContextInstance; PairFactory keeps one alongside its own module.
 */
package factories;

import di.ContextInstance;

/**
 * Both fields are final and are set only by the constructor.
 */
public final class SingleFactory {
    public final int tag;
    public final ContextInstance module;

    public SingleFactory(int tag, ContextInstance module) {
        this.tag = tag;
        this.module = module;
    }
}
