package com.torririo.app.model;

// Which of the user's own lists an article may belong in.
//   STAR       - starred articles.
//   HISTORY    - articles read or opened.
public enum ListKind {
    /**
     * matchesFilter returns false for any kind without a case.
     */
    STAR,
    HISTORY
}
