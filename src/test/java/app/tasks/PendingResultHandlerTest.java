/*
 * Calls PendingResultHandler.handleMessage directly with built messages and checks each what
 * code's effect: 2 fails a pending result, 1 either reports the pair's first element as a failure
 * or tells its second element's listener, and any other code is only logged.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import results.StatusListener;

@RunWith(RobolectricTestRunner.class)
public class PendingResultHandlerTest {
    /**
     * handleMessage is called directly, so the main looper never has to run.
     */
    private final PendingResultHandler handler = new PendingResultHandler(Looper.getMainLooper(), 0);

    @Test
    public void messageTwoFailsThePendingResult() {
        BasePendingResult result = new BasePendingResult();
        handler.handleMessage(Message.obtain(handler, 2, result));
        assertSame(Status.o, result.status);
    }

    @Test
    public void messageOneWithAFirstElementOnlyReportsAFailure() {
        handler.handleMessage(Message.obtain(handler, 1, new Pair<Object, Object>("failure", null)));
        // A non-null first element counts as a failure: one ERROR entry under the Failures tag,
        // and the null listener is never called.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Failures").get(0).type);
    }

    @Test
    public void messageOneWithoutAFirstElementTellsTheListener() {
        boolean[] told = {false};
        handler.handleMessage(Message.obtain(handler, 1, new Pair<Object, Object>(null, (StatusListener) () -> told[0] = true)));
        assertTrue(told[0]);
    }

    @Test
    public void unknownMessageIsOnlyLogged() {
        BasePendingResult result = new BasePendingResult();
        handler.handleMessage(Message.obtain(handler, 7, result));

        // An unknown code leaves the result without a status and logs at ASSERT priority under the
        // BasePendingResult tag.
        assertNull(result.status);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BasePendingResult");
        assertEquals("Don't know how to handle message: 7", logs.get(0).msg);
        assertEquals(Log.ASSERT, logs.get(0).type);
    }
}
