/*
 * Source tying a tag to the graph's lifecycle object and an upstream source; the graph's shared
 * store is a Memo around one of these.
 */
package sources;

import androidx.lifecycle.g0_2;

import inject.Source;

/**
 * All three fields are final and are set only by the constructor.
 */
public final class LinkedFactory implements Source {
    public final int tag;
    public final g0_2 dependency;
    public final Source source;

    public LinkedFactory(int tag, g0_2 dependency, Source source) {
        this.tag = tag;
        this.dependency = dependency;
        this.source = source;
    }
}
