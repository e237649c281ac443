/*
 * Shows each language row with its localized name and a description of its chosen voice. If no
 * complete voice is set, it shows a "not selected" text.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torririo.app.R;

class TtsLanguageEngineAdapter extends ArrayAdapter {
	final TtsSettingsActivity activity;
	private final Context context;
	private final TtsLanguageEngine[] entries;

	public TtsLanguageEngineAdapter(TtsSettingsActivity activity, Context context, TtsLanguageEngine[] entries) {
		super(context, R.layout.tts_language_engine_item, entries);

		this.activity = activity;
		this.context = context;
		this.entries = entries;
	}

	/**
	 * A new row is inflated on every call and convertView is ignored, so recycled views are never
	 * reused here.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.activity.self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.tts_language_engine_item, parent, false);
		// Reads from the array passed to the constructor, which is the same one given to the base
		// adapter, so positions match.
		TtsLanguageEngine languageEngine = this.entries[position];
		TextView languageName = (TextView)rowView.findViewById(R.id.langName);
		TextView engineName = (TextView)rowView.findViewById(R.id.ttsEngine);

		languageName.setText(languageEngine.language.getLocalizedName(this.activity.self));
		// Only a complete voice is described through the activity. Any other voice shows the fixed
		// not-selected string.
		if (languageEngine.voice.isComplete()) {
			engineName.setText(this.activity.describeVoice(this.context, languageEngine.voice));
		}
		else {
			engineName.setText(R.string.usersettings_tts_voice_not_selected);
		}

		return rowView;
	}
}
