/*
 * Immutable pair whose equality and hash use both components, so it can serve as a map key when
 * the components themselves can.
 */
package com.cyvalix.mobile.util;

import java.util.Objects;

public class Pair2<First, Second> {

    public final First first;
    public final Second second;

    public Pair2(First first, Second second) {
        this.first = first;
        this.second = second;
    }

    public static <First, Second> Pair2<First, Second> of(First first, Second second) {
        return new Pair2<>(first, second);
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null and ignores type arguments, so pairs with equal values
        // compare equal whatever their declared types.
        if (!(o instanceof Pair2)) {
            return false;
        }
        final Pair2<?, ?> other = (Pair2<?, ?>) o;
        return Objects.equals(other.first, this.first) && Objects.equals(other.second, this.second);
    }

    @Override
    public int hashCode() {
        final int hashFirst = this.first == null ? 0 : this.first.hashCode();
        final int hashSecond = this.second == null ? 0 : this.second.hashCode();
        // XOR makes (a, b) and (b, a) hash alike, and (x, x) hashes to 0. Equal pairs still always
        // share a hash.
        return hashFirst ^ hashSecond;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
