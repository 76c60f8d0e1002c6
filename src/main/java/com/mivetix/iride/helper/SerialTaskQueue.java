package com.mivetix.iride.helper;

import com.app.core.state.AddressFormatter;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs tasks one at a time.
 *
 */
public final class SerialTaskQueue {

    /** The running task's handle; each run gets a new one, so only its own done signal counts. */
    static UiHelper sharedHandle;
    /**
     * Read and written only by tasks posted through AddressFormatter, so no locks are used and
     * changes apply in posting order.
     */
    static Queue<SerialTask> pendingTasks = new LinkedList<SerialTask>();
    static SerialTask currentTask;

    /**
     * Clears the pending task queue.
     */
    public static void clearQueue() {
        // Drops only tasks that have not started; the running one carries on.
        AddressFormatter.post(new QueueClearTask());
    }

    /**
     * Adds the specified task to the pending task queue and executes immediately if there are no tasks currently in progress.
     *
     * @param task Task to add to the queue
     */
    public static void enqueue(final SerialTask task) {
        // The task starts when the posted runnable runs, never inside this call, even if the queue
        // is idle.
        AddressFormatter.post(new QueueEnqueueTask(task));
    }
}
