/*
 * Handler whose messages run on the given looper's thread; type is stored, not read here.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper that keeps the type it was made with.
 */
public class BaseHandler extends Handler {
    public final int type;

    public BaseHandler(Looper looper, int type) {
        super(looper);
        this.type = type;
    }
}
