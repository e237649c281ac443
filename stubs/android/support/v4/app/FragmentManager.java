// Stand-in for the support library's FragmentManager: holds the activity's framework FragmentManager.
package android.support.v4.app;

/**
 * Unlike the support class, this offers no transactions or lookups; it only carries the framework
 * manager.
 */
public class FragmentManager {
	final android.app.FragmentManager framework;

	public FragmentManager(android.app.FragmentManager framework) {
		this.framework = framework;
	}
}
