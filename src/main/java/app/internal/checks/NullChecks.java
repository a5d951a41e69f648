/*
 * Throws NullPointerException naming the parameter, for example "Parameter url must not be null".
 */
package app.internal.checks;

public final class NullChecks {

    private NullChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
