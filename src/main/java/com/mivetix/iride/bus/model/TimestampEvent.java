package com.mivetix.iride.bus.model;

import android.text.format.Time;

/**
 * Bus event holding the time at which it was created
 */
public final class TimestampEvent {

	private Time time;

	public TimestampEvent() {

		Time now = new Time();
		// Captures the time of construction, not of delivery.
		now.setToNow();

		this.time = now;
	}

	public final Time getTime() {
		return this.time;
	}


}
