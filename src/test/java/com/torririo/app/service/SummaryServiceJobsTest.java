/*
 * Sends a summary request to FriendlyReader's SummarizeService and checks both kinds of answer.
 * After the service runs, the article holds its highlights and an ArticleSummarized broadcast
 * names it. For an article with no text, no service starts and the broadcast comes at once.
 */
package com.torririo.app.service;

import android.content.Intent;
import android.os.Looper;

import com.friendlyreader.SummarizeService;
import com.torririo.app.util.ArticleLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.torririo.app.activity.SpeechTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J49: a summary made in the background by FriendlyReader's service, answered through the PendingIntent. */
@RunWith(RobolectricTestRunner.class)
public class SummaryServiceJobsTest {
	/**
	 * The newest of all broadcasts recorded so far, or null if there are none.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	@Test
	public void backgroundSummary() {
		saveArticle(URIS[1], "Bridge");
		installFriendlyReader();
		FriendlyReaderCommunicator.requestSummary(app(), "test", new ArticleLink(URIS[1]));
		Intent sent = shadowOf(app()).getNextStartedService();
		assertEquals("com.friendlyreader.SummarizeService", sent.getComponent().getClassName());
		assertTrue(FriendlyReaderCommunicator.isBeingHandled(new ArticleLink(URIS[1])));
		// Run by hand with the recorded intent; its answer through the PendingIntent lands once
		// the main looper is drained.
		Robolectric.buildService(SummarizeService.class, sent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(4, find(URIS[1]).getHighlights().length);
		// The first highlight offset is an index into the highlight array.
		assertEquals("The bridge opens in May.", find(URIS[1]).getHighlights()[find(URIS[1]).getHighlightOffsets()[0]]);
		assertEquals("com.torririo.app.ArticleSummarized", lastBroadcast().getAction());
		assertEquals(URIS[1], lastBroadcast().getStringExtra("com.torririo.app.ArticleUri"));

		// an article without text cannot be sent: the broadcast comes at once
		FriendlyReaderCommunicator.requestSummary(app(), "test", new ArticleLink(URIS[2]));
		assertNull(shadowOf(app()).getNextStartedService());
		assertEquals(URIS[2], lastBroadcast().getStringExtra("com.torririo.app.ArticleUri"));
	}
}
