/*
 * Source that combines a ContextInstance, a SingleFactory, an int tag and a boolean flag; it only
 * stores them, with no behavior of its own.
 */
package results;

import di.ContextInstance;

import factories.SingleFactory;

import inject.Source;

/**
 * All four fields are final and are set only by the constructor.
 */
public final class PairFactory implements Source {
    public final ContextInstance module;
    public final SingleFactory singleFactory;
    public final int tag;
    public final boolean flag;

    public PairFactory(ContextInstance module, SingleFactory singleFactory, int tag, boolean flag) {
        this.module = module;
        this.singleFactory = singleFactory;
        this.tag = tag;
        this.flag = flag;
    }
}
