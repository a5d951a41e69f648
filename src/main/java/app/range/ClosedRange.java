/*
 * Generic closed interval over comparable values; ClosedRanges checks membership and emptiness by
 * comparing against both inclusive bounds.
 */
package app.range;

import app.internal.checks.NullChecks;

public  interface ClosedRange <T extends Comparable<? super T>> {

    /**
     * The minimum value in the range.
     */
    public T getStart();

    /**
     * The maximum value in the range.
     */
    public T getEndInclusive();


    final class ClosedRanges {

        public static <T extends Comparable<? super T>> boolean contains(ClosedRange<T> range, T value) {
            NullChecks.checkNotNull(value, "value");
            // Both ends are inclusive: for range 1..5, value 5 passes both comparisons, while 6
            // fails the second.
            return (value.compareTo(range.getStart()) >= 0) && (value.compareTo(range.getEndInclusive()) <= 0);
        }


        public static <T extends Comparable<? super T>> boolean isEmpty(ClosedRange<T> range) {
            // Start above end, as in 5..1, means empty; equal bounds such as 3..3 still hold one
            // value.
            return range.getStart().compareTo(range.getEndInclusive()) > 0;
        }
    }
}
