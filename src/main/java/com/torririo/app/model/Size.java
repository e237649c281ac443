package com.torririo.app.model;

// A segment's size tag.
public enum Size {
    /**
     * Written as S, M and L; unknown tags decode as MEDIUM.
     */
    SMALL, MEDIUM, LARGE
}
