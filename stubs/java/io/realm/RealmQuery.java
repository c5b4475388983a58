// Stand-in for Realm Java's io.realm.RealmQuery: conditions on fields named as strings, read by
// reflection. Conditions in a row are ANDed, or() joins them with lower precedence, not() negates
// the next condition or group.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private enum Op { OR, NOT, BEGIN_GROUP, END_GROUP }

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmStore.ModelInfo info;
    /** Ops and conditions (Predicate) in the order they were added. */
    private final List<Object> tokens = new ArrayList<>();
    private int position;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.info = RealmStore.info(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName, String.class);
        return condition(row -> equal(RealmStore.read(field, row), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = field(fieldName, Integer.class, int.class, Long.class, long.class, Short.class, short.class,
                Byte.class, byte.class);
        return condition(row -> equal(RealmStore.read(field, row), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = field(fieldName, Boolean.class, boolean.class);
        return condition(row -> equal(RealmStore.read(field, row), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        Field field = field(fieldName, String.class);
        return condition(row -> !equal(RealmStore.read(field, row), value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        Field field = field(fieldName, String.class);
        List<String> list = Arrays.asList(values);
        return condition(row -> list.contains(RealmStore.read(field, row)));
    }

    public RealmQuery<E> not() {
        tokens.add(Op.NOT);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(Op.OR);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(Op.BEGIN_GROUP);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(Op.END_GROUP);
        return this;
    }

    public RealmResults<E> findAll() {
        return results(null);
    }

    /** Null when nothing matches. */
    public E findFirst() {
        List<E> rows = filter(parse(), null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length == 0 || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<E> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = info.field(fieldNames[i]);
            Comparator<E> next = (a, b) -> compare(RealmStore.read(field, a), RealmStore.read(field, b));
            if (sortOrders[i] == Sort.DESCENDING) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        return results(order);
    }

    private RealmResults<E> results(Comparator<E> order) {
        Predicate<Object> predicate = parse();
        return new RealmResults<>(realm, () -> filter(predicate, order));
    }

    private List<E> filter(Predicate<Object> predicate, Comparator<E> order) {
        realm.checkIfValid();
        List<E> rows = realm.store.rows(clazz);
        rows.removeIf(row -> !predicate.test(row));
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    /**
     * The library's condition methods throw as soon as its Realm is closed or used from another
     * thread, but this stub adds conditions without a check and tests the Realm only when results
     * are read.
     */
    private RealmQuery<E> condition(Predicate<Object> predicate) {
        tokens.add(predicate);
        return this;
    }

    private Field field(String fieldName, Class<?>... types) {
        Field field = info.field(fieldName);
        if (!Arrays.asList(types).contains(field.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + field.getType().getSimpleName() + ", expected " + types[0].getSimpleName() + ".");
        }
        return field;
    }

    // Parsing the tokens: or := and (OR and)*; and := factor*; factor := NOT factor | group | condition

    private Predicate<Object> parse() {
        position = 0;
        Predicate<Object> predicate = parseOr();
        if (position < tokens.size()) {
            throw new UnsupportedOperationException("Subgroup could not be closed");
        }
        return predicate == null ? row -> true : predicate;
    }

    private Predicate<Object> parseOr() {
        Predicate<Object> left = parseAnd();
        while (position < tokens.size() && tokens.get(position) == Op.OR) {
            position++;
            Predicate<Object> right = parseAnd();
            if (left == null || right == null) {
                throw new UnsupportedOperationException("Missing left-hand or right-hand side of OR");
            }
            left = left.or(right);
        }
        return left;
    }

    private Predicate<Object> parseAnd() {
        Predicate<Object> result = null;
        while (position < tokens.size() && tokens.get(position) != Op.OR && tokens.get(position) != Op.END_GROUP) {
            Predicate<Object> factor = parseFactor();
            result = result == null ? factor : result.and(factor);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Predicate<Object> parseFactor() {
        if (position >= tokens.size()) {
            throw new UnsupportedOperationException("Missing condition");
        }
        Object token = tokens.get(position++);
        if (token == Op.NOT) {
            return parseFactor().negate();
        }
        if (token == Op.BEGIN_GROUP) {
            Predicate<Object> group = parseOr();
            if (position >= tokens.size() || tokens.get(position) != Op.END_GROUP) {
                throw new UnsupportedOperationException("Missing end-group in query.");
            }
            position++;
            return group == null ? row -> true : group;
        }
        if (token instanceof Predicate) {
            return (Predicate<Object>) token;
        }
        throw new UnsupportedOperationException("Missing condition before " + token);
    }

    private static boolean equal(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return stored == null ? value == null : stored.equals(value);
    }

    /** Nulls first; strings ignoring case first; numbers by value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            int result = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return result != 0 ? result : ((String) a).compareTo((String) b);
        }
        if (a instanceof Double || a instanceof Float) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date || a instanceof Boolean) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Field of type " + a.getClass().getSimpleName() + " cannot be sorted on.");
    }
}
