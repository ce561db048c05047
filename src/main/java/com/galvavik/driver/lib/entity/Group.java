package com.galvavik.driver.lib.entity;

import java.util.ArrayList;

/**
 * A list of results that carries the state of the reply it came in.
 */
public class Group<T> extends ArrayList<T> implements GalvavikType {

    /**
     * State of the whole reply, kept beside the elements; equals and hashCode still compare only
     * the elements.
     */
    private int state;

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }
}
