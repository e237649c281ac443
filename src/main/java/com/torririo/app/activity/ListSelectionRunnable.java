package com.torririo.app.activity;

// Runnable to set selection index on list view

class ListSelectionRunnable implements Runnable {
	ZoomListView view;
	int position, offset;

	/**
	 * Position and offset are fixed when the runnable is created. Any exception from the list is
	 * printed and dropped.
	 */
	ListSelectionRunnable(ZoomListView v, int p, int o) {
		view = v;
		position = p;
		offset = o;
	}

	@Override
	public void run() {
		try {
			view.setSelectionFromTop(position, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
