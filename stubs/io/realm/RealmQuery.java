// Stand-in for Realm Java's io.realm.RealmQuery: conditions on field names (read by reflection,
// dotted paths follow links and lists, where any element may match). As in Realm, and binds
// tighter than or; not() negates the next condition or group.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {

    /** A group is an or of branches, each an and of conditions. */
    private static class Group {
        final List<List<Predicate<Object>>> branches = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            branches.add(new ArrayList<>());
        }

        boolean test(Object o) {
            for (List<Predicate<Object>> branch : branches) {
                if (branch.stream().allMatch(p -> p.test(o))) return !negated;
            }
            return negated;
        }
    }

    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.push(new Group(false));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return any(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return any(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return any(field, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return any(field, v -> !same(v, value));
    }

    /**
     * Realm throws IllegalArgumentException for an empty values array; this stub accepts it and
     * the condition matches no row.
     */
    public RealmQuery<E> in(String field, Integer[] values) {
        return any(field, v -> {
            for (Integer value : values) if (same(v, value)) return true;
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return any(field, v -> v != null && ((Date) v).after(value));
    }

    public RealmQuery<E> isNull(String field) {
        return any(field, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return any(field, v -> v != null);
    }

    /** An empty list or an empty string. */
    public RealmQuery<E> isEmpty(String field) {
        return any(field, v -> v instanceof Collection ? ((Collection<?>) v).isEmpty() : "".equals(v));
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return any(field, v -> v instanceof Collection ? !((Collection<?>) v).isEmpty() : v instanceof String && !"".equals(v));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        return add(group::test);
    }

    public RealmQuery<E> or() {
        groups.peek().branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    /** Runs the query on the store now. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        Realm.LOCK.lock();
        try {
            Group root = groups.getLast();
            List<E> out = new ArrayList<>();
            for (RealmObject o : Realm.rows(clazz)) {
                if (root.test(o)) out.add((E) o);
            }
            if (sortField != null) {
                Comparator<E> order = Comparator.comparing(o -> (Comparable<Object>) values(o, sortField).get(0),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                out.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
            }
            return out;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    /**
     * Realm checks the field name and its type when a condition is added and throws on a mismatch;
     * this stub resolves the name only while testing a row, so a wrong name throws only when the
     * table has rows, and a value of the wrong type just fails to match.
     */
    private RealmQuery<E> any(String field, Predicate<Object> condition) {
        return add(o -> values(o, field).stream().anyMatch(condition));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> branches = groups.peek().branches;
        branches.get(branches.size() - 1).add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    /** The values a path reaches: one per list element on the way; a null link gives null. */
    private static List<Object> values(Object o, String path) {
        List<Object> out = new ArrayList<>();
        collect(o, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(Object o, String[] parts, int i, List<Object> out) {
        if (i == parts.length || o == null) {
            out.add(o);
            return;
        }
        Object v = Realm.get(o, Realm.field(o.getClass(), parts[i]));
        if (i < parts.length - 1 && v instanceof List) {
            for (Object e : (List<?>) v) collect(e, parts, i + 1, out);
        } else {
            collect(v, parts, i + 1, out);
        }
    }

    /** Equality that lets an Integer argument match int, long or Integer fields. */
    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return a.equals(b);
    }
}
