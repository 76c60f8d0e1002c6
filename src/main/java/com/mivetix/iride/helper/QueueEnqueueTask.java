package com.mivetix.iride.helper;

final class QueueEnqueueTask implements Runnable {
    private SerialTask task;

    QueueEnqueueTask(final SerialTask task) {
        this.task = task;
    }

    public final void run() {
        // If there is no active task currently, just start running the task immediately
        // Otherwise, add it to the pending task queue to execute upon completion of the current task
        if (SerialTaskQueue.currentTask == null) {
            SerialTaskQueue.currentTask = this.task;
            // The handle is stored before execute, so a done signal raised during execute already
            // matches it.
            this.task.execute(SerialTaskQueue.sharedHandle = new UiHelper());
        } else {
            // Tasks wait in first-in, first-out order.
            SerialTaskQueue.pendingTasks.add(this.task);
        }
    }
}
