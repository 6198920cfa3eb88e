/*
 * Launches PreviewAppScreen and walks through its start screen with one test, start, which makes
 * no assertions and fails only if a step throws. Results go to standard output and to PNG files.
 * click finds a view by its id name, clicks it and lets the main looper run for a second.
 * printTree lists the app's controls with indentation, and save draws the window into a bitmap
 * file.
 */
package com.renmetra.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmetra.lib.slidingmenu.SlidingFragmentActivity;
import com.renmetra.lib.slidingmenu.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start under Robolectric: launches PreviewAppScreen with the bundled app
 * (src/main/assets), prints the control tree of the screen it shows, opens and closes the left and
 * the right side menu with the start screen's buttons, and saves screenshots to target/screenshots.
 * Run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup takes the activity through create, start and resume.
		SlidingFragmentActivity activity = Robolectric.buildActivity(PreviewAppScreen.class).setup().get();
		// The splash screen shows for a second before the tab bar with the start screen.
		idle(3);
		View content = activity.findViewById(7777);
		System.out.println("== Start screen (title \"" + activity.getTitle() + "\")");
		printTree(content, "");
		save(activity, "start-screen.png");

		SlidingMenu menu = activity.getSlidingMenu();
		click(activity, "btn_menu");
		System.out.println("== After clicking btn_menu: left side menu showing = " + menu.isMenuShowing());
		// printTree returns at once on null, so an id that is not found prints nothing.
		printTree(activity.findViewById(132), "");
		save(activity, "side-menu.png");
		click(activity, "btn_menu_close");
		System.out.println("== After clicking btn_menu_close: side menu showing = " + menu.isMenuShowing());

		click(activity, "btn_right_menu");
		System.out.println("== After clicking btn_right_menu: right side menu showing = " + menu.isSecondaryMenuShowing());
		printTree(activity.findViewById(131), "");
		save(activity, "right-menu.png");
		click(activity, "btn_right_menu_close");
		// Prints isMenuShowing after the right menu was closed.
		System.out.println("== After clicking btn_right_menu_close: side menu showing = " + menu.isMenuShowing());
	}

	private static void idle(int seconds) {
		// idleFor moves the looper clock forward and runs the delayed tasks due by then; idle then
		// runs anything they posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(SlidingFragmentActivity activity, String idName) {
		// The id is looked up by name at run time through the app's resources.
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		activity.findViewById(id).performClick();
		// Gives the click's posted and delayed work a second to run.
		idle(1);
	}

	/** Prints each control (a view of the app's uicontrols) with its id name and text. */
	static void printTree(View view, String indent) {
		if (view == null) {
			return;
		}
		String next = indent;
		// Only controls are printed; other views are still walked, at the same indent, so layout
		// containers add no depth.
		if (view.getClass().getName().startsWith("com.renmetra.lib.uicontrols.")) {
			StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
			if (view.getId() > 0) {
				try {
					// An id that is not a resource makes getResourceEntryName throw, and the bare
					// number is printed instead.
					line.append(" ").append(view.getResources().getResourceEntryName(view.getId()));
				} catch (Exception e) {
					line.append(" #").append(view.getId());
				}
			}
			if (view instanceof TextView) {
				line.append(" \"").append(((TextView) view).getText()).append("\"");
			}
			if (view.getVisibility() != View.VISIBLE) {
				line.append(" (hidden)");
			}
			System.out.println(line);
			next = indent + "  ";
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTree(group.getChildAt(i), next);
			}
		}
	}

	private static void save(SlidingFragmentActivity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Before layout the window has no size, and a bitmap cannot be created with a width or
		// height of 0.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			System.out.println("(no screenshot: the window has no size)");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory the tests run in; mkdirs leaves
		// an existing folder as it is.
		File dir = new File("target/screenshots");
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
