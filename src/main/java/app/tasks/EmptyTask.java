/*
 * A Runnable whose run does nothing, offered as a shared state-0 instance and as a state-1 form
 * built from a provider argument that it ignores.
 */
package app.tasks;

import androidx.lifecycle.g0_2;

public final class EmptyTask implements Runnable {
    public static final EmptyTask INSTANCE = new EmptyTask();
    public final int state;

    public EmptyTask(g0_2 provider, int tag) { state = 1; }

    public EmptyTask() {
        state = 0;
    }

    private final void cleanup() { }


    private final void prepare() { }

    /**
     * Has no effect for either state.
     */
    @Override
    public final void run() {
    }
}
