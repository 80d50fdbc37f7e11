/*
 * Pairs a Loader with a SingleFactory as two final references set once at construction.
 */
package app.tasks;

public final class DependencyHolder {
    public final Loader loader;
    public final factories.SingleFactory factory;

    public DependencyHolder(Loader ldr, factories.SingleFactory factory) {
        this.loader = ldr;
        this.factory = factory;
    }
}
