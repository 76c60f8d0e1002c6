package com.mivetix.iride.helper;

final class QueueAdvanceTask implements Runnable {
    QueueAdvanceTask(final UiHelper handle) {
    }

    public final void run() {
        // If there are no pending tasks, then set the current task to null
        if (SerialTaskQueue.pendingTasks.isEmpty()) {
            SerialTaskQueue.currentTask = null;
        } else {
            // Set the current task to the next task in the queue
            SerialTaskQueue.currentTask = SerialTaskQueue.pendingTasks.poll();

            // Execute the task
            if (SerialTaskQueue.currentTask != null) {
                SerialTaskQueue.currentTask.execute(SerialTaskQueue.sharedHandle);
                SerialTaskQueue.currentTask = null;
            }
        }
    }


}
