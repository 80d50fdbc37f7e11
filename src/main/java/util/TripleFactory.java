/*
 * Source bundling three parts and a tag; the graph's result wraps one holding a CompositeFactory,
 * WorkerBindings and StartupFactory in that order, cast back by position.
 */
package util;

import inject.Source;

/**
 * Takes three untyped parts in order; all four fields are final and are set only by the
 * constructor.
 */
public final class TripleFactory implements Source {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int tag;

    public TripleFactory(Object first, Object second, Object third, int tag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.tag = tag;
    }
}
