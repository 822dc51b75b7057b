/*
 * Robolectric tests for two helpers, checked through what they return and what they log. TextUtils
 * is checked for appending, joining mixed values, casting and logging under a tag. RecordTimeTask
 * is checked for writing a label and the current time into a store reached through the recorder's
 * providers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void textUtilsBuildsChecksAndLogs() {
        assertEquals("abc", TextUtils.appendChar(new StringBuilder("a"), "b", 'c'));
        assertEquals("x5y", TextUtils.buildString("x", 5, "y").toString());
        TextUtils.checkCastToNull(null);
        assertThrows(ClassCastException.class, () -> TextUtils.checkCastToNull("x"));
        TextUtils.logValue("count=", 7, "Counter");
        // ShadowLog keeps each message logged under the tag, so the first entry shows the prefix
        // joined to the value.
        assertEquals("count=7", ShadowLog.getLogsForTag("Counter").get(0).msg);
    }

    @Test
    public void recordTimeTaskStoresTheCurrentTimeWithTheLabel() {
        TimeRecorder recorder = new TimeRecorder();
        TimeRecorder.Store store = new TimeRecorder.Store();
        recorder.storeProvider = () -> store;
        recorder.labelProvider = () -> () -> "launch";
        // The stored time is bounded by readings taken before and after call(), so the check holds
        // however long the task runs.
        long before = System.currentTimeMillis();
        assertNull(new RecordTimeTask(recorder).call());
        assertEquals("launch", store.label);
        assertTrue(store.time >= before && store.time <= System.currentTimeMillis());
    }
}
