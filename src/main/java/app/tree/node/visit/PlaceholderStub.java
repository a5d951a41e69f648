/*
 * Shared base whose only method, handle, throws for any argument.
 */
package app.tree.node.visit;

public class PlaceholderStub {

    public void handle(int i) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
