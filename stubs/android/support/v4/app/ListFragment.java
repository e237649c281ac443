// Stand-in for the support library's ListFragment: a Fragment whose layout holds the list as @android:id/list.
package android.support.v4.app;

import android.widget.ListView;

public class ListFragment extends Fragment {
	public ListView getListView() {
		// Unlike the support class, no default list layout is made, so the fragment's own view
		// must hold @android:id/list.
		return (ListView) getView().findViewById(android.R.id.list);
	}
}
