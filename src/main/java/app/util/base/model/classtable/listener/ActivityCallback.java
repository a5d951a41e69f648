/*
 * Declares an empty interface with no methods to implement.
 */
package app.util.base.model.classtable.listener;

public interface ActivityCallback {
}
