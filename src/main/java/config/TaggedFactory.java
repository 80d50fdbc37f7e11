/*
 * Carries only an int tag; nothing else is stored.
 */
package config;

/**
 * The tag is final and is set only by the constructor.
 */
public final class TaggedFactory {
    public final int tag;

    public TaggedFactory(int tag) {
        this.tag = tag;
    }
}
