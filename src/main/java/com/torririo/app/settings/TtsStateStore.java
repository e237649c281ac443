/*
 * Persists a text-to-speech job's state, headline list source and feed id in the default
 * SharedPreferences, mirroring each in a field that the constructor reads once. Missing keys read
 * as -1, which stateOf turns into UNKNOWN. Every write commits synchronously; setAll and reset
 * write all three keys in one commit, while setState leaves the list source and feed id untouched.
 */
package com.torririo.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.torririo.app.headlines.ListSource;
import com.torririo.app.headlines.RowLoader;

public class TtsStateStore {
	
	private SharedPreferences prefs;
	private TtsState state;
	private ListSource headlineListType;
	private int feedId;

	public TtsStateStore(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.state = stateOf(prefs.getInt("ttsArticles_state", -1));
		this.headlineListType = RowLoader.listSourceFromOrdinal(prefs.getInt("ttsArticles_headlineListType", -1));
		this.feedId = prefs.getInt("ttsArticles_feedId", -1);
	}
	
	/**
	 * Compares against each named ordinal in turn; -1 or any other unknown number, e.g. 9, yields
	 * UNKNOWN.
	 */
	public static TtsState stateOf(int ordinal) {
		return (ordinal == TtsState.WANT_TO_WRITE.ordinal() ? TtsState.WANT_TO_WRITE :
			ordinal == TtsState.IS_WRITING.ordinal() ? TtsState.IS_WRITING :
			ordinal == TtsState.READY_TO_USE.ordinal() ? TtsState.READY_TO_USE : TtsState.UNKNOWN);
	}
	
	public TtsState getState() {
		return state;
	}
	
	public void setState(TtsState state) {
		Editor edit = prefs.edit();
		this.state = state;
		edit.putInt("ttsArticles_state", state.ordinal());
		edit.commit();
	}
	
	public void setAll(TtsState state, ListSource headlineListType, int feedId) {
		Editor edit = prefs.edit();
		this.state = state;
		this.headlineListType = headlineListType;
		this.feedId = feedId;
		edit.putInt("ttsArticles_state", state.ordinal());
		edit.putInt("ttsArticles_headlineListType", headlineListType.ordinal());
		edit.putInt("ttsArticles_feedId", feedId);
		edit.commit();
	}
	
	public ListSource getHeadlineListType() {
		return headlineListType;
	}
	
	public int getFeedId() {
		return feedId;
	}
	
	/**
	 * Writes UNKNOWN, FEED and -1, the same feed id a missing key reads as.
	 */
	public void reset() {
		Editor edit = prefs.edit();
		this.state = TtsState.UNKNOWN;
		this.headlineListType = ListSource.FEED;
		this.feedId = -1;
		edit.putInt("ttsArticles_state", state.ordinal());
		edit.putInt("ttsArticles_headlineListType", headlineListType.ordinal());
		edit.putInt("ttsArticles_feedId", feedId);
		edit.commit();
	}
}
