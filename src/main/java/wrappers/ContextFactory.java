/*
 * Source pairing an int tag with a ContextInstance; it stores both and has no behavior of its own.
 */
package wrappers;

import di.ContextInstance;

import inject.Source;

/**
 * Both fields are final and are set only by the constructor.
 */
public final class ContextFactory implements Source {
    public final int tag;
    public final ContextInstance module;

    public ContextFactory(int tag, ContextInstance module) {
        this.tag = tag;
        this.module = module;
    }
}
