// Stand-in for the support library's FragmentPagerAdapter: one fragment a page, made once, then detached and attached again.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final android.app.FragmentManager manager;
	private FragmentTransaction transaction;
	private Fragment primary;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		manager = fragmentManager.framework;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) transaction = manager.beginTransaction();
		// The tag uses the position itself, whereas the support adapter builds it from
		// getItemId(position), which this stub does not offer.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = (Fragment) manager.findFragmentByTag(tag);
		if (fragment != null) transaction.attach(fragment);
		else transaction.add(container.getId(), fragment = getItem(position), tag);
		if (fragment != primary) fragment.setMenuVisibility(false);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object item) {
		if (transaction == null) transaction = manager.beginTransaction();
		transaction.detach((Fragment) item);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object item) {
		if (item == primary) return;
		if (primary != null) primary.setMenuVisibility(false);
		// Only menu visibility is switched here; the support adapter also sets the user-visible
		// hint.
		primary = (Fragment) item;
		if (primary != null) primary.setMenuVisibility(true);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) transaction.commitNowAllowingStateLoss();
		transaction = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object item) {
		return ((Fragment) item).getView() == view;
	}
}
