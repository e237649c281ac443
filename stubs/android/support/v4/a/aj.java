// Stand-in for the support library's FragmentPagerAdapter: one fragment a page, made once, then detached and attached again.
package android.support.v4.a;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class aj extends android.support.v4.i.bo {
	private final FragmentManager manager;
	private FragmentTransaction transaction;
	private o primary;

	public aj(y fragmentManager) {
		manager = fragmentManager.x;
	}

	public abstract o a(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) transaction = manager.beginTransaction();
		String tag = "android:switcher:" + container.getId() + ":" + position;
		o fragment = (o) manager.findFragmentByTag(tag);
		if (fragment != null) transaction.attach(fragment);
		else transaction.add(container.getId(), fragment = a(position), tag);
		if (fragment != primary) fragment.b(false);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object item) {
		if (transaction == null) transaction = manager.beginTransaction();
		transaction.detach((o) item);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object item) {
		if (item == primary) return;
		if (primary != null) primary.b(false);
		primary = (o) item;
		if (primary != null) primary.b(true);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) transaction.commitNowAllowingStateLoss();
		transaction = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object item) {
		return ((o) item).h() == view;
	}
}
