package com.mivetix.iride.bus.model;

/**
 * Bus event without payload
 */
public final class EmptyEvent {

	/**
	 * The type alone carries the meaning.
	 */
	public EmptyEvent() {

	}

}
