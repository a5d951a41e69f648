/*
 * The sink that LogManager forwards every print call to when a printer is set.
 */
package app.common.util.system.logging;

public interface LogPrinter {
    void print(int priority, String tag, String msg, Throwable t);
}
