/*
 * Base for game events: a subclass's run method does the work, reading the string data that was
 * set before it runs.
 */
package com.lordalia.stvgamesdk.plugin.business;

/**
 * An event from the game: its data, and the work it does when run.
 */
public abstract class ObservableEvent implements Runnable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
