/*
 * Holds two static boolean flags, both false until something assigns them.
 */
package FenriVex.AdResponse.PlaceholderStub.PlaceholderStub.PlaceholderStub.PlaceholderStub;

public class PlaceholderStub {
    public static boolean debug;
    public static boolean enabled;
}
