package com.mivetix.iride.helper;

/**
 * Posted when a task finishes. It starts the next pending task, or marks the queue idle so the
 * next enqueue runs at once.
 */
final class QueueAdvanceTask implements Runnable {
    private final UiHelper handle;

    QueueAdvanceTask(final UiHelper handle) {
        this.handle = handle;
    }

    public final void run() {
        // A finished task may signal more than once (response and dialog dismissal); only the
        // running task's signal moves the queue on.
        if (this.handle != SerialTaskQueue.sharedHandle) {
            return;
        }
        // If there are no pending tasks, then set the current task to null
        if (SerialTaskQueue.pendingTasks.isEmpty()) {
            SerialTaskQueue.currentTask = null;
        } else {
            // Set the current task to the next task in the queue
            SerialTaskQueue.currentTask = SerialTaskQueue.pendingTasks.poll();

            // Execute the task
            if (SerialTaskQueue.currentTask != null) {
                // A fresh handle per run makes every older handle fail the check above.
                SerialTaskQueue.currentTask.execute(SerialTaskQueue.sharedHandle = new UiHelper());
            }
        }
    }


}
