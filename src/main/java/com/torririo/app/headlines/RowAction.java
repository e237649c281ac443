package com.torririo.app.headlines;

/**
 * 헤드라인 리스트 행의 액션
 */
public enum RowAction {
    /**
     * Action carried by an info row; NONE means none.
     */
    NONE,
    TRY_AGAIN,
    OPEN_IN_BROWSER
}
