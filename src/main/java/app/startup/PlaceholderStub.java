/*
 * Contract for initializers that InitManager loads by reflection and keeps only when enabled.
 */
package app.startup;

import android.content.Context;

public abstract class PlaceholderStub {

    public abstract boolean isEnabled(Context context);

}
