/*
 * Runs text-to-speech reading of news articles as a started Android service. The static execute
 * methods put a command into the shared static session queue and start the service, and
 * onStartCommand reads that command, spaces commands at least one second apart and dispatches it.
 * setArticle turns a list entry into spoken segments, or asks for a page fetch or a summary when
 * the texts are not ready yet. orderSpeak speaks one segment, and onUtteranceCompleted moves on to
 * the next segment or the next article. articleFetchedOrSummarized resumes an article that was
 * waiting for its texts. setState broadcasts every state change and holds a wake lock while speech
 * is active.
 */
package com.torririo.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Article;
import com.torririo.app.model.Feed;
import com.torririo.app.model.Job;
import com.torririo.app.region.LocaleUtils;
import com.torririo.app.region.Region;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.settings.ReadTiming;
import com.torririo.app.settings.Settings;
import com.torririo.app.settings.SpokenArticleStore;
import com.torririo.app.settings.TtsStateStore;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.ArticleText;
import com.torririo.app.util.AppLog;
import com.torririo.app.util.AudioState;
import com.torririo.app.util.DateLabels;
import com.torririo.app.util.Navigator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TtsService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Static, so the static command helpers, the getters and the running service instance all
     * share one session object. Article selection, segment indices, the command queue and the
     * fetch attempt times all live here.
     */
    static ServiceState session = new ServiceState();

    /**
     * Speech engine wrapper. It can be ready or not ready; orderSpeak does nothing while it is not
     * ready, and onInit marks it created.
     */
    private TtsEngine engine = new TtsEngine(this);
    private PowerManager.WakeLock wakeLock;
    /**
     * Last command that was executed. It starts as CMD_STOP so that the first command is never
     * deferred by the one-second spacing in onStartCommand.
     */
    private TtsCommand command = TtsCommand.CMD_STOP;
    /**
     * Epoch zero makes the first msmax computation negative, so the first command runs at once.
     */
    private Date lastCommandTime = new Date(0);
    /**
     * Segment index to speak on the next utterance completion, or -1 for none.
     * onUtteranceCompleted uses it in preference to index + 1.
     */
    private int pendingPosition = -1;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy.
     */
    private ArticleFetchedReceiver articleFetchedReceiver = new ArticleFetchedReceiver(this);
    private ArticleSummarizedReceiver articleSummarizedReceiver = new ArticleSummarizedReceiver(this);

    /**
     * Speaks segment speakOrder of the current article. -1 means a blank warm-up utterance, 0
     * means the first segment with the source header in front, and higher values mean plain
     * segment text. When an article is still waiting for its texts (session.position >= 0), it
     * only switches to the downloading state. If the engine does not have the wanted voice, it
     * creates the engine and lets onInit continue.
     */
    private void orderSpeak(int speakOrder)
    {
        log("orderSpeak(" + speakOrder + ") " + session.currentArticle.segments.size());

        SpeechText cue;
        String text;

        if (engine.isReady())
        {
            if (session.position >= 0)
            {
                // the article is not available yet
                Job article = loadArticleEntry(this, session.position);
                // The list entry at that position no longer resolves, so the wait is dropped and
                // playback stops.
                if (!article.isReady())
                {
                    session.position = -1;
                    executeStop(this);
                }
                else
                {
                    // Skips a repeated broadcast while several calls wait for the same download.
                    if (session.playbackStatus.state != PlayState.STATE_DOWNLOADING)
                        setState(PlayState.STATE_DOWNLOADING);

                    Article record = new Article();
                    ReaderDatabase db = ReaderDatabase.openReadable(this);
                    if (db != null)
                    {
                        record = db.findArticleByUri(session.currentArticle.uri);
                        ReaderDatabase.release(db);
                    }

                    // The page is still not in the database, so a fetch is requested again for the
                    // entry's link.
                    if (!record.isDownloaded())
                    {
                        Navigator.startHtmlParsing(this, article.getOwner());
                    }

                    log("orderSpeak(" + speakOrder + ") wait, is downloading");
                }
            }
            else if (session.currentArticle.segments.isEmpty())
            {
                setState(PlayState.STATE_STOPPED);
            }
            else if (speakOrder >= session.currentArticle.segments.size())
            {
                setState(PlayState.STATE_STOPPED);
            }
            else
            {
                // set voice and speech rate

                Settings settings = new Settings(this);
                Region region = settings.getVoice(session.currentArticle.language);
                // An incomplete voice setting for the article language means nothing can be
                // spoken. UI listeners get the TtsLangFail broadcast, and playback stops unless it
                // has already stopped.
                if (!region.isComplete())
                {
                    log("orderSpeak(" + speakOrder +") invalid voice " + session.currentArticle.language);
                    sendBroadcast(new Intent().setAction(getPackageName() + ".TtsLangFail"));

                    if (session.playbackStatus.state != PlayState.STATE_STOPPED)
                        executeStop(this);
                }
                else if (engine.isReady() && region.getName().equals(engine.getEngineName()))
                {
                    // setLanguage is called only when language, country or variant differ from the
                    // engine's current ones; when it returns false, control goes to the
                    // voice-failure branch below.
                    if (session.currentArticle.language.equals(engine.getLanguage()) && region.getCountryCode().equals(engine.getCountry()) && region.getDescription().equals(engine.getVariant())
                            || engine.setLanguage(session.currentArticle.language, region.getCountryCode(), region.getDescription()))
                    {
                        engine.setSpeechRate(settings.getTtsSpeed(session.currentArticle.language).getScale());
                        // The index is stored before speaking, because the completion callback
                        // chains to index + 1.
                        session.playbackStatus.index = speakOrder;

                        // speak

                        boolean internetAccess;

                        // The warm-up from onInit stores index -1, so the completion of this blank
                        // utterance chains to segment 0.
                        if (speakOrder < 0)
                        {
                            // initial speak

                            log("orderSpeak(" + speakOrder + ") order initial speak");
                            engine.speak(" ");
                            setState(PlayState.STATE_INITIALIZING);
                            internetAccess = false;
                        }
                        else
                        {
                            cue = session.currentArticle.segments.get(speakOrder);

                            // Segment 0 gets a header. For example, source "News", feed "World"
                            // and first segment "Title." give "News, World. Title", after the
                            // trailing period is removed below. If the page was not downloaded, a
                            // localized error string is put in front.
                            if (speakOrder == 0)
                            {
                                // start with the source

                                text = session.currentArticle.sourceId;

                                // check whether the article page could be accessed

                                ReaderDatabase db = ReaderDatabase.openReadable(this);
                                if (db != null)
                                {
                                    Article entry = db.findArticleByUri(session.currentArticle.uri);
                                    internetAccess = entry.isDownloaded();
                                    if (internetAccess)
                                    {
                                        Feed feed = db.findFeedById(new TtsStateStore(this).getFeedId());
                                        if (feed.isValid())
                                            text += ", " + feed.getName();
                                    }
                                    ReaderDatabase.release(db);
                                }
                                else
                                {
                                    // With no database handle, the page counts as accessible, so
                                    // no error prefix is added.
                                    internetAccess = true;
                                }

                                // do not repeat source twice
                                if (!cue.text.equals(session.currentArticle.sourceId))
                                    text += ". " + cue.text;

                                if (!internetAccess)
                                    text = LocaleUtils.getStringForCountry(this, R.string.err_cannot_access_page, session.currentArticle.language) + ", " + text;
                            }
                            else
                            {
                                text = cue.text;
                                internetAccess = false;
                            }

                            // Drops one trailing period; a text that is only "." is kept as it is.
                            if (text.endsWith("."))
                            {
                                if (text.length() > 1)
                                    text = text.substring(0, text.length() - 1);
                            }

                            // Text rewrites applied only for this one source ID.
                            if (session.currentArticle.sourceId.equals("Associated Press"))
                            {
                                // spell the abbreviation letter by letter
                                text = text.replace("(AP)", "(A P)");
                                text = text.replace(" AP ", " A P ");

                                text = text.replace("___", " ");
                            }

                            // Records when this segment started to be spoken.
                            cue.timestamp = DateLabels.now();

                            // Texts of 32 characters or more are cut to their first 30 characters
                            // plus "..." in the log.
                            log("orderSpeak(" + speakOrder + ") order speak: [" + (text.length() < 32 ? text : text.substring(0, 30) + "...") + "]");
                            engine.speak(text);
                            setState(PlayState.STATE_PLAYING);

                            // Only the first segment records the article as the latest spoken one,
                            // so seeking inside it does not record it again.
                            if (speakOrder == 0)
                                new SpokenArticleStore(this).setLatestArticle(session.currentArticle.uri);
                        }

                        // update position and read state

                        boolean markReallyRead = false;

                        ReaderDatabase db = ReaderDatabase.openWritable(this);
                        if (db != null)
                        {
                            // Posts the position of the next list entry (pendingIndex + 1) to the
                            // main thread.
                            postSpeakPositionUpdate(this, session.pendingIndex + 1);

                            // Later segments check the page here, as segment 0 did above, so the
                            // last one can mark the article read.
                            if (speakOrder > 0)
                                internetAccess = db.findArticleByUri(session.currentArticle.uri).isDownloaded();

                            // internetAccess is only true when the page was found downloaded. History
                            // marking additionally needs history enabled and a non-empty article link.
                            if (internetAccess && settings.isHistoryEnabled() && !session.currentArticle.uri.isEmpty())
                            {
                                // For example, with 5 segments, WHEN_ARTICLE_OPENED marks the
                                // article read at segment 0 and WHEN_COMPLETE_ARTICLE_READ marks
                                // it at segment 4. With a single segment, both timings mark it at
                                // segment 0. The warm-up (-1) leaves internetAccess false, so it
                                // never marks.
                                if (speakOrder == 0 || speakOrder == session.currentArticle.segments.size() - 1)
                                {
                                    // article started or its last segment is spoken

                                    ReadTiming readTiming = settings.getWhenIsRead();
                                    if (speakOrder == 0 && readTiming == ReadTiming.WHEN_ARTICLE_OPENED
                                            || speakOrder == session.currentArticle.segments.size() - 1 && readTiming == ReadTiming.WHEN_COMPLETE_ARTICLE_READ)
                                        markReallyRead = true;
                                }
                            }

                            if (markReallyRead)
                                db.markReallyRead(session.currentArticle.uri);

                            ReaderDatabase.release(db);
                        }
                    }
                    else
                    {
                        log("orderSpeak(" + speakOrder +") cannot set voice '" + session.currentArticle.language + "', '" + region.getCountryCode() + "', '" + region.getDescription() + "'");
                        sendBroadcast(new Intent().setAction(getPackageName() + ".TtsLangFail"));

                        if (session.playbackStatus.state != PlayState.STATE_STOPPED)
                            executeStop(this);
                    }
                }
                else
                {
                    // The engine was created with a different voice name. It is recreated with the
                    // region's voice, and onInit starts the warm-up if segments exist.
                    engine.create(this, this, region.getName());
                    // will continue in onInit()
                }
            }
        }
    }

    /**
     * Every execute method follows the same order: write the command into the static queue, then
     * start the service. The intent carries no extras, so onStartCommand reads the command only
     * from the queue.
     */
    public static void executeStop(Context context)
    {
        log("executeStop()");

        session.queue.setCommand(TtsCommand.CMD_STOP);
        Intent svc = new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void executePlay(Context context, int articlePosition)
    {
        log("executePlay() articlePosition=" + articlePosition);

        // Speak position 0 means the article starts from its first segment.
        session.queue.setPlay(articlePosition, 0);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void executePlayAtSpeakPos(Context context, int articlePosition, int speakPosition)
    {
        log("executePlay() articlePosition=" + articlePosition + ", speakPos=" + speakPosition);

        // The speak position becomes pendingPosition in onStartCommand, so playback begins at that
        // segment.
        session.queue.setPlay(articlePosition, speakPosition);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void executePrepareLanguage(Context context, ArticleLink source)
    {
        log("executePrepareLanguage(" + source + ")");

        // Only the link is queued; onStartCommand derives the language from it and creates the
        // engine in advance.
        session.queue.setPrepareLanguage(source);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    /**
     * These read the shared session directly and need no running service instance.
     */
    public static ArticleLink getCurrentArticle() {return session.currentArticle.uri;}
    public static PlayState getState() {return session.playbackStatus.state;}
    public static int getSpeakPosition() {return session.playbackStatus.index;}

    public static void executePause(Context context)
    {
        log("executePause()");

        // onStartCommand accepts a pause even during a phone call or while TTS is disabled.
        session.queue.setCommand(TtsCommand.CMD_PAUSE);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void executeSeekTo(Context context, int speakPosition)
    {
        log("executeSeekTo() speakPos=" + speakPosition);

        // Uses the currently loaded article position, so the seek stays within the same article.
        session.queue.setPlay(session.pendingIndex, speakPosition);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }
    public static void executeSeekForward(Context context)
    {
        log("executeSeekForward()");

        // Moves by one segment, handled in the CMD_SEEK_FORWARD branch of onStartCommand.
        session.queue.setCommand(TtsCommand.CMD_SEEK_FORWARD);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void executeSeekBack(Context context)
    {
        log("executeSeekBack()");

        session.queue.setCommand(TtsCommand.CMD_SEEK_BACK);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void executeShutdown(Context context)
    {
        log("executeShutdown()");

        // Unlike stop, this also shuts down the engine, so the next play has to create it again.
        session.queue.setCommand(TtsCommand.CMD_SHUTDOWN);
        Intent svc =  new Intent(context, TtsService.class);
        context.startService(svc);
    }

    public static void enableTts()
    {
        // While ready is false, onStartCommand runs only prepare-language, stop and shutdown.
        session.ready = true;
    }

    public static void disableTts()
    {
        session.ready = false;
    }

    /** Turns a database TtsArticle into an in-memory TtsArticle,
     * requesting a download or a summary when the texts are not available yet.
     */
    private static void setArticle(Context context, int articlePosition)
    {
        // Clearing every index first means a lookup that fails or returns early leaves no article
        // selected. Each branch below then sets exactly one of pendingIndex (texts ready) or
        // position (waiting for a fetch or summary).
        session.currentArticle.reset();
        session.pendingIndex = -1;
        session.position = -1;
        session.playbackStatus.index = -1;

        ReaderDatabase db = ReaderDatabase.openReadable(context);
        if (db != null)
        {
            TtsStateStore store = new TtsStateStore(context);
            Job job = db.findTtsArticleByOrder(store.getHeadlineListType(), store.getFeedId(), articlePosition);
            if (!job.isReady())
            {
                log("setArticle(" + articlePosition + ") could not read TtsArticle from DB");
            }
            else
            {
                // do not fetch article or do summarization
                // if no TTS voice is selected for this language

                Settings settings = new Settings(context);
                SourceConfig src = Global.getSourceInfoById(job.getRetries());
                // Returns before any fetch or summary request. The current article stays empty,
                // and orderSpeak then reports the stopped state.
                if (!src.isValid() || !settings.getVoice(src.getCountry()).isComplete())
                {
                    log("setArticle(" + articlePosition + ") return directly, no TTS voice is selected for this language");
                    ReaderDatabase.release(db);
                    return;
                }

                Article article = new Article();

                // While the page is being fetched, the database is not read, and article stays a
                // fresh empty Article.
                boolean pending = HtmlParserService.isPending(job.getOwner());
                if (!pending)
                {
                    // not being fetched, read it from database

                    article = db.findArticleByUri(job.getOwner());
                }

                if (article.isDownloaded())
                {
                    if (article.hasHighlights())
                    {
                        log("setArticle(" + articlePosition + ") create texts to be spoken");
                        int priority = job.getPriority();
                        // A priority below 1 takes as many ids as there are highlights, while
                        // priority 3 takes 3 ids. The title, when it is not empty, becomes segment
                        // 0 and the selected highlights follow it.
                        List<Integer> ids = ArticleText.takeSortedIds(article, priority < 1 ? article.getHighlights().length : priority);
                        List<String> texts = new ArrayList<>();
                        if (article.getDisplayTitle().length() > 0)
                            texts.add(article.getDisplayTitle());
                        // An id outside the highlights array throws. All texts are then discarded,
                        // so the article has no segments and orderSpeak stops.
                        try
                        {
                            for (int textId : ids)
                                texts.add(article.getHighlights()[textId]);
                        }
                        catch (Exception e)
                        {
                            log("setArticle(" + articlePosition + ") exception: " + e.getMessage());
                            e.printStackTrace();
                            texts.clear();
                        }

                        session.currentArticle.setEverything(job.getOwner(), texts);
                        session.pendingIndex = articlePosition;
                    }
                    else
                    {
                        log("setArticle(" + articlePosition + ") summarize article with FriendlyReader");
                        session.currentArticle.setUri(job.getOwner());
                        session.position = articlePosition;
                        FriendlyReaderCommunicator.requestSummary(context, "TtsService setArticle(" + articlePosition + ")", job.getOwner());
                    }
                }
                else if (pending)
                {
                    log("setArticle(" + articlePosition + ") article is being fetched, wait");

                    session.currentArticle.setUri(job.getOwner());
                    session.position = articlePosition;
                    // Records the attempt time under this list position, for the 60-second rule
                    // below.
                    session.params.put(articlePosition, DateLabels.now());
                }
                else
                {
                    boolean failed = false;
                    Date record = session.params.get(articlePosition);
                    // For example, an attempt recorded 45000 ms ago, with the page now neither
                    // downloaded nor pending, counts as failed. At 61000 ms ago, a new fetch is
                    // requested instead.
                    if (record != null && DateLabels.now().getTime() - record.getTime() <= 60000)
                        failed = true;

                    if (failed)
                    {
                        log("setArticle(" + articlePosition + ") speak \"could not fetch article\"");

                        // The fallback segments are the source name and the entry label, and
                        // segment 0 gets the error prefix in orderSpeak.
                        List<String> texts = new ArrayList<>();
                        texts.add(src.getName());
                        texts.add(job.getLabel());
                        session.currentArticle.setEverything(job.getOwner(), texts);
                        session.pendingIndex = articlePosition;
                    }
                    else
                    {
                        log("setArticle(" + articlePosition + ") fetch article");

                        session.currentArticle.setUri(job.getOwner());
                        session.position = articlePosition;
                        session.params.put(articlePosition, DateLabels.now());
                        Navigator.startHtmlParsing(context, job.getOwner());
                    }
                }
            }
            ReaderDatabase.release(db);
        }
    }

    private static void postSpeakPositionUpdate(Context context, int position)
    {
        // Posting to the main looper runs the runnable on the main thread whatever thread the
        // caller is on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new FetchArticleRunnable(context, position));
    }

    static Job loadArticleEntry(Context context, int articlePosition)
    {
        // Returned unchanged when the database cannot be opened; callers check isReady.
        Job out = new Job();

        ReaderDatabase db = ReaderDatabase.openReadable(context);
        if (db != null)
        {
            TtsStateStore store = new TtsStateStore(context);
            out = db.findTtsArticleByOrder(store.getHeadlineListType(), store.getFeedId(), articlePosition);
            ReaderDatabase.release(db);
        }

        return out;
    }

    static void log(String message)
    {
        AppLog.logTts("TtsService " + message);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // A started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate()
    {
        log("onCreate()");

        super.onCreate();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running with the screen off while speech is active.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TtsService.class.getName());
        // Not reference-counted, so one release frees it however often acquire was called;
        // setState acquires it only when it is not held.
        wakeLock.setReferenceCounted(false);

        articleFetchedReceiver.register();
        articleSummarizedReceiver.register();
    }

    @Override
    public void onDestroy()
    {
        log("onDestroy()");

        articleFetchedReceiver.unregister();
        articleSummarizedReceiver.unregister();

        // Clears the article and the pending segment before setState, so the final broadcast and
        // wake lock release reflect a stopped service.
        pendingPosition = -1;
        session.currentArticle.reset();
        engine.shutdown();
        setState(PlayState.STATE_STOPPED);

        super.onDestroy();
    }

    @Override
    public void onInit(int status)
    {
        // Creating the engine ends here. With segments loaded, the warm-up utterance starts the
        // chain; without segments, nothing more happens.
        if (status == TextToSpeech.SUCCESS)
        {
            engine.markCreated(this);
            if (session.currentArticle.segments.size() > 0)
            {
                log("onInit() do initial speak");
                orderSpeak(-1);
            }
            else
            {
                log("onInit() stop, no speakers");
            }
        }
        else
        {
            log("onInit() fail, status=" + status);

            // The engine stays not ready, so the next play command creates it again.
            engine.shutdown();
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId)
    {
        // Called after each finished or interrupted utterance; this is what moves playback
        // forward.
        if (!engine.isReady())
        {
            log("onUtteranceCompleted() not initialized, stop");
        }
        else if (session.playbackStatus.state == PlayState.STATE_PAUSED || session.playbackStatus.state == PlayState.STATE_STOPPED)
        {
            // stopped by pause or stop in the middle of a sentence, nothing to speak
        }
        else
        {
            int nextAbsolutePos;

            // A queued target segment (from a play or jump command) takes priority over the next
            // one and is used only once.
            if (pendingPosition >= 0 && pendingPosition < session.currentArticle.segments.size())
            {
                orderSpeak(pendingPosition);
                pendingPosition = -1;
            }
            else
            {
                pendingPosition = -1;
                // For example, with index 2 of a 5-segment article, segment 3 is spoken next.
                // After index 4, the next value is 5, which is past the end, so the next article
                // is tried.
                nextAbsolutePos = session.playbackStatus.index + 1;
                if (nextAbsolutePos >= 0 && nextAbsolutePos < session.currentArticle.segments.size())
                    orderSpeak(nextAbsolutePos);
                else
                {
                    // Article was complete, continue with the waiting or the next article

                    if (nextAbsolutePos >= session.currentArticle.segments.size() || session.position >= 0)
                    {
                        int relativePos;

                        // Prefers the waiting article; otherwise it takes the list entry after the
                        // current one.
                        if (session.position >= 0)
                            relativePos = session.position;
                        else
                            relativePos = session.pendingIndex + 1;

                        Job article = loadArticleEntry(this, relativePos);
                        if (article.isReady())
                        {
                            // setArticle runs only when that position is not already loaded, so
                            // the built segments are not rebuilt.
                            if (session.pendingIndex != relativePos)
                                setArticle(this, relativePos);

                            // If setArticle only started a fetch, position is now set, and
                            // orderSpeak switches to the downloading state instead of speaking.
                            orderSpeak(0);
                            return;
                        }
                    }

                    // There is no next list entry, so playback ends.
                    session.playbackStatus.reset();
                    setState(PlayState.STATE_STOPPED);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent data, int flags, int startId)
    {
        int result = START_NOT_STICKY;

        // With no command in the queue, nothing runs and the service is not sticky.
        if (!session.queue.hasCommand())
        {
            log("onStartCommand() ttsCommand " + session.queue.getCommand() + " return, no valid command");
        }
        else
        {
            TtsCommand requested = session.queue.getCommand();

            // During a call, only pause, stop and shutdown pass. While TTS is disabled, only
            // prepare-language, stop and shutdown pass. A rejected command stays in the queue,
            // because clear is reached only after a command runs.
            if (AudioState.isInCall(this) && requested != TtsCommand.CMD_PAUSE && requested != TtsCommand.CMD_STOP && requested != TtsCommand.CMD_SHUTDOWN)
            {
                log("onStartCommand() ttsCommand " + session.queue.getCommand() + " return, is active phone call");
            }
            else if (!session.ready && requested != TtsCommand.CMD_PREPARE_LANGUAGE && requested != TtsCommand.CMD_STOP && requested != TtsCommand.CMD_SHUTDOWN)
            {
                log("onStartCommand() ttsCommand " + session.queue.getCommand() + " return, TTS is disabled");
            }
            else
            {
                // Time left in the one-second window after the last command. For example, last
                // command at 5000 ms and now 5300 ms give 700, so when the last command was not a
                // stop this one is posted again after 710 ms and stays queued until then.
                long msmax = lastCommandTime.getTime() + 1000 - DateLabels.nowMillis();

                if (msmax > 0 && command != TtsCommand.CMD_STOP)
                {
                    // run after the previous command
                    log("onStartCommand() ttsCommand " + session.queue.getCommand() + ", re-send command");
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new TtsServiceStarter(this), msmax + 10);
                }
                else
                {
                    // Playback commands keep the service sticky, and the other branches set
                    // START_NOT_STICKY.
                    int sticky = START_STICKY;

                    command = session.queue.getCommand();
                    lastCommandTime = DateLabels.now();
                    // Play-type commands carry the segment to start from, and the stop and
                    // shutdown branches clear it again.
                    pendingPosition = session.queue.getSpeakPosition();

                    log("onStartCommand() BEGIN ttsCommand=" + session.queue.getCommand());

                    if (session.queue.getCommand() == TtsCommand.CMD_PREPARE_LANGUAGE)
                    {
                        SourceConfig info = Global.getSourceInfoByLink(session.queue.getLink());
                        session.currentArticle.setLanguage(info);
                        // Clearing pendingIndex makes the next play count as an article change, so
                        // it starts fresh instead of resuming.
                        session.pendingIndex = -1;

                        String voice = new Settings(this).getVoice(session.currentArticle.language).getName();
                        engine.create(this, this, voice);
                        sticky = START_NOT_STICKY;
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_PLAY)
                    {
                        // Computed before setArticle, because setArticle overwrites pendingIndex.
                        boolean articleChanged = session.pendingIndex != session.queue.getArticlePosition();

                        setArticle(this, session.queue.getArticlePosition());

                        String engVal = new Settings(this).getVoice(session.currentArticle.language).getName();

                        // An engine with another voice, or an empty voice name, is shut down so
                        // that it is recreated below.
                        if (engVal.isEmpty() || !engVal.equals(engine.getEngineName()))
                        {
                            log("onStartCommand() shutdown TTS engine");
                            engine.shutdown();
                        }

                        if (!engine.isReady())
                        {
                            log("onStartCommand() startup the TTS engine and wait for onInit()");
                            engine.create(this, this, engVal);
                        }
                        else if (session.playbackStatus.state == PlayState.STATE_INITIALIZING)
                        {
                            log("onStartCommand() STATE_INITIALIZING wait, let onUtteranceCompleted speak");
                        }
                        else if (session.playbackStatus.state == PlayState.STATE_PLAYING)
                        {
                            // The pendingPosition read from the queue is the segment the
                            // completion callback picks up after this stop.
                            log("onStartCommand() STATE_PLAYING stop TTS, let onUtteranceCompleted speak");
                            engine.stop();
                        }
                        else if (pendingPosition >= 0)
                        {
                            // Reached only when idle, so the chosen segment is spoken at once.
                            orderSpeak(pendingPosition);
                            pendingPosition = -1;
                        }
                        else if (session.playbackStatus.index >= 0 && !articleChanged)
                        {
                            // The same article is resumed at the segment that was last spoken.
                            orderSpeak(session.playbackStatus.index);
                        }
                        else
                        {
                            orderSpeak(0);
                        }
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_PAUSE)
                    {
                        // The state is set before stopping, so the completion callback sees a
                        // paused state and does not move on to another segment.
                        session.playbackStatus.state = PlayState.STATE_PAUSED;
                        engine.stop();
                        setState(PlayState.STATE_PAUSED);
                        sticky = START_NOT_STICKY;
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_STOP)
                    {
                        session.playbackStatus.reset();
                        engine.stop();
                        pendingPosition = -1;
                        session.position = -1;
                        session.currentArticle.reset();
                        setState(PlayState.STATE_STOPPED);
                        sticky = START_NOT_STICKY;
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_SEEK_BACK)
                    {
                        if (session.currentArticle.segments.size() < 1)
                        {
                            // nothing to play

                            setState(PlayState.STATE_STOPPED);
                        }
                        else if (session.playbackStatus.index >= 0)
                        {
                            if (session.playbackStatus.state == PlayState.STATE_PLAYING)
                            {
                                // During playback, index moves back two because the completion
                                // callback adds one. From index 3, segment 2 is spoken; from index
                                // 0, -2 is clamped to -1 and segment 0 starts again.
                                session.playbackStatus.index -= 2;
                                if (session.playbackStatus.index < -1)
                                    session.playbackStatus.index = -1;

                                engine.stop();
                                // this will order speak for real after stop
                            }
                            else
                            {
                                // speak the previous segment

                                session.playbackStatus.index -= 1;
                                if (session.playbackStatus.index < 0)
                                    session.playbackStatus.index = 0;

                                orderSpeak(session.playbackStatus.index);
                            }
                        }
                        else
                        {
                            orderSpeak(0);
                        }
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_SEEK_FORWARD)
                    {
                        if (session.currentArticle.segments.size() < 1)
                        {
                            // nothing to play

                            setState(PlayState.STATE_STOPPED);
                        }
                        else
                        {
                            // For example, with 5 segments, index 4 becomes 3. The callback's +1,
                            // or the +1 below, then gives segment 4 again, so forward never goes
                            // past the end.
                            if (session.playbackStatus.index == session.currentArticle.segments.size() - 1)
                            {
                                // stay on the last segment

                                session.playbackStatus.index -= 1;
                            }

                            if (session.playbackStatus.state == PlayState.STATE_PLAYING)
                            {
                                engine.stop();
                                // this will order speak for real after stop
                            }
                            else
                            {
                                // Bounds check for the idle path, where this method does the +1
                                // itself.
                                if (session.playbackStatus.index + 1 < session.currentArticle.segments.size())
                                    session.playbackStatus.index += 1;

                                orderSpeak(session.playbackStatus.index);
                            }
                        }
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_JUMP_PREVIOUS || session.queue.getCommand() == TtsCommand.CMD_JUMP_NEXT)
                    {
                        int newPos;

                        // Moves to the next or previous list entry relative to the loaded article,
                        // and does nothing if that entry does not resolve.
                        if (session.queue.getCommand() == TtsCommand.CMD_JUMP_PREVIOUS)
                            newPos = session.pendingIndex - 1;
                        else
                            newPos = session.pendingIndex + 1;

                        if (!loadArticleEntry(this, newPos).isReady())
                        {
                            log("onStartCommand() cannot jump to previous/next");
                            sticky = START_NOT_STICKY;
                        }
                        else
                        {
                            setArticle(this, newPos);

                            log("onStartCommand() ttsState=" + session.playbackStatus.state);

                            // setArticle has already reset index to -1. pendingPosition 0 makes
                            // the next completion start the new article at segment 0.
                            switch (session.playbackStatus.state)
                            {
                                case STATE_PLAYING:
                                    log("onStartCommand() stop TTS, let onUtteranceCompleted speak");

                                    pendingPosition = 0;
                                    engine.stop();
                                    //this will order speak for real after utterance
                                    break;

                                case STATE_INITIALIZING:
                                    log("onStartCommand() wait, let onUtteranceCompleted speak");
                                    pendingPosition = 0;
                                    break;

                                case STATE_PAUSED:
                                // No utterance is in progress to trigger the callback, so the
                                // first segment is ordered directly.
                                case STATE_STOPPED:
                                    log("onStartCommand() order speak articlePosition " + newPos);
                                    orderSpeak(0);
                                    break;

                                case STATE_DOWNLOADING:
                                    log("onStartCommand() wait for download");
                                    pendingPosition = 0;
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                    else if (session.queue.getCommand() == TtsCommand.CMD_SHUTDOWN)
                    {
                        session.playbackStatus.reset();
                        // Unlike stop, this shuts down the engine instead of only stopping speech.
                        engine.shutdown();
                        pendingPosition = -1;
                        session.currentArticle.reset();
                        setState(PlayState.STATE_STOPPED);
                        sticky = START_NOT_STICKY;
                    }
                    else
                    {
                        // Any other command is ignored apart from clearing the queue.
                        sticky = START_NOT_STICKY;
                    }

                    // The queue is cleared only after a command has run; deferred and rejected
                    // commands stay queued.
                    session.queue.clear();

                    log("onStartCommand() END");

                    result = sticky;
                }
            }
        }

        return result;
    }

    /**
     * Every state change goes through here. It stores the state, updates the UndoBar.ttsActive
     * static flag, broadcasts TtsStateChanged, and acquires or releases the wake lock.
     */
    private void setState(PlayState newState)
    {
        boolean cond;

        log("moveStateSendBroadcast() old state=" + session.playbackStatus.state + ", new state=" + newState);

        session.playbackStatus.state = newState;
        com.prirelia.widget.UndoBar.ttsActive = newState != PlayState.STATE_STOPPED;

        Intent intent = new Intent();
        String packageName = getPackageName();
        intent.setAction(packageName + ".TtsStateChanged");

        // Reports the loaded article, or else the one waiting for texts. If neither is set, -1 is
        // looked up, and the link extra is added only when that lookup returns a ready entry.
        int articlePos = -1;
        if (session.pendingIndex >= 0)
            articlePos = session.pendingIndex;
        else if (session.position >= 0)
            articlePos = session.position;

        Job job = loadArticleEntry(this, articlePos);
        if (job.isReady())
            intent.putExtra(packageName + ".ArticleUri", job.getOwner().toString());

        sendBroadcast(intent);

        // The wake lock is held for initializing, downloading, summarizing and playing, and
        // released for every other state.
        switch (newState)
        {
            case STATE_INITIALIZING:
            case STATE_DOWNLOADING:
            case STATE_SUMMARIZING:
            case STATE_PLAYING:
                cond = true;
                break;

            default:
                cond = false;
        }

        if (cond && !wakeLock.isHeld())
            wakeLock.acquire();
        else if (!cond && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        log("onTaskRemoved()");

        // Stops the service when its task is removed, and cleanup then happens in onDestroy.
        stopSelf();
    }

    /**
     * Resumes the article that is waiting at session.position once its page is fetched or
     * summarized. A link that is not the waiting one is ignored.
     */
    void articleFetchedOrSummarized(Context context, boolean summarized, ArticleLink link)
    {
        log("articleFetchedOrSummarized() BEGIN " + link);

        ReaderDatabase db = ReaderDatabase.openReadable(context);
        if (db != null)
        {
            TtsStateStore store;
            Job hit;
            Job current;

            store = new TtsStateStore(context);

            hit = db.findTtsArticle(store.getHeadlineListType(), store.getFeedId(), link);
            current = db.findTtsArticleByOrder(store.getHeadlineListType(), store.getFeedId(), session.position);

            // Acts only when the link resolves to a list entry and the entry at the waiting
            // position has that same link.
            if (!hit.isReady() || !current.isReady() || !current.getOwner().equals(link))
            {
                log("articleFetchedOrSummarized() do nothing");
            }
            else
            {
                Article record = db.findArticleByUri(hit.getOwner());
                if (!record.isDownloaded())
                {
                    log("articleFetchedOrSummarized() article not valid");
                }
                else
                {
                    // The page is downloaded but has no highlights yet. A summary is requested and
                    // position is kept, so the next notification returns here.
                    if (!record.hasHighlights())
                    {
                        log("articleFetchedOrSummarized() article not summarized yet, let FriendlyReader summarize it");

                        session.currentArticle.setUri(hit.getOwner());
                        FriendlyReaderCommunicator.requestSummary(context, "TtsService articleFetchedOrSummarized()", hit.getOwner());
                    }
                    else
                    {
                        // The wait is over, so position is cleared and its value becomes the
                        // loaded article position.
                        int oldPos = session.position;
                        session.position = -1;

                        {
                            List<String> texts = new ArrayList<>();

                            int priority = hit.getPriority();
                            // Same segment selection as in setArticle: priority below 1 takes all
                            // highlights, and a bad id empties the list.
                            List<Integer> ids = ArticleText.takeSortedIds(record, priority < 1 ? record.getHighlights().length : priority);
                            if (record.getDisplayTitle().length() > 0)
                                texts.add(record.getDisplayTitle());

                            try
                            {
                                for (int id: ids)
                                    texts.add(record.getHighlights()[id]);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                texts.clear();
                            }

                            session.currentArticle.setEverything(hit.getOwner(), texts);
                            session.pendingIndex = oldPos;
                        }

                        log("articleFetchedOrSummarized() play position " + oldPos);
                        // Plays from segment 0 through the usual command path. Because
                        // pendingIndex already equals oldPos, onStartCommand does not treat it as
                        // an article change.
                        executePlay(context, oldPos);
                    }
                }
            }

            ReaderDatabase.release(db);
        }

        log("articleFetchedOrSummarized() END " + link);
    }
}
