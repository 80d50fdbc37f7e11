/*
 * Holds one Android Context for the dependency graph to pass around.
 */
package di;

import android.content.Context;

public final class ContextInstance {
    public final Context context;

    public ContextInstance(Context ctx) {
        this.context = ctx;
    }
}
