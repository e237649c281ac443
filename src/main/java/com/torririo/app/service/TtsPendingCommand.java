/*
 * Holds at most one pending TTS command with its link and positions. Each setter overwrites
 * whatever is pending unless a stop or shutdown is waiting. running tells whether anything is
 * pending, and clear restores every field to its idle default.
 */
package com.torririo.app.service;

import com.torririo.app.util.ArticleLink;

class TtsPendingCommand {

    private boolean running = false;
    private TtsCommand command = TtsCommand.CMD_STOP;
    private ArticleLink uri = new ArticleLink();
    /**
     * -1 means no position; only setPlay stores real indexes.
     */
    private int articlePosition = -1;
    private int speakPosition = -1;

    // A pending stop or shutdown is only replaced by another stop or shutdown.
    private boolean canAccept(TtsCommand cmd) {
        // Example: with CMD_STOP pending, setPlay is ignored but setCommand(CMD_SHUTDOWN) replaces
        // it; with nothing pending, any command is accepted.
        return !running
                || (cmd == TtsCommand.CMD_STOP) || (cmd == TtsCommand.CMD_SHUTDOWN)
                || (((command != TtsCommand.CMD_STOP) && (command != TtsCommand.CMD_SHUTDOWN)));
    }

    public void clear() {
        running = false;
        command = TtsCommand.CMD_STOP;
        uri = new ArticleLink();
        articlePosition = -1;
        speakPosition = -1;
    }

    /**
     * Play stores the article and paragraph indexes in articlePosition and speakPosition and clears the uri.
     */
    public void setPlay(int artIdx, int parIdx) {
        if (canAccept(TtsCommand.CMD_PLAY)) {
            command = TtsCommand.CMD_PLAY;
            uri = new ArticleLink();
            articlePosition = artIdx;
            speakPosition = parIdx;
            running = true;
        }
    }

    public void setPrepareLanguage(ArticleLink uri) {
        if (canAccept(TtsCommand.CMD_PREPARE_LANGUAGE)) {
            command = TtsCommand.CMD_PREPARE_LANGUAGE;
            // Stores the caller's link object as given, while the other setters each install a new
            // empty ArticleLink.
            this.uri = uri;
            articlePosition = -1;
            speakPosition = -1;
            running = true;
        }
    }

    public void setCommand(TtsCommand cmd) {
        if (canAccept(cmd)) {
            command = cmd;
            uri = new ArticleLink();
            articlePosition = -1;
            speakPosition = -1;
            running = true;
        }
    }

    public boolean hasCommand() {
        return running;
    }

    public TtsCommand getCommand() {
        return command;
    }

    public ArticleLink getLink() {
        return uri;
    }

    public int getArticlePosition() {
        return articlePosition;
    }

    public int getSpeakPosition() {
        return speakPosition;
    }

}
