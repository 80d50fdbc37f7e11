/*
 * Dispatches messages on the given Looper by their what code: 1 sends a completion to a
 * StatusListener, 2 calls a method on a BasePendingResult, and any other code is logged.
 */
package app.tasks;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import results.StatusListener;

import util.Failures;

public final class PendingResultHandler extends handlers.BaseHandler {
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            // For what 1, obj must be a Pair whose second element is the StatusListener, and
            // onComplete runs only when the first element is null.
            case 1:
                Pair pair = (Pair) msg.obj;
                // A non-null first element is logged by Failures.fail, and handling stops here.
                if (pair.first != null) {
                    Failures.fail();
                    return;
                }
                StatusListener listener = (StatusListener) pair.second;
                listener.onComplete();
                return;
            case 2:
                ((BasePendingResult) msg.obj).c(Status.o);
                return;
            // Unknown codes are only logged, with a new Exception attached for its stack trace;
            // nothing is thrown.
            default:
                String message = "Don't know how to handle message: " + what;
                Exception exception = new Exception();
                Log.wtf("BasePendingResult", message, exception);
        }
    }

    public PendingResultHandler(Looper looper, int type) {
        super(looper, type);
    }
}
