/*
 * Makes the no-argument notifyObservers() set the changed flag first, so registered observers are
 * always called.
 */
package com.ixvevan.observables;

import java.util.Observable;

public class TaskObserver extends Observable {

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
