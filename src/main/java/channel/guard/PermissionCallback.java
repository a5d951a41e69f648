/*
 * Callback with two outcomes; requestPermission calls onSuccess at once when the stored flag is
 * already true.
 */
package channel.guard;

public interface PermissionCallback {

    void onCancel();

    void onSuccess();
}
