// Stand-in for the support library's Fragment: android.app.Fragment, whose calls and callbacks carry the same names.
package android.support.v4.app;

/**
 * Unlike the support Fragment, these are framework fragments, held by the activity's
 * android.app.FragmentManager.
 */
public class Fragment extends android.app.Fragment {
}
