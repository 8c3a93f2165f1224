/*
 * Runs the app from the launcher and prints the screen it settles on: the activity's class name,
 * then each visible text view that has an id, with its resource name and text. print walks the
 * view tree depth first and skips a whole subtree as soon as its root is not visible.
 */
package es.syterel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.syterel.activities.WelcomeActivity;

import org.junit.Test;

/**
 * The start command: WelcomeActivity as the launcher starts it, with the server stand-in running;
 * prints the screen it reaches.
 */
public class StartApp extends AndroidParts {

	@Test
	public void start() throws Exception {
		launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// Stops either when another activity is in front or when the welcome screen itself is
		// closing.
		runUntil(() -> !(activity instanceof WelcomeActivity) || activity.isFinishing());
		StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
		print(activity.getWindow().getDecorView(), screen);
		System.out.println(screen);
	}

	static void print(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Views without an id are left out, since getResourceEntryName needs a real resource id.
		if (view instanceof TextView && view.getId() != View.NO_ID)
			screen.append("  ").append(view.getResources().getResourceEntryName(view.getId())).append(": ")
					.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), screen);
	}
}
