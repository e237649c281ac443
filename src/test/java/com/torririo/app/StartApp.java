/*
 * Runs as a JUnit test or as a program; main runs this one test and exits with 0 on success and 1
 * otherwise. The test resolves the launcher activity through the package manager and sets it up
 * under Robolectric. It then takes the first activity that launcher started, sets that one up with
 * the same intent, and prints its title and the visible text of its view tree, one indented line
 * per view.
 */
package com.torririo.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torririo.app.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app under Robolectric from the manifest's launcher intent and prints the start page. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(FirstActivity.class, launcherIntent()).setup().get();
		// The page printed is the activity the launcher started during setup, not the launcher
		// itself.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// The class is loaded by name from the started intent's component and set up with that
		// intent, so it sees the same extras it would get in the app.
		ActivityController<?> main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		Activity page = main.get();
		StringBuilder out = new StringBuilder("Start page: " + page.getTitle() + "\n");
		print(page.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	static Intent launcherIntent() {
		// setPackage limits resolution to this app's own launcher activities; the resolved
		// activity's names are then set on the intent.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.torririo.app");
		android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	private static void print(View view, StringBuilder out) {
		// A hidden or gone view ends the walk, so nothing inside it is printed either.
		if (view.getVisibility() != View.VISIBLE) return;
		// A TextView with text prints that text; any other view, or an empty TextView, prints its
		// content description in brackets if it has one.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		} else if (view.getContentDescription() != null) {
			out.append("  [").append(view.getContentDescription()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
		}
	}
}
