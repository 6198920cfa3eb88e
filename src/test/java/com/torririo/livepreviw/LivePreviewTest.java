/*
 * Runs the live preview screen under Robolectric against a local GeneratorServer that serves a
 * per-test copy of the preview-projects resources. setUp copies that tree, starts the server,
 * points ApiConfig.generatorBaseUrl at it, clears PreviewManager's singleton by reflection and
 * sets the live_preview_sdk_enable meta-data flag; tearDown stops the server. Each test starts
 * PreviewAppScreen with an app_preview_id extra and then polls through waitFor, which idles the
 * main looper between checks because the downloads finish on another thread. The assertions check
 * what the screens show and also which request paths the server recorded, and in what order.
 */
package com.torririo.livepreviw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renmetra.fragments.PreviewAppScreen;
import com.teldavo.R;
import com.torririo.livepreviw.stub.GeneratorServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Live preview against the generator stand-in: the started activity downloads the sample project
 * (src/test/resources/preview-projects) and shows its screens with their downloaded configs, the
 * floating head's refresh downloads that screen again and shows its changed config, and a failed
 * download ends in the alert.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {

	/**
	 * PROJECT is a folder name in the served tree, and START_SCREEN is both that project's
	 * per-screen folder and the layout-name argument the tests use to find its fragment.
	 */
	private static final String PROJECT = "sample_preview";
	private static final String START_SCREEN = "preview_home";
	/** Id of the container that HBBaseActivity puts its first screen in. */
	private static final int CONTENT_CONTAINER = 7777;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File projects;
	private GeneratorServer server;

	@Before
	public void setUp() throws Exception {
		projects = temp.newFolder("projects");
		// The tree is copied into the test's own temporary folder, so the refresh test can rewrite
		// a served config without touching the classpath resources or the other tests.
		copyTree(new File(getClass().getClassLoader().getResource("preview-projects").toURI()), projects);
		server = new GeneratorServer(projects, 0);
		server.start();
		ApiConfig.generatorBaseUrl = server.getBaseUrl();

		// A new PreviewManager for each test, bound to this test's activity and storage.
		Field instance = PreviewManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The first argument is the receiver, which is ignored for a static field.
		instance.set(null, null);

		// The manifest meta-data that turns live preview on.
		Application app = RuntimeEnvironment.getApplication();
		// The package info is changed in place, so the app sees the flag when it reads its
		// meta-data; metaData is null when the manifest declares none, hence the new Bundle.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		Bundle metaData = info.applicationInfo.metaData != null ? info.applicationInfo.metaData : new Bundle();
		metaData.putBoolean("live_preview_sdk_enable", true);
		info.applicationInfo.metaData = metaData;
	}

	@After
	public void tearDown() {
		// server is still null when setUp failed before creating it.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void startedActivityDownloadsTheProjectAndShowsItsStartScreen() throws Exception {
		final FragmentActivity activity = start(PROJECT);

		// The fragment counts only once it has a view and its layout-name is preview_home;
		// returning null keeps waitFor polling.
		Fragment screen = waitFor("the start screen", new Callable<Fragment>() {
			public Fragment call() {
				Fragment fragment = activity.getSupportFragmentManager().findFragmentById(CONTENT_CONTAINER);
				return fragment != null && fragment.getView() != null && START_SCREEN.equals(layoutName(fragment)) ? fragment : null;
			}
		});

		// The recorded path doubles as the failure message, so a wrong first request is shown as
		// it was.
		assertTrue(server.getRequests().get(0), server.getRequests().get(0).startsWith("generate_all_screen_bundle/" + PROJECT + "/AD"));
		// Downloaded files land under previewRoot()/sample_preview: settings_app holds the app
		// config, and each screen has its own folder.
		File project = new File(previewRoot(), PROJECT);
		assertTrue(new File(project, "settings_app/assets/config/AppConfig.json").isFile());
		assertTrue(new File(project, START_SCREEN + "/PreviewApp-debug.apk").isFile());
		assertEquals("Downloaded home", text(screen.getView(), R.id.preview_home_title));

		// The second screen of the project shows its downloaded config, not the bundled about.json.
		screen.getView().findViewById(R.id.btn_preview_about).performClick();
		assertEquals("Downloaded about", waitFor("the about screen", new Callable<String>() {
			public String call() {
				TextView about = activity.findViewById(R.id.lbl_about);
				return about != null ? String.valueOf(about.getText()) : null;
			}
		}));
	}

	@Test
	public void floatingHeadRefreshDownloadsTheScreenAgain() throws Exception {
		final FragmentActivity activity = start(PROJECT);
		// The first fragment is kept so the refreshed one can be told apart from it by identity.
		final Fragment first = waitFor("the start screen", new Callable<Fragment>() {
			public Fragment call() {
				Fragment fragment = activity.getSupportFragmentManager().findFragmentById(CONTENT_CONTAINER);
				return fragment != null && fragment.getView() != null ? fragment : null;
			}
		});
		// The generator now has a changed start screen.
		Path config = new File(projects, PROJECT + "/" + START_SCREEN + "/PreviewApp-debug.apk/assets/config/" + START_SCREEN + ".json").toPath();
		// Only a second download of this screen can turn the title "Downloaded home" into
		// "Refreshed home".
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("Downloaded", "Refreshed").getBytes(StandardCharsets.UTF_8));

		// Click on the floating head, then Refresh in the preview popup.
		HBFloatingHead head = Robolectric.buildService(HBFloatingHead.class).create().get();
		head.headView.performClick();
		idle();
		// idle() runs the work the head's click posted, so the popup is the latest dialog by now.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.txt_refresh).performClick();

		Fragment refreshed = waitFor("the refreshed screen", new Callable<Fragment>() {
			public Fragment call() {
				for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
					// A refreshed screen is a fragment other than the first, with a view,
					// refershContainer set to true in its arguments, and the start screen's
					// layout-name.
					if (fragment != first && fragment.getView() != null && fragment.getArguments() != null
							&& fragment.getArguments().getBoolean("refershContainer") && START_SCREEN.equals(layoutName(fragment))) {
						return fragment;
					}
				}
				return null;
			}
		});
		assertEquals("Refreshed home", text(refreshed.getView(), R.id.preview_home_title));
		// Exactly two requests: the whole-project bundle, then the single-screen bundle for the
		// refresh.
		assertEquals(2, server.getRequests().size());
		assertTrue(server.getRequests().get(1), server.getRequests().get(1)
				.startsWith("generate_screen_bundle/" + PROJECT + "/" + START_SCREEN + "/AD"));
	}

	@Test
	public void failedDownloadShowsTheAlert() throws Exception {
		// No folder of this name exists in the copied tree, and the alert is expected to say "404
		// : Not Found".
		final FragmentActivity activity = start("missing_project");

		AlertDialog alert = waitFor("the alert", new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The "Oops" title check keeps an unrelated alert from ending the wait.
				return dialog != null && dialog.isShowing() && "Oops".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
			}
		});
		assertEquals("404 : Not Found", String.valueOf(shadowOf(alert).getMessage()));

		// A failed project download closes the preview when the alert is confirmed.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	private FragmentActivity start(String previewId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewAppScreen.class);
		intent.putExtra("app_preview_id", previewId);
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(PreviewAppScreen.class, intent).setup().get();
	}

	private static String layoutName(Fragment fragment) {
		return fragment.getArguments() != null ? fragment.getArguments().getString("layout-name") : null;
	}

	/** Where PreviewManager keeps the downloaded projects. */
	private static File previewRoot() {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + RuntimeEnvironment.getApplication().getPackageName());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until what returns a value; the download itself runs on its own thread. */
	private static <T> T waitFor(String what, Callable<T> condition) throws Exception {
		// The deadline is 15 s; with 20 ms sleeps that is at most about 750 polls. Idling before
		// each check lets callbacks posted from the download thread run first.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			T value = condition.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
		// fail throws AssertionError, so this return is only there because fail is declared void.
		return null;
	}

	private static String text(View root, int id) {
		// A missing id makes findViewById return null, and getText then throws
		// NullPointerException.
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	private static void copyTree(File from, File to) throws IOException {
		Path source = from.toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			// Files.walk yields each directory before its contents, so createDirectories always
			// runs before the files inside it are copied. The root itself relativizes to an empty
			// path and maps onto the existing target folder.
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.toPath().resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					// Without copy options this throws if the target exists, which cannot happen
					// in a fresh temporary folder.
					Files.copy(path, target);
				}
			}
		}
	}
}
