/*
 * Third part of the graph's result factory; it shares the work factory object with
 * CompositeFactory, and buildGraph gives both store slots the graph's single store.
 */
package startup;

import inject.Source;

import util.TripleFactory;

/**
 * All four fields are final and are set only by the constructor.
 */
public final class StartupFactory {
    public final Source root;
    public final Source store;
    public final TripleFactory workFactory;
    public final Source secondStore;

    public StartupFactory(Source root, Source store, TripleFactory workFactory, Source secondStore) {
        this.root = root;
        this.store = store;
        this.workFactory = workFactory;
        this.secondStore = secondStore;
    }
}
