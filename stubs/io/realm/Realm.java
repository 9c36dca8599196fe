// Stand-in for Realm Java's io.realm.Realm: one in-memory store per process (per app files dir),
// shared by every handle. Managed objects are the stored instances, found by @PrimaryKey or identity.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Guards the store; held for a whole write transaction and for each read. */
    static final ReentrantLock LOCK = new ReentrantLock();
    /** Bumped by every insert, delete and commit, so live results know when to re-run. */
    static long version;

    private static volatile String filesDir;
    private static int generation;
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static final Map<Class<?>, Map<Object, RealmObject>> KEYS = new HashMap<>();
    private static final Set<RealmResults<?>> WATCHED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final AtomicBoolean NOTIFY_POSTED = new AtomicBoolean();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /** The store lives with the app's files dir: a new dir (a new app install) starts empty. */
    public static void init(Context context) {
        LOCK.lock();
        try {
            String dir = String.valueOf(context.getFilesDir());
            if (!dir.equals(filesDir)) {
                filesDir = dir;
                generation++;
                TABLES.clear();
                KEYS.clear();
                synchronized (WATCHED) {
                    WATCHED.clear();
                }
                // a notify posted for the old store may never run (its looper's queue is gone)
                NOTIFY_POSTED.set(false);
                version++;
            }
        } finally {
            LOCK.unlock();
        }
    }

    public static Realm getDefaultInstance() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return new Realm();
    }

    /** The store this handle was opened on; objects of an older store count as unmanaged. */
    private final int store = generation;

    /** Handles hold no other state: the store and its objects stay usable after close(). */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        LOCK.lock();
    }

    /**
     * Nested transactions join the outer one. The outermost commit registers objects newly linked
     * from stored ones (as RealmList.add on a managed list does in Realm) and notifies listeners.
     */
    public void commitTransaction() {
        try {
            if (LOCK.getHoldCount() == 1) {
                Map<Object, Object> seen = new IdentityHashMap<>();
                for (List<RealmObject> table : new ArrayList<>(TABLES.values())) {
                    for (RealmObject o : new ArrayList<>(table)) manage(o, true, seen);
                }
                version++;
                postNotify();
            }
        } finally {
            LOCK.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copy(o, true));
        return out;
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        LOCK.lock();
        try {
            return detach(object, new IdentityHashMap<>());
        } finally {
            LOCK.unlock();
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        LOCK.lock();
        try {
            Map<Object, Object> seen = new IdentityHashMap<>();
            List<E> out = new ArrayList<>();
            for (E o : objects) out.add(detach(o, seen));
            return out;
        } finally {
            LOCK.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        LOCK.lock();
        try {
            return (E) manage(object, update, new IdentityHashMap<>());
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Stores o (or, when update is set and its primary key is taken, copies its fields onto the
     * stored object) and does the same for every object it links to; returns the stored object.
     */
    @SuppressWarnings("unchecked")
    private RealmObject manage(RealmObject o, boolean update, Map<Object, Object> seen) {
        RealmObject done = (RealmObject) seen.get(o);
        if (done != null) return done;
        Class<?> c = o.getClass();
        Field pk = primaryKey(c);
        RealmObject target = o;
        if (!managed(o)) {
            Object key = pk == null ? null : get(o, pk);
            target = pk == null ? null : keys(c).get(key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " (" + c.getSimpleName() + ")");
            }
            if (target == null) {
                target = o;
                o.realm = this;
                o.deleted = false;
                table(c).add(o);
                if (pk != null) keys(c).put(key, o);
                version++;
            }
        }
        seen.put(o, target);
        seen.put(target, target);
        for (Field f : fields(c)) {
            Object v = get(o, f);
            if (v instanceof RealmObject) {
                v = manage((RealmObject) v, update, seen);
            } else if (v instanceof RealmList || f.getType() == RealmList.class) {
                List<Object> source = v == null ? new RealmList<>() : (List<Object>) v;
                RealmList<Object> list = (RealmList<Object>) get(target, f);
                if (list == null) list = new RealmList<>();
                if (list == source) {
                    // Same list: swap in stored elements without a structural change, so readers
                    // iterating it on another thread are not disturbed.
                    for (int i = 0; i < list.size(); i++) {
                        Object e = list.get(i);
                        if (e instanceof RealmObject) {
                            Object m = manage((RealmObject) e, update, seen);
                            if (m != e) list.set(i, m);
                        }
                    }
                } else {
                    List<Object> items = new ArrayList<>();
                    for (Object e : source) items.add(e instanceof RealmObject ? manage((RealmObject) e, update, seen) : e);
                    list.clear();
                    list.addAll(items);
                }
                v = list;
            }
            set(target, f, v);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private static <E> E detach(E o, Map<Object, Object> seen) {
        if (!(o instanceof RealmObject)) return o;
        Object copy = seen.get(o);
        if (copy != null) return (E) copy;
        try {
            Constructor<?> constructor = o.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            copy = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(o.getClass().getName() + " needs a no-argument constructor", e);
        }
        seen.put(o, copy);
        for (Field f : fields(o.getClass())) {
            Object v = get(o, f);
            if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<Object>) v) list.add(detach(e, seen));
                v = list;
            }
            set(copy, f, detach(v, seen));
        }
        return (E) copy;
    }

    /** Deletes the given stored objects and removes every list entry and link pointing to them. */
    static void delete(Collection<?> objects) {
        LOCK.lock();
        try {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object x : objects) {
                RealmObject o = (RealmObject) x;
                if (!managed(o)) continue;
                gone.add(o);
                Field pk = primaryKey(o.getClass());
                if (pk != null && keys(o.getClass()).get(get(o, pk)) == o) keys(o.getClass()).remove(get(o, pk));
                o.realm = null;
                o.deleted = true;
            }
            if (gone.isEmpty()) return;
            for (List<RealmObject> table : TABLES.values()) {
                table.removeIf(gone::contains);
                for (RealmObject o : table) {
                    for (Field f : fields(o.getClass())) {
                        Object v = get(o, f);
                        if (gone.contains(v)) set(o, f, null);
                        else if (v instanceof RealmList) ((RealmList<?>) v).removeIf(gone::contains);
                    }
                }
            }
            version++;
        } finally {
            LOCK.unlock();
        }
    }

    private static boolean managed(RealmObject o) {
        return o.realm != null && o.realm.store == generation;
    }

    /** The stored objects of one class, in insertion order (a copy; call under LOCK). */
    static List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> table = TABLES.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    static void watch(RealmResults<?> results, boolean on) {
        synchronized (WATCHED) {
            if (on) WATCHED.add(results);
            else WATCHED.remove(results);
        }
    }

    /** Listeners run on the main looper, once for any number of commits before it gets there. */
    private static void postNotify() {
        synchronized (WATCHED) {
            if (WATCHED.isEmpty() || !NOTIFY_POSTED.compareAndSet(false, true)) return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            NOTIFY_POSTED.set(false);
            List<RealmResults<?>> watched;
            synchronized (WATCHED) {
                watched = new ArrayList<>(WATCHED);
            }
            for (RealmResults<?> results : watched) results.notifyListeners();
        });
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    private static Map<Object, RealmObject> keys(Class<?> clazz) {
        return KEYS.computeIfAbsent(clazz, k -> new HashMap<>());
    }

    /** The stored fields of a model: declared below RealmObject, not static, transient or @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, k -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> c = k; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    out.add(f);
                }
            }
            return out;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object o, Field f, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
