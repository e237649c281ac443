/*
 * Lets the user choose, per supported language, which text-to-speech engine voice to use, and
 * whether speech scrolls the text. On resume with no engine yet, it creates a TextToSpeech
 * instance once TtsService is stopped. onInit lists the installed engines and sends each a
 * voice-data check whose request code is 977 plus the engine's index. onActivityResult parses each
 * reply into Region voices kept on that engine's group. updateUi rebuilds the per-language rows
 * from saved settings and reveals the settings container once any engine has voices; onDestroy
 * shuts the engine down.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torririo.app.R;
import com.torririo.app.dlg.AddStarsDialog;
import com.torririo.app.dlg.SingleChoiceDialog;
import com.torririo.app.region.Country;
import com.torririo.app.region.CountryCode;
import com.torririo.app.region.LocaleUtils;
import com.torririo.app.region.Region;
import com.torririo.app.service.PlayState;
import com.torririo.app.service.TtsService;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class TtsSettingsActivity extends android.support.v7.app.AppCompatActivity implements TextToSpeech.OnInitListener
{

   /**
    * Alias of this, passed as both the context and the init listener when the TextToSpeech
    * instance is created.
    */
   TtsSettingsActivity self = this;
   /**
    * Registered in onResume while TtsService is not stopped; onPause calls unregister on every
    * pause, whether or not it was registered.
    */
   private TtsStateReceiver ttsController = new TtsStateReceiver(this);
   /**
    * Null until onResume creates it; onResume treats null as "setup not started yet", and
    * onDestroy shuts it down when set.
    */
   TextToSpeech ttsEngine;
   /**
    * One TtsLanguageGroup per installed engine, in getEngines order; an engine's position here
    * plus 977 is the request code of its voice check, so replies are matched back by index.
    */
   List engines = new ArrayList();
   /**
    * One TtsLanguageEngine row per country from LocaleUtils.getCountriesSorted, replaced by a new
    * list on each updateUi.
    */
   List rows = new ArrayList();
   List pendingVoices = new ArrayList();
   SingleChoiceDialog voiceDialog;
   AddStarsDialog languageDialog;

   String describeVoice(Context context, Region voice)
   {
      // The voice's getName() is matched against each engine's enginePackage. If no engine matches,
      // the result is "". Otherwise it reads "engineLabel (description countryName)", with the
      // description and its space left out when empty.
      for (TtsLanguageGroup engine : (List<TtsLanguageGroup>) engines)
         if (voice.getName().equals(engine.enginePackage))
            return engine.engineLabel + " (" + (voice.getDescription().isEmpty() ? "" : voice.getDescription() + " ") + voice.getCountryCode().getLocalizedName(context) + ")";
      return "";
   }

   static void log(String text)
   {
      AppLog.logUi("TtsSettingsActivity " + text);
   }

   /**
    * Reads a fresh Settings and rebuilds the scroll checkbox, one row per sorted country with its
    * saved voice, the adapter and all click listeners. Called from onCreate, onInit and onResume,
    * so listeners are reattached on each call.
    */
   final void updateUi()
   {
      log("updateUi()");
      Settings settings = new Settings(this);
      final CheckBox scrollCheck = (CheckBox) findViewById(R.id.ttsScrollCheckbox);
      scrollCheck.setChecked(settings.isTtsScroll());
      scrollCheck.setOnCheckedChangeListener(new TtsEnableCheckListener(this));
      rows = new ArrayList();
      for (Country country : (List<Country>) LocaleUtils.getCountriesSorted(this))
      {
         Region voice = settings.getVoice(country);
         rows.add(new TtsLanguageEngine(this, country, voice));
      }
      TtsLanguageEngine[] rowArray = new TtsLanguageEngine[rows.size()];
      rows.toArray(rowArray);
      final TtsLanguageEngineAdapter adapter = new TtsLanguageEngineAdapter(this, this, rowArray);
      final ListView listView = (ListView) findViewById(R.id.ttsLanguagesEnginesListview);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new TtsVoiceItemClickListener(this));
      final View okButton = findViewById(R.id.okButton);
      okButton.setOnClickListener(new TtsCloseClickListener(this));
      final ViewGroup container = (ViewGroup) findViewById(R.id.ttsSettingsUi);
      // The container stays hidden until at least one engine has reported voices; nothing here
      // hides it again once it is visible.
      if (container.getVisibility() != View.VISIBLE)
         for (Object engine : engines)
            if (!((TtsLanguageGroup) engine).voices.isEmpty())
            {
               container.setVisibility(View.VISIBLE);
               break;
            }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent reply)
   {
      log("onActivityResult()");
      // Only replies to the checks started in onInit are handled, request codes 977 to 976 +
      // engines.size(); with three engines, codes 977, 978 and 979 map to indices 0, 1 and 2. A
      // null reply is ignored and that engine keeps its previous voices.
      if ((reply != null) && (requestCode >= 977))
         try
         {
            if (requestCode < 977 + engines.size())
            {
               TtsLanguageGroup engine = (TtsLanguageGroup) engines.get(requestCode - 977);
               // Old voices are cleared first, so a repeated check replaces the list instead of
               // appending duplicates.
               engine.voices.clear();
               for (Object languageItem : reply.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES))
               {
                  // Each voice string is split on hyphens: part 0 is the language, part 1 the
                  // country, an optional part 2 the description; "en-us" gives language "en",
                  // country "US" and an empty description.
                  String[] languageParts = languageItem.toString().split("-");
                  Country language = new Country(languageParts[0].toLowerCase());
                  // Voices in unsupported languages are logged and skipped rather than added.
                  if (!LocaleUtils.isSupportedCountry(language))
                     log("onActivityResult() unsupported language, receivedVoice='" + languageItem + "', " + engine.enginePackage);
                  else
                  {
                     CountryCode country = new CountryCode(languageParts[1].toUpperCase());
                     String description = languageParts.length > 2 ? languageParts[2] : "";
                     Region voice = new Region(language, engine.enginePackage, country, description);
                     engine.voices.add(voice);
                     log("onActivityResult() receivedVoice='" + languageItem + "' => ttsVoice:" + describeVoice(this, voice));
                  }
               }
            }
         }
         catch (Exception ex)
         {
            // Any exception, such as a missing voice list extra or a supported voice string with
            // no country part, stops parsing of this reply; voices added before it stay in the
            // engine's list.
            log("onActivityResult() exception: " + ex.getMessage());
            ex.printStackTrace();
         }
   }

   /**
    * Called when the activity is first initialized
    */
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      log("onCreate()");
      super.onCreate(savedInstanceState);
      setContentView(R.layout.tts_settings_activity);
      Toolbar toolbar = (Toolbar) findViewById(R.id.am_actionbar);
      setSupportActionBar(toolbar);
      android.support.v7.app.ActionBar actionBar = getSupportActionBar();
      actionBar.setTitle(R.string.usersettings);
      actionBar.setSubtitle(R.string.tts);
      actionBar.setDisplayHomeAsUpEnabled(true);
      updateUi();
   }

   @Override
   protected void onDestroy()
   {
      log("onDestroy()");
      // Still null if the activity is destroyed before onResume created an engine, for example
      // while waiting for TtsService to stop.
      if (ttsEngine != null)
         ttsEngine.shutdown();
      super.onDestroy();
   }

   @Override
   public void onInit(int resultCode)
   {
      log("onInit()");
      // If init fails, the engine list and the screen are left as they were.
      if (resultCode == TextToSpeech.SUCCESS)
      {
         // getEngines needs API 14; on older versions the engine list is not rebuilt and only
         // updateUi runs.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
         {
            // The list is replaced, so each successful init drops voices gathered from earlier
            // replies.
            engines = new ArrayList();
            if (ttsEngine != null)
               for (TextToSpeech.EngineInfo engineInfo : ttsEngine.getEngines())
                  engines.add(new TtsLanguageGroup(this, engineInfo.name, engineInfo.label));
            // each engine is asked for its voices; the request code tells which engine answered
            for (int index = 0; index < engines.size(); index++)
            {
               Intent engineIntent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA).setPackage(((TtsLanguageGroup) engines.get(index)).enginePackage);
               startActivityForResult(engineIntent, 977 + index);
            }
         }
         // The screen is refreshed before any reply arrives; replies reach onActivityResult before
         // the next onResume, whose updateUi then shows the new voices.
         updateUi();
      }
   }

   @Override
   public boolean onOptionsItemSelected(android.view.MenuItem item)
   {
      log("onOptionsItemSelected()");
      switch (item.getItemId())
      {
         case android.R.id.home:
            // The toolbar's up arrow simply closes this screen.
            finish();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause()
   {
      log("onPause()");
      // Runs on every pause, whether or not onResume registered the receiver.
      ttsController.unregister();
      super.onPause();
   }

   @Override
   protected void onResume()
   {
      log("onResume()");
      super.onResume();
      // No engine yet: a running TtsService is shut down first, with the receiver registered to
      // create the engine once it reports stopped. Otherwise an engine is created and setup
      // continues in onInit.
      // With an engine already present, only the list is refreshed.
      if (ttsEngine == null)
         if (TtsService.getState() != PlayState.STATE_STOPPED)
         {
            ttsController.register();
            TtsService.executeShutdown(this);
         }
         else
         {
            log("onResume() startup TTS and wait for onInit");
            ttsEngine = new TextToSpeech(self, self);
         }
      else
         updateUi();
   }
   
}
