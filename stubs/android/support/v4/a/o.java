// Stand-in for the support library's Fragment: android.app.Fragment, its calls and callbacks under the names the code uses.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class o extends Fragment {
	public void b(Bundle args) {
		setArguments(args);
	}

	public Bundle b() {
		return getArguments();
	}

	public Activity c() {
		return getActivity();
	}

	public Resources d() {
		return getResources();
	}

	public String a(int id) {
		return getString(id);
	}

	public View h() {
		return getView();
	}

	public void b(boolean visible) {
		setMenuVisibility(visible);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return null;
	}

	public void e(Bundle state) {
	}

	public void j() {
	}

	public void k() {
	}

	public void n() {
	}

	public void g(Bundle state) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return a(inflater, container, state);
	}

	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		e(state);
	}

	@Override
	public void onResume() {
		super.onResume();
		j();
	}

	@Override
	public void onPause() {
		super.onPause();
		k();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		n();
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		g(state);
	}
}
