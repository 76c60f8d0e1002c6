package com.mivetix.iride.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialTaskQueueTest {

    private final List<String> started = new ArrayList<>();
    private final List<UiHelper> handles = new ArrayList<>();

    /**
     * Queues a task that records its name and handle, then runs the main looper so that any task
     * free to start has started.
     */
    private void enqueue(String name) {
        SerialTaskQueue.enqueue(handle -> {
            started.add(name);
            handles.add(handle);
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void done(int task) {
        handles.get(task).next();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One task at a time, each in turn, also for tasks queued while the second runs and for tasks
     * that say they are done twice (a history load does: on its answer and on its dialog's
     * dismissal).
     */
    @Test
    public void everyTaskRunsInTurnOneAtATime() {
        SerialTaskQueue.clearQueue();
        enqueue("a");
        enqueue("b");
        assertEquals(Arrays.asList("a"), started);
        done(0);
        done(0);
        assertEquals(Arrays.asList("a", "b"), started);
        enqueue("c");
        enqueue("d");
        assertEquals(Arrays.asList("a", "b"), started);
        // Each task reports done twice. The second done from "b" must not start "d" ahead of "c"
        // finishing.
        done(1);
        done(1);
        assertEquals(Arrays.asList("a", "b", "c"), started);
        done(2);
        done(3);
        assertEquals(Arrays.asList("a", "b", "c", "d"), started);
        // A late done with nothing queued must leave the queue free, so "e" starts at once.
        done(3);
        enqueue("e");
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), started);
        done(4);
    }
}
