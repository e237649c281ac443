// Stand-in for BaseDynamicGridAdapter: a BaseAdapter holding the grid's items, which DynamicGridView reorders while dragging.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<Object> items = new ArrayList<>();

	/**
	 * The columnCount argument is ignored in this stub, unlike the library's adapter, which keeps
	 * it for getColumnCount.
	 */
	public BaseDynamicGridAdapter(Context context, List items, int columnCount) {
		this.context = context;
		this.items.addAll(items);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return System.identityHashCode(items.get(position));
	}

	public void add(int position, Object item) {
		items.add(position, item);
		notifyDataSetChanged();
	}

	public void set(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	public List getItems() {
		return items;
	}

	public Context getContext() {
		return context;
	}

	void move(int from, int to) {
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}
}
