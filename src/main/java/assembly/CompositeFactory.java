/*
 * First part of the graph's result factory; buildGraph gives it the graph's root and pairs, and
 * the one shared store for both store slots and its work factory's second part.
 */
package assembly;

import inject.Source;

import util.TripleFactory;

/**
 * All five fields are final and are set only by the constructor.
 */
public final class CompositeFactory {
    public final Source root;
    public final Source pairs;
    public final TripleFactory workFactory;
    public final Source store;
    public final Source secondStore;

    public CompositeFactory(Source root, Source pairs, TripleFactory workFactory, Source store, Source secondStore) {
        this.root = root;
        this.pairs = pairs;
        this.workFactory = workFactory;
        this.store = store;
        this.secondStore = secondStore;
    }
}
