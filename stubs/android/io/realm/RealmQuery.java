// Stand-in for Realm's RealmQuery: conditions on the models' fields (read by name), with and / or and
// groups, over a table, a list or results; the results it finds stay live.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    /** Where the rows come from: a fresh copy on each call. */
    interface Rows<E> {
        List<E> get();
    }

    private interface Condition {
        boolean matches(Object row);
    }

    /** Terms joined by or, each a list of conditions joined by and. */
    private static final class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<>();

        Group() {
            terms.add(new ArrayList<Condition>());
        }

        @Override
        public boolean matches(Object row) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition condition : term) {
                    all = all && condition.matches(row);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Store store;
    private final Rows<E> source;
    private final Group root = new Group();
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Store store, Rows<E> source) {
        this.store = store;
        this.source = source;
        groups.push(root);
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> terms = groups.peek().terms;
        terms.get(terms.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    private RealmQuery<E> equal(final String fieldName, final Object value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                // An Integer value equals only a boxed Integer field, so a long field never
                // matches it; Realm compares all integer field types by value.
                return Objects.equals(Store.value(row, fieldName), value);
            }
        });
    }

    public RealmQuery<E> notEqualTo(final String fieldName, final Integer value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                return !Objects.equals(Store.value(row, fieldName), value);
            }
        });
    }

    public RealmQuery<E> greaterThan(final String fieldName, final int value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object field = Store.value(row, fieldName);
                // The cast throws ClassCastException on a long or short field, which Realm's int
                // overload accepts.
                return field != null && (Integer) field > value;
            }
        });
    }

    public RealmQuery<E> greaterThan(final String fieldName, final Date value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                Object field = Store.value(row, fieldName);
                return field != null && ((Date) field).after(value);
            }
        });
    }

    public RealmQuery<E> in(final String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        final List<Integer> allowed = Arrays.asList(values);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) {
                return allowed.contains(Store.value(row, fieldName));
            }
        });
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().terms.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(groups.pop());
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, new Rows<E>() {
            @Override
            public List<E> get() {
                List<E> rows = new ArrayList<>();
                for (E row : source.get()) {
                    // Conditions after an unclosed beginGroup never reach root and are silently
                    // ignored; Realm throws UnsupportedOperationException for unbalanced groups.
                    if (root.matches(row)) {
                        rows.add(row);
                    }
                }
                return rows;
            }
        });
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    public E findFirst() {
        List<E> rows = findAll().rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
