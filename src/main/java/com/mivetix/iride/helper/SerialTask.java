package com.mivetix.iride.helper;

/**
 * Represents a single 'execution' of the task.
 */
public interface SerialTask {
	/**
	 * Later tasks wait until a QueueAdvanceTask built with this handle runs.
	 */
	void execute(UiHelper handle);
}
