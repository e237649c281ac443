/*
 * Shows a summary screen of the user settings, one group per area (day/night colors, text size,
 * typeface, article handling, reload, text-to-speech, summarizing, about), with each group's
 * clicks handed to its own listener. updateUi reads everything from the current Settings object
 * and writes each group's icon and description text. Settings is recreated and the screen redrawn
 * on every resume and on every shared preference change. The change listener is registered only
 * between onResume and onPause. A KillReceiver is created in onCreate and unregistered in
 * onDestroy, which also dismisses an open dialog.
 */
package com.torririo.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.Checkable;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.dlg.ActiveDialog;
import com.torririo.app.region.Country;
import com.torririo.app.region.LocaleUtils;
import com.torririo.app.settings.ColorMode;
import com.torririo.app.settings.FontFamily;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.KillReceiver;
import com.torririo.app.util.KillScope;

import java.util.List;

public class UserSettingsActivity extends android.support.v7.app.AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
   UserSettingsActivity self = this;
   private KillReceiver tracker;
   /**
    * Replaced with a new instance, not updated, whenever preferences may have changed; updateUi
    * reads only this field, so it must be renewed before each call.
    */
   Settings settings;
   /**
    * Dismissed in onDestroy when not null.
    */
   ActiveDialog dialog;

   private static void log(String text)
   {
      AppLog.logUi("UserSettingsActivity " + text);
   }

   /**
    * Builds each summary by concatenating into the local description, which is reset to "" before
    * each new section so text from one group never carries into the next.
    */
   final void updateUi()
   {
      log("updateUi()");
      String description = "";
      int iconResource = 0;
      switch (settings.getColorModeAlways())
      {
         // Always-day and always-night each check only their own palette to choose between
         // standard and custom colors.
         case ALWAYS_DAY:
            description = getString(R.string.usersettings_daynight_always_day) + "\n";
            if (settings.isDefaultColors(ColorMode.DAY))
               description += getString(R.string.usersettings_daynight_standard_colors);
            else
               description += getString(R.string.usersettings_daynight_custom_colors);
            iconResource = R.drawable.ic_action_brightness_high;
            break;
         case ALWAYS_NIGHT:
            description = getString(R.string.usersettings_daynight_always_night) + "\n";
            if (settings.isDefaultColors(ColorMode.NIGHT))
               description += getString(R.string.usersettings_daynight_standard_colors);
            else
               description += getString(R.string.usersettings_daynight_custom_colors);
            iconResource = R.drawable.ic_action_brightness_low;
            break;
         default:
            description = getString(R.string.usersettings_daynight_switchable) + "\n";
            // The switchable mode counts as standard only when both the day and night palettes are
            // default; one custom palette makes it custom.
            if ((settings.isDefaultColors(ColorMode.DAY) && settings.isDefaultColors(ColorMode.NIGHT)))
               description += getString(R.string.usersettings_daynight_standard_colors);
            else
               description += getString(R.string.usersettings_daynight_custom_colors);
            iconResource = R.drawable.ic_action_brightness_medium;
            break;
      }
      findViewById(R.id.dayNightIcon).setBackgroundResource(iconResource);
      ((TextView) findViewById(R.id.dayNightDescription)).setText(description);
      // Every branch below overwrites this, and any mode not listed falls back to _default.
      int textsizeInfo = R.string._default;
      switch (settings.getTextSizeMode())
      {
         case PINCH_ZOOM_ALWAYS:
            textsizeInfo = R.string.usersettings_textsize_pinch_zoom_always;
            break;
         case ACTIVATABLE_PINCH_ZOOM:
            textsizeInfo = R.string.usersettings_textsize_activatable_pinch_zoom;
            break;
         case TEXTSIZE_SLIDER:
            textsizeInfo = R.string.usersettings_textsize_slider;
            break;
         default:
            textsizeInfo = R.string._default;
            break;
      }
      ((TextView) findViewById(R.id.textsizeDescription)).setText(textsizeInfo);
      int fontFamilyTextResource;
      int fontFamilyIconResource;
      // Switchable takes precedence over the chosen typeface and uses the serif icon; otherwise
      // SERIF selects serif and every other value sans.
      if (settings.isTypefaceSwitchable())
      {
         fontFamilyTextResource = R.string.usersettings_typeface_switchable;
         fontFamilyIconResource = R.drawable.ic_action_text_serif;
      }
      else if (settings.getTypeface() == FontFamily.SERIF)
      {
         fontFamilyTextResource = R.string.usersettings_typeface_serif;
         fontFamilyIconResource = R.drawable.ic_action_text_serif;
      }
      else
      {
         fontFamilyTextResource = R.string.usersettings_typeface_sans;
         fontFamilyIconResource = R.drawable.ic_action_text_sans;
      }
      findViewById(R.id.typefaceIcon).setBackgroundResource(fontFamilyIconResource);
      ((TextView) findViewById(R.id.typefaceDescription)).setText(fontFamilyTextResource);
      // Stars and history texts are joined with a newline only when both are on; stars on and
      // history off shows only the starred label.
      description = "";
      if (settings.isStarsEnabled())
         description += getString(R.string.starred);
      if (settings.isHistoryEnabled())
      {
         if (description.length() > 0)
            description += "\n";
         description += getString(R.string.history) + "\n";
         description += getString(R.string.usersettings_mark_article_read) + " ";
         // A value other than the two listed adds no text and no line break, so the prioritize
         // line follows the mark-read label directly.
         switch (settings.getWhenIsRead())
         {
            case WHEN_ARTICLE_OPENED:
               description += getString(R.string.usersettings_when_article_opened) + "\n";
               break;
            case WHEN_COMPLETE_ARTICLE_READ:
               description += getString(R.string.usersettings_when_article_completely_read) + "\n";
               break;
         }
         description += getString(R.string.usersettings_prioritize_articles) + " ";
         description += settings.isUnreadAtTop() ? getString(R.string.usersettings_prioritize_unread_at_top) : getString(R.string.usersettings_prioritize_none);
      }
      // With neither stars nor history enabled, the group shows the off text.
      if (description.isEmpty())
         ((TextView) findViewById(R.id.articleHandlingDescription)).setText(R.string.off);
      else
         ((TextView) findViewById(R.id.articleHandlingDescription)).setText(description);
      description = "";
      // Reload menu and pulldown are joined the same way, with a newline only when both are on.
      if (settings.isReloadMenu())
         description += getString(R.string.usersettings_reload_menu);
      if (settings.isReloadPulldown())
      {
         if (description.length() > 0)
            description += "\n";
         description += getString(R.string.usersettings_reload_pulldown);
      }
      if (description.isEmpty())
         description = getString(R.string.off);
      ((TextView) findViewById(R.id.reloadDescription)).setText(description);
      ((Checkable) findViewById(R.id.ttsSwitch)).setChecked(settings.isTtsEnabled());
      // The TTS group is drawn at half opacity when disabled, while its click listener stays
      // attached.
      findViewById(R.id.ttsGroup).setAlpha(settings.isTtsEnabled() ? 1.0f : 0.5f);
      TextView ttsDescription = (TextView) findViewById(R.id.ttsDescription);
      description = "";
      if (settings.isTtsEnabled())
      {
         // Lists, comma separated in sorted order, every country whose saved voice isComplete; two
         // complete voices give "first, second".
         for (Country country : (List<Country>) LocaleUtils.getCountriesSorted(this))
            if (settings.getVoice(country).isComplete())
            {
               if (!description.isEmpty())
                  description += ", ";
               description += country.getLocalizedName(this);
            }
         if (description.isEmpty())
            ttsDescription.setText(R.string.usersettings_tts_voice_not_selected);
         else
         {
            // The scroll note is prefixed only when at least one voice is selected.
            if (settings.isTtsScroll())
               description = getString(R.string.usersettings_tts_scroll) + "\n" + description;
            ttsDescription.setText(description);
         }
      }
      else
         ttsDescription.setText(R.string.off);
      ((Checkable) findViewById(R.id.summarizeSwitch)).setChecked(settings.isFriendlyReaderEnabled());
      findViewById(R.id.summarizeGroup).setAlpha(settings.isFriendlyReaderEnabled() ? 1.0f : 0.5f);
      TextView summarizeDescription = (TextView) findViewById(R.id.summarizeDescription);
      if (settings.isFriendlyReaderEnabled())
      {
         // Inside-app mode also shows the initial summary percent; a value of 30 produces the
         // label followed by " 30 %".
         if (settings.isFriendlyReaderInsideApp())
         {
            description = getString(R.string.usersettings_friendly_reader_inside) + "\n";
            description += getString(R.string.usersettings_initial_summary_percent);
            description += " " + settings.getFriendlyReaderInitialPercent() + " %";
            summarizeDescription.setText(description);
         }
         else
         {
            summarizeDescription.setText(R.string.usersettings_open_external_friendly_reader);
         }
      }
      else
         summarizeDescription.setText(R.string.off);
      ((TextView) findViewById(R.id.aboutDescription)).setText(settings.isVersionChanged() ? R.string.usersettings_show_at_startup : R.string.usersettings_dont_show_at_startup);
   }

   /**
    * Called when the activity is first initialized
    */
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      log("onCreate()");
      super.onCreate(savedInstanceState);
      setContentView(R.layout.usersettings_activity);
      Toolbar toolbar = (Toolbar) findViewById(R.id.am_actionbar);
      setSupportActionBar(toolbar);
      settings = new Settings(this);
      tracker = new KillReceiver(this, KillScope.OTHER);
      android.support.v7.app.ActionBar actionBar = getSupportActionBar();
      actionBar.setTitle(R.string.usersettings);
      actionBar.setDisplayHomeAsUpEnabled(true);
      // Each group and each switch gets its own listener bound to this activity; a switch and the
      // group around it are separate click targets.
      findViewById(R.id.dayNightGroup).setOnClickListener(new AccountDialogClickListener(this));
      findViewById(R.id.textsizeGroup).setOnClickListener(new TextSizeClickListener(this));
      findViewById(R.id.typefaceGroup).setOnClickListener(new TypefaceClickListener(this));
      findViewById(R.id.articleHandlingGroup).setOnClickListener(new SettingsDialogClickListener(this));
      findViewById(R.id.reloadGroup).setOnClickListener(new ReloadClickListener(this));
      findViewById(R.id.ttsSwitch).setOnClickListener(new ToggleClickListener(this));
      findViewById(R.id.ttsGroup).setOnClickListener(new ConditionalClickListener(this));
      findViewById(R.id.summarizeSwitch).setOnClickListener(new ToggleOptionClickListener(this));
      findViewById(R.id.summarizeGroup).setOnClickListener(new OptionDialogClickListener(this));
      ((TextView) findViewById(R.id.aboutTitle)).setText(String.format(getString(R.string.about_x), getString(R.string.app_name)));
      findViewById(R.id.aboutGroup).setOnClickListener(new PasswordDialogClickListener(this));
   }

   @Override
   protected void onDestroy()
   {
      log("onDestroy()");
      tracker.unregister();
      // Dismissing here keeps an open dialog from outliving the activity's window.
      if (dialog != null)
         dialog.dismiss();
      super.onDestroy();
   }

   /**
    * Called when an options item has been selected.
    */
   @Override
   public boolean onOptionsItemSelected(android.view.MenuItem item)
   {
      log("onOptionsItemSelected()");
      switch (item.getItemId())
      {
         case android.R.id.home:
            finish();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause()
   {
      log("onPause()");
      // Unregistered while paused, so changes made on other screens do not redraw this one;
      // onResume rereads everything instead.
      PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
      super.onPause();
   }

   @Override
   protected void onResume()
   {
      log("onResume()");
      super.onResume();
      // Recreated before updateUi so changes made elsewhere while paused are shown.
      settings = new Settings(this);
      updateUi();
      // Registered only after the first redraw of this resume.
      PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
   {
      log("onSharedPreferenceChanged() key=" + key);
      // Any key triggers a full reread and redraw, not only the group that changed.
      settings = new Settings(this);
      updateUi();
   }
   
}
