/*
 * Shows user messages either as undo bars with an action button or as centered toasts. Each show
 * method that takes an Activity stores its listener in a static field and, where needed, fills a
 * Bundle token. It then shows a bar obtained from barFor. The small UndoCallback classes read
 * those static listeners back when the button is pressed. Plain notices go through showMessage to
 * showToast, which keeps one static Toast and cancels it before showing the next. Because
 * listeners are static, each new bar replaces the listener that the previous bar of the same kind
 * would have called.
 */
package com.torririo.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.torririo.app.R;
import com.torririo.app.model.ListKind;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.settings.FontFamily;

public class UndoBar
{
	/**
	 * Cached builder and the activity it belongs to; barFor makes a new pair whenever a different
	 * activity is passed.
	 */
	private static com.prirelia.widget.UndoBarBuilder bar;
	private static Activity activity;
	/**
	 * The last toast shown, kept so that the next toast or clear() can cancel it.
	 */
	private static Toast toast;
	/**
	 * Read by the callback classes on a button press; each show call overwrites the field it uses,
	 * so only the latest bar's listener is reached.
	 */
	static NewspaperRemovedListener newspaperListener;
	static ValueCallback starDeletedListener;
	static StarCreatedListener starCreatedListener;
	/**
	 * Shared by showCollectionChanged and showArticlesMarked; whichever of them ran last receives
	 * onDone.
	 */
	static VoidCallback articleTypeListener;
	static TtsSetupListener ttsListener;

	private static void log(String msg)
	{
		AppLog.logUi("MyUndoBar " + msg);
	}

	private static com.prirelia.widget.UndoBarBuilder barFor(Activity a)
	{
		// For the same activity, compared by reference, the builder is reused and what it shows is
		// dismissed so the new message replaces it. On first use or with another activity, a fresh
		// builder is created.
		if (bar != null && activity == a)
			bar.dismissAll();
		else
		{
			bar = new com.prirelia.widget.UndoBarBuilder(a);
			activity = a;
		}

		return bar;
	}

	public static void showNewspaperRemoved(Activity activity,
		SourceConfig source, int index, NewspaperRemovedListener listener)
	{
		log("newspaperRemoved()");
		newspaperListener = listener;

		// NewspaperRemovedAction reads these values back under the same two keys, so the keys must
		// match in both places.
		Bundle bundle = new Bundle();
		bundle.putInt("newspaperId", source.getId());
		bundle.putInt("position", index);
		String sourceFmt = activity.getString(R.string.undobar_newspaper_removed);
		String msg = String.format(sourceFmt, source.getName());
		barFor(activity).setToken(bundle).setMessage(msg)
			.setCallback(new NewspaperRemovedAction()).show();
	}

	public static void showStarDeleted(Activity activity, ArticleLink link,
		int index, ValueCallback listener)
	{
		log("starDeleted()");
		starDeletedListener = listener;

		Bundle bundle = new Bundle();
		// StarDeletedAction reads these values back under the keys uri and order.
		bundle.putString("uri", link.getUri().toString());
		bundle.putInt("order", index);
		// Quantity 1 selects the singular plural form and fills the count slot with 1.
		String msg = activity.getResources().getQuantityString(
				R.plurals.undobar_x_stars_deleted, 1, 1);
		barFor(activity).setToken(bundle).setMessage(msg)
			.setCallback(new StarDeletedAction()).show();
	}

	public static void showStarCreated(Activity activity, ArticleLink link,
		StarCreatedListener listener)
	{
		log("starCreated()");
		starCreatedListener = listener;

		Bundle bundle = new Bundle();
		// StarCreatedAction reads this string back under the key uri.
		bundle.putString("uri", link.toString());
		String msg = activity.getResources().getQuantityString(
				R.plurals.undobar_x_stars_added, 1, 1);
		barFor(activity).setToken(bundle).setMessage(msg)
			.setCallback(new StarCreatedAction()).show();
	}

	public static void showCollectionChanged(Activity activity, ListKind type,
		int amount, boolean add, VoidCallback listener)
	{
		log("articleTypeDeleted()");
		articleTypeListener = listener;

		// Only STAR and HISTORY produce a bar. Any other kind, and adding to HISTORY, returns
		// without showing anything, but the listener has already been replaced.
		int id = 0;
		switch (type)
		{
			case STAR:
				id = add == true ? R.plurals.undobar_x_stars_added :
					R.plurals.undobar_x_stars_deleted;
				break;
			case HISTORY:
				if (add == true)
					return;
				id = R.plurals.undobar_x_deleted_from_history;
				break;
			default:
				return;
		}
		// amount is both the plural quantity and the format argument, so 3 selects the plural form
		// and displays 3.
		String msg = activity.getResources().getQuantityString(id, amount, amount);
		// No token is set here, and StarHistoryUndoAction ignores the token anyway; it only calls
		// onDone on articleTypeListener.
		barFor(activity).setMessage(msg).setCallback(new StarHistoryUndoAction()).show();
	}

	public static void showNoTtsVoice(Activity activity,
		final TtsSetupListener listener)
	{
		log("noTtsVoiceDefined()");
		ttsListener = listener;

		// The style builds the button from the settings icon and the usersettings label; pressing
		// it reaches ttsListener through OpenTtsSettingsAction.
		barFor(activity).setMessage(R.string.undobar_tts_not_configured)
			.setStyle(new com.prirelia.widget.UndoBarStyle(R.drawable.ic_action_settings,
				R.string.usersettings)).setCallback(new OpenTtsSettingsAction())
			.show();
	}

	public static void showTtsNeedsAndroid4(Context context)
	{
		log("ttsNeedsAndroid4()");
		UndoBar.showMessage(context, R.string.undobar_tts_needs_android_4);
	}

	public static void showLinkCopied(Context context)
	{
		log("linkCopied()");
		UndoBar.showMessage(context, R.string.undobar_link_copied);
	}

	public static void showTextCopied(Context context)
	{
		log("textCopied()");
		showMessage(context, R.string.undobar_text_copied);
	}

	/** Shows the long-click hint. */
	public static void showLongClickHint(Context context)
	{
		log("longClickDescription()");
		UndoBar.showMessage(context, R.string.undobar_long_click_description);
	}

	/**
	 * Resolves the string resource with the given context and shows it as a toast.
	 */
	private static void showMessage(Context context, int resourceId)
	{
		showToast(context, context.getString(resourceId));
	}

	public static void showTypefaceChanged(Context ctx, FontFamily family)
	{
		log("typefaceInfo() " + family);
		// SERIF gets the serif message, and every other family gets the sans message.
		int msgId = family == FontFamily.SERIF ?
			R.string.usersettings_typeface_serif : R.string.usersettings_typeface_sans;
		UndoBar.showMessage(ctx, msgId);
	}

	public static void toast(Context context, String msg)
	{
		// msg is already text, so unlike showMessage no resource lookup is done.
		log("toast() msg=\"" + msg + "\"");
		showToast(context, msg);
	}

	private static void showToast(Context context, String msg)
	{
		// Cancelling the previous toast first lets a quick second call replace it at once, instead
		// of waiting behind it.
		if (toast != null)
			toast.cancel();

		toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	public static void showNoInternet(Context context)
	{
		log("noInternet()");
		showMessage(context, R.string.err_no_internet);
	}

	public static void clear(Activity a)
	{
		log("clear()");
		// Always cancels the toast, but dismisses the bar only if it was built for a, so another
		// activity's bar is left alone.
		if (toast != null)
			toast.cancel();
		if (activity == a && bar != null)
			bar.dismissAll();
	}

	public static void showCannotSummarize(Context context)
	{
		log("cannotSummarize()");
		showMessage(context, R.string.undobar_cannot_summarize);
	}

	public static void showCannotTranslate(Context context)
	{
		log("cannotTranslate()");
		showMessage(context, R.string.undobar_cannot_translate);
	}

	public static void showSelectFeed(Context context)
	{
		log("selectAtLeastOneFeed()");
		showMessage(context, R.string.undobar_select_at_least_one_feed);
	}

	public static void showZoomLocked(Context context, boolean locked)
	{
		log("zoomLocked() " + locked);
		showMessage(context, locked ? R.string.undobar_zoom_locked :
			R.string.undobar_zoom_unlocked);
	}

	public static void showArticlesMarked(Activity activity, int count,
		boolean markRead, VoidCallback listener)
	{
		log("articleTypeDeleted()");
		articleTypeListener = listener;
		// markRead chooses read or unread wording, and count is both the quantity and the format
		// argument.
		int id = markRead ? R.plurals.undobar_x_articles_marked_read :
			R.plurals.undobar_x_articles_marked_unread;
		String msg = activity.getResources().getQuantityString(id, count, count);
		// Shares articleTypeListener with showCollectionChanged, so the later of the two calls is
		// the one notified on undo.
		barFor(activity).setMessage(msg).setCallback(new ArticleTypeUndoAction())
			.show();
	}

	/** Shows an undo bar asking to install friendly reader.
	@param activity
		Activity to show the undo bar for */
	public static void showFriendlyReaderNeeded(final Activity activity)
	{
		log("ttsNeedsFriendlyReader()");
		// The button uses the Friendly Reader icon and the install label, and pressing it calls
		// Navigator.openPlayStore with this activity.
		barFor(activity).setMessage(R.string.undobar_tts_needs_friendly_reader)
			.setStyle(new com.prirelia.widget.UndoBarStyle(R.drawable.ic_action_friendly_reader,
				R.string.install))
			.setCallback(new FriendlyReaderRequiredAction(activity)).show();
	}

	/** Shows an undo bar saying that friendly reader is not installed.
	@param activity
		Activity to show the undo bar for */
	public static void showFriendlyReaderNotInstalled(final Activity activity)
	{
		log("ttsNeedsFriendlyReader()");
		// Looks the same as showFriendlyReaderNeeded; only the message and the callback class
		// differ.
		barFor(activity)
			.setMessage(R.string.undobar_friendly_reader_not_installed)
			.setStyle(new com.prirelia.widget.UndoBarStyle(R.drawable.ic_action_friendly_reader,
				R.string.install))
			.setCallback(new InstallFriendlyReaderAction(activity)).show();
	}

	public static void showSelectNewspaper(Context context)
	{
		log("selectAtLeastOneNewspaper()");
		showMessage(context, R.string.undobar_select_at_least_one_newspaper);
	}
}
