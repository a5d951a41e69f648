/*
 * Shared base of the ad plugin's agents: resolve drops the agent's ad with the given id (an ad that timed out).
 */
package app.tree.node.visit;

public class PlaceholderStub {

    public void resolve(int adId) {
    }
}
