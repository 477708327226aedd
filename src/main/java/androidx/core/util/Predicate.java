/*
 * A boolean test over T, with static factories for equality and negation and default combinators
 * that build new predicates. Each combinator returns a lambda that calls a private helper on the
 * receiving predicate. That helper runs this test first and runs the other one only when it is
 * needed.
 */
package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

@SuppressLint({"UnknownNullness"})
public interface Predicate<T> {
    boolean test(T t);

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> isEqual(@SuppressLint({"MissingNullability"}) Object targetRef) {
        // A null target gives a predicate that passes only null inputs. Otherwise targetRef.equals
        // decides, so it can be handed null inputs and its own equality rules apply.
        return targetRef == null ? object -> isNullObject(object) : object -> equalsObjects(targetRef, object);
    }

    @SuppressLint({"MissingNullability"})
    static <T> Predicate<T> not(@SuppressLint({"MissingNullability"}) Predicate<? super T> target) {
        Objects.requireNonNull(target);
        return (Predicate<T>) target.negate();
    }

    private boolean testAnd(Predicate predicate, Object obj) {
        // Short-circuits: predicate is not run when this test fails.
        return test((T) obj) && predicate.test(obj);
    }

    private static boolean isNullObject(Object obj) {
        return Objects.isNull(obj);
    }

    private static boolean equalsObjects(Object obj, Object obj2) {
        return obj.equals(obj2);
    }

    private boolean testNegate(Object obj) {
        return !test((T) obj);
    }

    private boolean testOr(Predicate predicate, Object obj) {
        // Short-circuits: predicate runs only when this test fails.
        return test((T) obj) || predicate.test(obj);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> and(@SuppressLint({"MissingNullability"}) Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return object -> testAnd(other, object);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> negate() {
        return object -> testNegate(object);
    }

    @SuppressLint({"MissingNullability"})
    default Predicate<T> or(@SuppressLint({"MissingNullability"}) Predicate<? super T> other) {
        Objects.requireNonNull(other);
        Predicate<T> self = this;
        return object -> self.testOr(other, object);
    }
}
