/*
 * Package-private marker interface that declares no methods.
 */
package com.torririo.app.activity2;

interface ScrollStateListener {
}
