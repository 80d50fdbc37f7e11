/*
 * Mutable slots, null until assigned; buildGraph points all three store slots at the same shared
 * store.
 */
package wiring;

import di.ContextInstance;

import inject.Source;

import util.TripleFactory;

/**
 * Filled field by field by ImagePickerHelper.buildGraph.
 */
public final class WorkerBindings {
    public ContextInstance context;
    public Source pairs;
    public Source store;
    public TripleFactory workFactory;
    public Source root;
    public Source secondStore;
    public Source thirdStore;
}
