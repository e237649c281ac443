/*
 * Final class that declares no members and carries no values.
 */
package com.torririo.app;

public final class AppConstants {
}
