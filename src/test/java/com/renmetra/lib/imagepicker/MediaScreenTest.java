/*
 * Drives the media screen and the gallery, camera, crop and video player activities it opens.
 * Robolectric only records the activities the screen starts, so each test takes the recorded
 * intent, builds that activity from it, gives it its own result, and then hands its result code
 * and intent back to the screen with the original request intent. Photos are real PNG files in a
 * temporary folder, registered in FakeMediaProvider, and are checked by the width-to-height ratio
 * of the drawable shown. awaitUi and awaitStarted run the main looper until the background work
 * has finished.
 */
package com.renmetra.lib.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.renmetra.crop.lib.CropImageActivity;
import com.renmetra.fragments.HBVideoPlayerActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.uicontrols.HBPhotoGallery;
import com.renmetra.testing.AppRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The media screen (dv_media): a photo from the gallery or the camera (cropped, as the config asks)
 * comes back into the screen, the photo gallery shows the phone's photos, and a YouTube video
 * opens the full screen player, whose stand-in reports that the player service is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreenTest {

	/**
	 * TemporaryFolder deletes the image files after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FakeMediaProvider media;

	@Before
	public void phoneHasAMediaStore() {
		media = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void aPhotoPickedFromTheGalleryIsShown() throws Exception {
		// 80 by 40 pixels, so the photo shown must keep a ratio of 80 / 40 = 2.0.
		Uri photo = media.addImage(image("beach.png", 80, 40));
		AppRunner app = AppRunner.start().showScreen("dv_media");
		app.click("btn_dv_from_gallery");

		ShadowActivity.IntentForResult toGallery = shadowOf(app.activity()).getNextStartedActivityForResult();
		// setup() runs the gallery activity through create, start and resume, and the gallery
		// starts its own pick request during these steps.
		HBGalleryActivity gallery = Robolectric.buildActivity(HBGalleryActivity.class, toGallery.intent).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		// On a RESULT_OK pick, the gallery finishes with its own result, which is read back below.
		assertTrue(gallery.isFinishing());

		// The gallery's result code and intent go back to the screen under the request that opened
		// the gallery.
		shadowOf(app.activity()).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(),
				shadowOf(gallery).getResultIntent());
		awaitUi(() -> "Photo picked".equals(app.<TextView>view("lbl_dv_media_status").getText().toString()));
		ImageView shown = app.view("img_dv_photo");
		awaitUi(() -> shown.getDrawable() != null);
		// The image may be scaled, but 2.0 within 0.01 proves that its proportions were kept.
		assertEquals(2.0, ratio(shown.getDrawable()), 0.01);
	}

	@Test
	public void aPhotoTakenWithTheCameraIsCroppedAndShown() throws Exception {
		// Registers a camera activity for the image-capture intent with the package manager, so a
		// lookup of image-capture handlers finds one.
		ResolveInfo cameraApp = new ResolveInfo();
		cameraApp.activityInfo = new ActivityInfo();
		cameraApp.activityInfo.packageName = "com.example.camera";
		cameraApp.activityInfo.name = "com.example.camera.Capture";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
		AppRunner app = AppRunner.start().showScreen("dv_media");
		app.click("btn_dv_from_camera");

		ShadowActivity.IntentForResult toCamera = shadowOf(app.activity()).getNextStartedActivityForResult();
		HBCameraActivity camera = Robolectric.buildActivity(HBCameraActivity.class, toCamera.intent).setup().get();
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture request names the file to write through EXTRA_OUTPUT; writing a 90 by 60 PNG
		// at that path stands for the photo the camera took.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888), new File(output.getPath()));
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		// The camera activity handles the result and finishes only after its own processing, so
		// the test waits for that before forwarding its result.
		awaitUi(camera::isFinishing);
		shadowOf(app.activity()).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(),
				shadowOf(camera).getResultIntent());

		// The crop request starts only after the screen has handled the camera result, so
		// awaitStarted waits for it instead of reading it at once.
		ShadowActivity.IntentForResult toCrop = awaitStarted(app.activity());
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
		// The OK button is found by its text in the crop window's view tree and clicked to accept
		// the crop.
		button(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
		assertTrue(crop.isFinishing());
		shadowOf(app.activity()).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(),
				shadowOf(crop).getResultIntent());

		awaitUi(() -> "Photo taken".equals(app.<TextView>view("lbl_dv_media_status").getText().toString()));
		ImageView shown = app.view("img_dv_photo");
		awaitUi(() -> shown.getDrawable() != null);
		// The capture was 90 by 60 (ratio 1.5); 1.0 here shows that the crop made the photo square
		// before it was shown.
		assertEquals(1.0, ratio(shown.getDrawable()), 0.01);
	}

	@Test
	public void thePhotoGalleryShowsThePhonesPhotos() throws Exception {
		media.addImage(image("one.png", 30, 30));
		media.addImage(image("two.png", 30, 30));
		AppRunner app = AppRunner.start().showScreen("dv_media");
		HBPhotoGallery gallery = app.view("gal_dv_photos");
		// The adapter holds both provider rows at once, while the cells appear only after layout,
		// hence the wait on the child count.
		assertEquals(2, gallery.getAdapter().getCount());
		awaitUi(() -> gallery.getChildCount() == 2);
		// The cell's image view is found by resource name, and its drawable is awaited because the
		// photo loads after the cell exists.
		ImageView first = gallery.getChildAt(0).findViewById(
				app.activity().getResources().getIdentifier("img_dv_cell_photo", "id", app.activity().getPackageName()));
		awaitUi(() -> first.getDrawable() != null);
	}

	@Test
	public void theMultiSelectGalleryShowsThePhotosAndGivesTheCheckedOnesPaths() throws Exception {
		media.addImage(image("one.png", 30, 30));
		File two = image("two.png", 30, 30);
		media.addImage(two);
		AppRunner app = AppRunner.start();
		// Request code 100 with MULTIPLE selection; the intent this starts is taken and used to
		// build the gallery.
		new ImagePicker(app.activity()).launchGallery(100, ImageSelectionMode.MULTIPLE, false);
		Intent toGallery = shadowOf(app.activity()).getNextStartedActivityForResult().intent;
		HBGalleryActivity gallery = Robolectric.buildActivity(HBGalleryActivity.class, toGallery).setup().get();
		AppRunner.idle();

		GridView grid = gallery.findViewById(121);
		// Checks only the second cell; the next line expects just two.png's path, so the cells
		// follow the order the rows were added.
		grid.getChildAt(1).findViewById(gallery.getResources().getIdentifier(
				"multi_select_grid_item_checkbox", "id", gallery.getPackageName())).performClick();
		assertEquals(Arrays.asList(two.getAbsolutePath()), gallery.adapter.getCheckedPaths());
		ImageView photo = grid.getChildAt(1).findViewById(gallery.getResources().getIdentifier(
				"multi_select_grid_item_imageview", "id", gallery.getPackageName()));
		awaitUi(() -> photo.getDrawable() != null);
	}

	@Test
	public void aYoutubeVideoOpensThePlayerWhichReportsTheMissingService() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_media");
		((BaseApplication) app.activity().getApplication()).getConfig().put("YOUTUBE_API_KEY", "dv-test-key");
		app.click("vid_dv_clip");

		// The player is started with getNextStartedActivity, not for a result.
		Intent toPlayer = shadowOf(app.activity()).getNextStartedActivity();
		assertEquals(HBVideoPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
		HBVideoPlayerActivity player = Robolectric.buildActivity(HBVideoPlayerActivity.class, toPlayer).setup().get();
		AppRunner.idle();
		// The player puts a YouTubePlayerView at the top of its content view.
		assertTrue(((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0) instanceof YouTubePlayerView);
		// The player cannot initialize in the test, and it reports this to the user in a toast.
		assertEquals("There was an error initializing the YouTubePlayer", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes a real PNG of the given size into the temporary folder, so the decoded image has
	 * known dimensions.
	 */
	private File image(String name, int width, int height) throws Exception {
		File file = folder.newFile(name);
		write(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), file);
		return file;
	}

	private static void write(Bitmap bitmap, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static double ratio(Drawable drawable) {
		// Casts before dividing, so 80 and 40 give 2.0 rather than the integer result.
		return (double) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
	}

	/**
	 * Searches the view tree depth first and returns the first button whose text matches, or null
	 * if there is none.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next activity the screen starts for a result, once the result handling before it is done. */
	private static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
		// peek leaves the request in place, so the get that follows returns that same request.
		awaitUi(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Runs the main looper until the condition holds, while background work finishes (at most 10 s). */
	private static void awaitUi(BooleanSupplier condition) throws InterruptedException {
		// Deadline 10000 ms from now; the loop sleeps 10 ms and idles the main looper between
		// checks.
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final check after the loop, so a timeout fails with this message.
		assertTrue("the screen did not change in time", condition.getAsBoolean());
	}
}
