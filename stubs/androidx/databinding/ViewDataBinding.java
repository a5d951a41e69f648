/* Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, an AAR that can't be had here). */
package androidx.databinding;

public abstract class ViewDataBinding {
}
