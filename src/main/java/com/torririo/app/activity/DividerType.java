/*
 * Says where a row draws a divider line: above it, below it or nowhere.
 */
package com.torririo.app.activity;

enum DividerType {
  TOP_DIVIDER, BOTTOM_DIVIDER, NO_DIVIDER,
}
