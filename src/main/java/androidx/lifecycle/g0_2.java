/*
 * Pairs an int tag with a ContextInstance; buildGraph gives it the graph's own context.
 */
package androidx.lifecycle;

import di.ContextInstance;

/**
 * Both fields are final and are set only by the constructor.
 */
public final class g0_2 {
    public final int tag;
    public final ContextInstance module;

    public g0_2(int tag, ContextInstance module) {
        this.tag = tag;
        this.module = module;
    }
}
