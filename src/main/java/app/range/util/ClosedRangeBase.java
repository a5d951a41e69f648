/*
 * Declares an empty generic interface with no members to implement.
 */
package app.range.util;

public interface ClosedRangeBase<T> {
}
