/*
 * Empty class implementing InitManager's method-less asset download callback interface.
 */
package app.startup;

public class InitManager$3 implements InitManager.AssetDownloadCallback {
    }
