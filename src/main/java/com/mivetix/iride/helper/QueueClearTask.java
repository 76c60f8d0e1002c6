/*
 * Empties the pending queue and drops the current task, so the next enqueued task starts at once.
 */
package com.mivetix.iride.helper;

final class QueueClearTask implements Runnable {
    public final void run() {
            SerialTaskQueue.pendingTasks.clear();
            SerialTaskQueue.currentTask = null;
        }
    }
