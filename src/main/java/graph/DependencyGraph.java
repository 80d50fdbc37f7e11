/*
 * Public mutable slots, null until buildGraph assigns them; store and result hold Memo-wrapped
 * factories.
 */
package graph;

import androidx.lifecycle.g0_2;

import di.ContextInstance;

import inject.Source;

/**
 * Filled by ImagePickerHelper.buildGraph.
 */
public final class DependencyGraph {
    public Source root;
    public ContextInstance context;
    public Source pairs;
    public g0_2 lifecycle;
    public Source store;
    public Source result;
}
