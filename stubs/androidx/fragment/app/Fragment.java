// Stand-in for androidx.fragment.app.Fragment (the androidx fragment library, an AAR left out here, see
// FragmentActivity beside it). Glide's with(...) overloads name this type; nothing here builds fragments.
package androidx.fragment.app;

public class Fragment {
}
