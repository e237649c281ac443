// Stand-in for the support library's ListFragment: a Fragment whose layout holds the list as @android:id/list.
package android.support.v4.a;

import android.widget.ListView;

public class au extends o {
	public ListView I() {
		return (ListView) h().findViewById(android.R.id.list);
	}
}
