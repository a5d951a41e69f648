/*
 * Declares an empty interface with no methods.
 */
package app.sdk.core.ads.mimo.install;

public interface PlaceholderStub {
}
