/*
 * Wraps a source once so slots given it share it; of is the only factory.
 */
package di;

import inject.Source;

/**
 * Wraps a source once, so that every slot handed the same Memo shares it.
 */
public final class Memo implements Source {
    public final Source source;

    private Memo(Source source) {
        this.source = source;
    }

    /**
     * A Memo passed in is returned as it is rather than wrapped again.
     */
    public static Source of(Source source) {
        // Keeps Memos one level deep, so .source is always the wrapped factory.
        if (source instanceof Memo) return source;
        return new Memo(source);
    }
}
