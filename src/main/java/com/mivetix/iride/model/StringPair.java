/*
 * Holds two strings fixed at construction; with no setters, first and second never change after
 * that.
 */
package com.mivetix.iride.model;

public final class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
