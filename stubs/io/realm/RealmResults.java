// Stand-in for Realm Java's io.realm.RealmResults: a live list that re-runs its query whenever the
// store changed since it last looked; listeners and asFlowable() fire on the main looper after commits.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        Realm.LOCK.lock();
        try {
            if (version != Realm.version) {
                rows = query.evaluate();
                version = Realm.version;
            }
            return rows;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates a snapshot, so deleting or editing rows while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public void deleteAllFromRealm() {
        Realm.delete(rows());
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        Realm.watch(this, true);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        Realm.watch(this, false);
    }

    private void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) Realm.watch(this, false);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
    }

    /** Emits these results now and again after every commit, until disposed. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            RealmChangeListener<RealmResults<E>> listener = emitter::onNext;
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }
}
