/*
 * Shows the starred articles of one newspaper, or of every newspaper, in a drag-sort list and
 * writes their order back as star order values. onCreate takes the newspaper id and a saved string
 * list from saved state or extras, and reads the database only when no list was saved, so reorders
 * and clears survive recreation. Back and up both call saveArticleOrder, set RESULT_OK and finish;
 * the trash menu item empties the adapter and is hidden while it is empty.
 */
package com.torririo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.LogoCache;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class SortStarredArticles extends android.support.v7.app.AppCompatActivity {
	StarredArticleAdapter adapter;
	LogoCache helper;

	static int itemLayout = R.layout.sort_articles_item;

	/**
	 * Stays a default config unless a non-negative id is supplied; its isValid decides whether one
	 * newspaper or all are shown.
	 */
	private SourceConfig newspaper = new SourceConfig();
	private com.mobeta.android.dslv.DragSortListView.DropListener dropListener = new StarredDragListener(this);

	/**
	 * Example: with maxStarOrder 10 and three items, the items get 13, 12 and 11, so the top item
	 * receives the highest order.
	 */
	void saveArticleOrder() {
		ReaderDatabase db = ReaderDatabase.openWritable(this);
		if (db != null) {
			// Unstars first, so articles removed from the list stay unstarred; only items still in
			// the adapter are starred again.
			db.unstarArticles(newspaper.getId());
			int size = adapter.getCount();
			int order = db.maxStarOrder() + size;
			for (int pos = 0; pos < size; ++pos) {
				StarredArticle item = adapter.getItem(pos);
				db.setStarOrder(item.link, order--);
			}
			ReaderDatabase.release(db);
		}
	}

	@Override
	public void onBackPressed() {
		saveArticleOrder();
		setResult(RESULT_OK, new Intent());
		finish();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_articles);

		helper = new LogoCache(this);

		Toolbar tb = (Toolbar) findViewById(R.id.am_actionbar);
		setSupportActionBar(tb);

		// A failure of the action bar call is ignored.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			
		}

		Bundle args = null;
		if (savedInstanceState == null) {
		    args = getIntent().getExtras();
		} else {
			args = savedInstanceState;
		}
		
	    String Key = getPackageName();	

	    if (args != null) {
			int newspaperId = args.getInt(Key + ".NewspaperId", -1);
			if (newspaperId >= 0) {
				newspaper = Global.getSourceInfoById(newspaperId);
			}
		}

		List<StarredArticle> items = new ArrayList<StarredArticle>();

		// Articles are rebuilt from their saved string form. Only when no saved list is found are
		// they loaded from the database, where id -1 means every newspaper.
		String[] list = null;
		if (args != null) {
			list = args.getStringArray(Key + ".ArticleList");
			if (list != null) {
				for (String str : list) {
					StarredArticle item = new StarredArticle(this, str);
					items.add(item);
				}
			}
		}

		boolean forNewspaper = newspaper.isValid();
		int id = forNewspaper ? newspaper.getId() : -1;

		if (list == null) {
			List<Article> articles = new ArrayList<Article>();
			ReaderDatabase db = ReaderDatabase.openReadable(this);
			if (db != null) {
				articles = db.listStarredArticles(id, -1, -1);
				ReaderDatabase.release(db);
			}
			for (Article arct : articles) {
				if (forNewspaper) {
					StarredArticle item = new StarredArticle(this, arct, newspaper);
					items.add(item);
				} else {
					// In the all-newspapers case, each article's source is looked up with
					// arct.getId().
					SourceConfig info = Global.getSourceInfoById(arct.getId());
					StarredArticle item = new StarredArticle(this, arct, info);
					items.add(item);
				}
			}
		}
		
		// Falls back to the window title if the action bar call throws.
		try {
			android.support.v7.app.ActionBar bar = getSupportActionBar();
			bar.setTitle(R.string.starred);
			if (forNewspaper) {
				bar.setSubtitle(newspaper.getName());
			}
		} catch (Exception e) {
			setTitle(R.string.starred);
		}

		adapter = new StarredArticleAdapter(this, this, items);

		DragSortListView lv = (DragSortListView) findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setDropListener(dropListener);

		View cancel = findViewById(R.id.cancelButton);
		cancel.setOnClickListener(new StarredDoneClickListener(this));
		View okButton = findViewById(R.id.okButton);
		okButton.setOnClickListener(new StarredClearClickListener(this));
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.always_trashbin, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		MenuHelper.prepareMenu(menu);
		return super.onMenuOpened(featureId, menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.always_trashbin) {
			// The menu is invalidated so onPrepareOptionsMenu hides the now-useless trash item.
			adapter.clear();
			try {
				getSupportActionBar().invalidateOptionsMenu();
			} catch (Exception e) {
				
			}
		} else if (id == android.R.id.home) {
			saveArticleOrder();
			setResult(RESULT_OK, new Intent());
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean empty = adapter.isEmpty();
		menu.findItem(R.id.always_trashbin).setVisible(!empty);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    String Key = getPackageName();	
		// The id is stored only when valid, so onCreate otherwise falls back to all newspapers.
		if (newspaper.isValid()) {
			outState.putInt(Key + ".NewspaperId", newspaper.getId());
		}
		// An empty array is still stored; being non-null, it stops onCreate from reloading, so a
		// cleared list stays empty.
		String[] list = new String[adapter.getCount()];
		for (int pos = 0; pos < list.length; ++pos) {
			StarredArticle item = adapter.getItem(pos);
			list[pos] = item.toString();
		}
		outState.putStringArray(Key + ".ArticleList", list);
	}
}
