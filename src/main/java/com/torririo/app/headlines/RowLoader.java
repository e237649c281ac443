/*
 * Base for the headline list loaders. It holds the current rows and a running count of selected
 * rows, and offers queries and selection changes over them. reload clears that state, asks the
 * subclass's buildRows for new rows from a readable database, and then puts a FIRST_EMPTY_ROW at
 * index 0. Every reloaded list therefore starts with that row, even when the database could not be
 * opened. The selection methods keep selectedCount in step with the rows' selected flags and
 * restyle the rows' views immediately.
 */
package com.torririo.app.headlines;

import android.content.Context;

import com.torririo.app.activity.ArticleColors;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.LogoCache;

import java.util.ArrayList;
import java.util.List;

public abstract class RowLoader {
	protected Context context;
	protected LogoCache iconLoader;
    /**
     * Replaced on each reload by the list that buildRows returns; getRows hands out this same
     * list.
     */
    private List rows = new ArrayList();
    /**
     * Number of rows whose selected flag is set. clearSelection and getSelectedRows stop early
     * once this count is reached.
     */
    private int selectedCount = 0;

    public RowLoader(Context context) {
    	this.context = context;
    	iconLoader = new LogoCache(context);
	}
    
    /**
     * Maps a stored ordinal back to its constant: 1 gives FEED, 2 gives STAR and 3 gives HISTORY.
     * 0 or any other value gives NONE.
     */
    public static ListSource listSourceFromOrdinal(int ord) {
    	if (ord == ListSource.FEED.ordinal()) {
    		return ListSource.FEED;
    	} else if (ord == ListSource.STAR.ordinal()) {
    		return ListSource.STAR;
    	} else if (ord == ListSource.HISTORY.ordinal()) {
    		return ListSource.HISTORY;
    	} else {
    		return ListSource.NONE;
    	}
    }
    
    protected abstract List buildRows(ReaderDatabase db, Settings settings, ArticleColors colors, boolean showErrors, int feedId);

	public List<ListRow> getArticlesWithReadState(boolean read) {
    	List rowsByRead = new ArrayList();
    	for (ListRow row : (List<ListRow>) rows) {
    		// Only headline rows are considered; info, separator and fetched-time rows are
    		// skipped.
    		if (row.type == RowType.ARTICLE_HEADLINE && row.read == read) {
    			rowsByRead.add(row);
    		}
    	}
    	return rowsByRead;
    }
    
    /**
     * 모든 아티클 행을 선택 상태로 전환 — View 속성 직접 수정
     */
    public void selectAll(float scale, int textColor, int backgroundColor) {
    	for (ListRow row : (List<ListRow>) rows) {
    		// Rows that are already selected are skipped, so the count is not raised twice for
    		// them.
    		if (row.type == RowType.ARTICLE_HEADLINE && !row.selected) {
    			row.selected = true;
    			row.applySelectionState(scale, textColor, backgroundColor);
    			selectedCount++;
    		}
    	}
    }
    
    /**
     * 하나의 행 선택/해제 토글 — View 속성 직접 수정
     */
    public void toggleSelection(int number, float scale, int textColor, int backgroundColor) {
    	ListRow row = getRow(number);
    	// Headline rows flip their state. Any other row can only be deselected, so it never enters
    	// the selection here.
    	if (row.type == RowType.ARTICLE_HEADLINE) {
    		row.selected = !row.selected;
    		row.applySelectionState(scale, textColor, backgroundColor);
    		selectedCount += row.selected ? 1 : -1;
    	} else if (row.selected) {
    		row.selected = false;
    		// Scale plays no part when deselecting, so 0 is passed.
    		row.applySelectionState(0, textColor, backgroundColor);
    		selectedCount--;
    	}
    }
    
    /**
     * 모든 선택 해제 — View 속성 직접 수정
     */
    public void clearSelection(int textColor, int backgroundColor) {
    	for (int i = 0; i < rows.size(); i++) {
    		// Stops as soon as every selected row has been cleared instead of scanning the rest.
    		if (selectedCount <= 0) break;
    		ListRow row = (ListRow) rows.get(i);
    		if (row.selected) {
    			row.selected = false;
    			row.applySelectionState(0, textColor, backgroundColor);
    			selectedCount--;
    		}
    	}
    }
	
	public void reload(Settings settings, ArticleColors colors, boolean showErrors, int feedId) {
		rows.clear();
		selectedCount = 0;
        // If no database can be opened, the cleared list is kept and ends up holding only the
        // first empty row added below.
        ReaderDatabase db = ReaderDatabase.openReadable(context);
        if (db != null) {
            rows = buildRows(db, settings, colors, showErrors, feedId);
            ReaderDatabase.release(db);
        }
        // Added after buildRows, so index 0 is always this row and isEmpty returns false after any
        // reload.
        rows.add(0, new ListRow(RowType.FIRST_EMPTY_ROW));
	}
	
	public boolean isEmpty() {
		return rows.isEmpty();
	}
    
	public ListRow getRow(int position) {
		ListRow row = null;
		// A position outside the list yields a new default row, which is of headline type but not
		// part of the list.
		try {
			row = (ListRow) rows.get(position);
		} catch (Exception e) {
			row = new ListRow();			
		}
		return row;
	}
	
	public List<ListRow> getRows() {
		return rows;
	}

	public List<ListRow> getArticleRows() {
		List articleRows = new ArrayList();
		for (ListRow row : (List<ListRow>) rows) {
			if (row.type == RowType.ARTICLE_HEADLINE) {
				articleRows.add(row);
			}
		}
		return articleRows;
	}
	
	public int size() {
		return rows.size();
	}
	
    /**
     * 아티클 헤드라인 수 계산
     */
	public int countHeadlines() {
		int count = 0;
		for (ListRow row : (List<ListRow>) rows) {
			count = row.type == RowType.ARTICLE_HEADLINE ? count + 1: count;
		}
		return count;
	}
	
    /**
     * 읽은 아티클 수 계산
     */
	public int getReadCount() {
    	int count = 0;
    	for (ListRow row: (List<ListRow>) rows) {
    		// Counts every row whose read flag is set, whatever its type.
    		count = row.read ? count + 1: count;
    	}
    	return count;
    }
	
    /**
     * 읽지 않은 아티클 리스트를 반환 (아티클 헤드라인 행만 포함)
     */
    public List getUnreadRows() {
    	List unreadRows = new ArrayList();
    	for (ListRow row : (List<ListRow>) rows) {
    		if (row.type == RowType.ARTICLE_HEADLINE && !row.read) {
    			unreadRows.add(row);
    		}
    	}
    	return unreadRows;
    }
    
    public int getSelectedCount() {
    	return selectedCount;
    }
    
    /**
     * 선택된 항목의 리스트를 반환
     */
	public List<ListRow> getSelectedRows() {
    	List selectedRows = new ArrayList();
    	for (int i = 0; i < rows.size(); i++) {
    		// Stops once selectedCount rows have been collected; rows are returned in list order.
    		if (selectedRows.size() == selectedCount) break;
    		ListRow row = (ListRow) rows.get(i);
    		if (row.selected) {
    			selectedRows.add(row);
    		}
    	}
    	return selectedRows;
	}
	
}
