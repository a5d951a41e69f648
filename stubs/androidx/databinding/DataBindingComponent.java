/* Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, an AAR that can't be had here). */
package androidx.databinding;

public interface DataBindingComponent {
}
