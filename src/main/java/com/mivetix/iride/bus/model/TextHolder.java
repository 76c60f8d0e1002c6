/*
 * Bus event holding one string, which getText returns as given.
 */
package com.mivetix.iride.bus.model;

/**
 * Bus event - text holder
 */
public final class TextHolder {

	private String text;

	public TextHolder(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

}
