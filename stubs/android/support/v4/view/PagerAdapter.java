// Stand-in for the support library's PagerAdapter: the pages a pager asks for, with their count and titles.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	/**
	 * There is no notifyDataSetChanged, so, unlike the real adapter, registered observers are
	 * never called.
	 */
	private final DataSetObservable observers = new DataSetObservable();

	public abstract int getCount();

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object item);

	public abstract boolean isViewFromObject(View view, Object item);

	public void setPrimaryItem(ViewGroup container, int position, Object item) {
	}

	public void finishUpdate(ViewGroup container) {
	}

	public int getItemPosition(Object item) {
		return -1;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
