/*
 * Actions a link click can resolve to, from nothing up to app, browser or mail.
 */
package com.torririo.app.activity;

enum LinkAction {
    NONE,
    THIS_TRY_AGAIN,
    THIS_TRY_BROWSER,
    OPEN_IN_APP,
    OPEN_IN_BROWSER,
    OPEN_IN_MAIL
}
