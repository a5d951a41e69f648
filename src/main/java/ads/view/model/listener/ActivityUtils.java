/*
 * Callback invoked by VideoAdView when a card is fully released.
 */
package ads.view.model.listener;

public interface ActivityUtils {
    void onClose();
}
