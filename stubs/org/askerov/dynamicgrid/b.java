// Stand-in for BaseDynamicGridAdapter: a BaseAdapter holding the grid's items, which DynamicGridView reorders while dragging.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class b extends BaseAdapter {
	private final Context context;
	private final List<Object> items = new ArrayList<>();

	public b(Context context, List items, int columnCount) {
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

	public void a(int position, Object item) {
		items.add(position, item);
		notifyDataSetChanged();
	}

	public void b(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void c(Object item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	public List d() {
		return items;
	}

	public Context e() {
		return context;
	}

	void move(int from, int to) {
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}
}
