/*
 * Opens a voice picker for the tapped language row.
 */
package com.torririo.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torririo.app.R;
import com.torririo.app.dlg.AddStarsDialog;
import com.torririo.app.dlg.SingleChoiceDialog;
import com.torririo.app.region.Region;
import com.torririo.app.settings.Settings;

import java.util.ArrayList;
import java.util.List;

class TtsVoiceItemClickListener implements AdapterView.OnItemClickListener {
	final TtsSettingsActivity activity;

	TtsVoiceItemClickListener(TtsSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Gathers matching voices from every engine into the activity's pendingVoices, in engine order
	 * and then voice order. It then shows a notice if none matched, or a single-choice dialog of
	 * voice descriptions.
	 */
	public void onItemClick(AdapterView parent, View view, int row, long id) {
		TtsLanguageEngine languageEngine = (TtsLanguageEngine)this.activity.rows.get(row);
		Settings settings = new Settings(this.activity.self);
		Region currentVoice = settings.getVoice(languageEngine.language);
		String title = languageEngine.language.getLocalizedName(this.activity.self);
		int selectedIndex = -1;

		this.activity.pendingVoices = new ArrayList();
		for (int j=0; j<this.activity.engines.size(); ++j) {
			TtsLanguageGroup engine = (TtsLanguageGroup)this.activity.engines.get(j);
			for (Region voice: (List<Region>)engine.voices) {
				if (languageEngine.language.equals(voice.getCountry())) {
					// selectedIndex is the list position that the saved voice will take, or -1 if
					// it is not among them. For example, engines [x French, y German] and [z
					// French] with French chosen give [x, z]. If z is saved, the index is 1.
					if (currentVoice.equals(voice)) selectedIndex = this.activity.pendingVoices.size();
					this.activity.pendingVoices.add(voice);
				}
			}
		}

		// With no voice for this language, a message dialog is shown instead of an empty choice
		// list.
		if (this.activity.pendingVoices.size()==0) {
			this.activity.languageDialog = new AddStarsDialog(this.activity.self, title, R.string.usersettings_tts_no_voice_available, null);
			this.activity.languageDialog.show();
		}
		else {
			CharSequence[] options = new CharSequence[this.activity.pendingVoices.size()];
			for (int j=0; j<this.activity.pendingVoices.size(); ++j) {
				// currentVoice is reused here as the loop variable. Its saved-voice value is no
				// longer needed after selectedIndex was found.
				currentVoice = (Region)this.activity.pendingVoices.get(j);
				options[j] = this.activity.describeVoice(this.activity.self, currentVoice);
			}

			// The choice listener turns the chosen index back into a voice through pendingVoices,
			// so that list must not change while the dialog is open.
			this.activity.voiceDialog = new SingleChoiceDialog(this.activity.self, R.drawable.ic_action_settings, title, options, selectedIndex, new TtsVoiceChoiceListener(this));
			this.activity.voiceDialog.show();
		}
	}
}
