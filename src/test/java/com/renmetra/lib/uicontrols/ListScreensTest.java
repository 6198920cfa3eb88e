/*
 * Shows the bundled app's sl_* screens with AppRunner and checks each collection or media control
 * by what it lays out and draws: lists with sections, index and load more, expandable lists,
 * grids, horizontal lists, pagers, a gallery, map, video, camera, scanner and ad. Row texts are
 * read with texts and collect, which walk the visible view tree in screen order and gather
 * TextViews by id, so asserts compare lists in the order a user reads them. In native graphics
 * mode, draw renders a view into a bitmap that dots, pins and painted scan column by column to
 * count indicator dots and map pins. DevicePictures is registered as the media provider and
 * answers queries with two picture rows.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.testing.AppRunner;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The collection and media controls of the bundled app's sl_* screens, shown through the program:
 * each gets its rows from a data file in assets/data (app:setHbData on the control) and binds
 * them into its row layout (app:setHbData on the row's labels).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListScreensTest {

	@Test
	public void aListShowsARowForEachItemBoundWithItsText() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_list");
		// Each list screen here puts its adapter view under the id cit_hb_list_view, so the view
		// is looked up again after every showScreen.
		AdapterView<?> list = app.view("cit_hb_list_view");

		// getCount counts the adapter's items, whether or not their rows are laid out.
		assertEquals(3, list.getCount());
		assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), texts(list, "lbl_sl_name"));
		assertEquals(Arrays.asList("Red", "Yellow", "Dark red"), texts(list, "lbl_sl_color"));
	}

	@Test
	public void deletingARowTakesItOffTheList() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_list");
		AdapterView<?> list = app.view("cit_hb_list_view");
		((HBListView) list).changeObjectProperty(PropertyKey.DELETE, null, "1", null);
		AppRunner.idle();
		assertEquals(Arrays.asList("Apple", "Cherry"), texts(list, "lbl_sl_name"));
	}

	@Test
	public void sectionedAndIndexableListsSortTheirRowsUnderTheirFirstLetters() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_sections");
		AdapterView<?> list = app.view("cit_hb_list_view");
		List<String> sorted = Arrays.asList("Adam", "Anna", "Bella", "Carla", "Chris");
		assertEquals(sorted, texts(list, "lbl_sl_name"));
		// a header above the first row of each letter
		assertEquals(Arrays.asList("A", "B", "C"), texts(list, android.R.id.text1));

		// The same runner moves on to the next screen; list is looked up again because the new
		// screen has its own view.
		app.showScreen("sl_index");
		list = app.view("cit_hb_list_view");
		assertEquals(sorted, texts(list, "lbl_sl_name"));
		// getSections returns an Object array; wrapping it in a list lets it compare equal to the
		// expected letters.
		assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(((SectionIndexer) list.getAdapter()).getSections()));
		assertTrue(((android.widget.AbsListView) list).isFastScrollEnabled());
	}

	@Test
	public void pullToRefreshAndLoadMoreShowOnlyWhenTheScreenHasTheirEvents() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_more");
		AdapterView<?> list = app.view("cit_hb_list_view");
		assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), texts(list, "lbl_sl_name"));
		// the first row's next_page says that there is more: a Load More button under the rows
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertEquals(app.view("list_view_load_more_default_id"), footer);
		assertEquals(Arrays.asList("Load More"), texts(footer));
		// Pull-to-refresh is read from the enabled state of the list's wrapping view.
		assertTrue("pull-to-refresh", app.<View>view("lst_sl_more").isEnabled());

		app.showScreen("sl_list");
		list = app.view("cit_hb_list_view");
		// Three children, all rows: no footer is added when the screen has no load-more event.
		assertEquals(3, list.getChildCount());
		assertFalse("pull-to-refresh", app.<View>view("lst_sl_fruits").isEnabled());
	}

	@Test
	public void anExpandableListGroupsItsRowsAndOpensTheFirstGroup() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_expand");
		ExpandableListView list = app.view("cit_hb_exp_list_view");

		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.isGroupExpanded(0));
		assertFalse(list.isGroupExpanded(1));
		assertEquals(Arrays.asList("Fruit", "Vegetables"), texts(list, android.R.id.text1));
		// Only the open group's rows are collected, because collect skips views that are not
		// visible.
		assertEquals(Arrays.asList("Apple", "Banana"), texts(list, "lbl_sl_name"));

		list.expandGroup(1);
		AppRunner.idle();
		// In drawing order the Vegetables rows follow the Fruit rows, so all five names come in
		// that order.
		assertEquals(Arrays.asList("Apple", "Banana", "Carrot", "Leek", "Beetroot"), texts(list, "lbl_sl_name"));
	}

	@Test
	public void aGridAndAHorizontalListShowACellForEachItem() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_grid");
		AdapterView<?> grid = app.view("cit_hb_grid_view");
		View horizontal = app.view("hls_sl_fruits");

		assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), texts(grid, "lbl_sl_cell_name"));
		// two columns: Banana beside Apple, Cherry under it
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
		assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getLeft());
		assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(2).getLeft());

		assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), texts(horizontal, "lbl_sl_cell_name"));
		assertEquals(Arrays.asList("Red", "Yellow", "Dark red"), texts(horizontal, "lbl_sl_cell_color"));
		ViewGroup cells = (ViewGroup) horizontal;
		// Cells sit side by side: the second starts at or past the first one's right edge.
		assertTrue(cells.getChildAt(1).getLeft() >= cells.getChildAt(0).getRight());
	}

	@Test
	public void deletingARowOfAHorizontalListRemovesItsData() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_grid");
		HBHorizontalListView horizontal = app.view("hls_sl_fruits");

		// The position goes in the third argument here with an empty second one, while the pager
		// test below passes it in the second.
		horizontal.changeObjectProperty(PropertyKey.DELETE, "", "0", null);
		AppRunner.idle();
		assertEquals(2, horizontal.getListCollectionData().size());
		// The data list shrinks too; its first map is now the Banana row, keyed as in the data
		// file.
		assertEquals("Banana", ((LinkedHashMap<?, ?>) horizontal.getListCollectionData().get(0)).get("name"));
		assertEquals(Arrays.asList("Banana", "Cherry"), texts(horizontal, "lbl_sl_cell_name"));
	}

	@Test
	public void deletingAPageOfAPagerLeavesAPageForEachItemLeft() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_pager");
		HBViewPager pager = app.view("pgr_sl_fruits");

		pager.changeObjectProperty(PropertyKey.DELETE, "0", null, null);
		AppRunner.idle();
		// The adapter count follows the data, one page for each item left.
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void aPagerShowsAPageForEachItemWithItsDotsAndTheGalleryTheDevicesPictures() throws Exception {
		Robolectric.setupContentProvider(DevicePictures.class, "media");
		AppRunner app = AppRunner.start().showScreen("sl_pager");
		HBViewPager pager = app.view("pgr_sl_fruits");
		CirclePageIndicator dots = app.view("ind_sl_fruits");

		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// dots returns the dot count and the filled dot's index: three dots with the first filled.
		assertEquals(Arrays.asList(3, 0), dots(dots));
		// false turns off smooth scrolling, so page 2 becomes current at once.
		pager.setCurrentItem(2, false);
		AppRunner.idle();
		assertEquals(Arrays.asList(3, 2), dots(dots));
		// contains rather than equals, since the pager also holds neighbouring pages whose labels
		// are collected too.
		assertTrue(texts(pager, "lbl_sl_cell_name").contains("Cherry"));

		HBPhotoGallery gallery = app.view("gal_sl_photos");
		// The returned bitmap is not used; the gallery is drawn before its children are counted.
		draw(gallery);
		assertEquals(2, gallery.getChildCount());
		// Each picture's data is a content URI that ends in the id column DevicePictures gave its
		// row.
		assertEquals("content://media/external/images/media/1", ((HBImageView) gallery.getChildAt(0)
				.findViewById(id(gallery, "img_sl_photo"))).getData());
		assertEquals("content://media/external/images/media/2", ((HBImageView) gallery.getChildAt(1)
				.findViewById(id(gallery, "img_sl_photo"))).getData());
	}

	@Test
	public void theMapVideoCameraScannerAndAdViewsShow() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_media");

		HBMapView map = app.view("map_sl_places");
		assertTrue(map.isShown());
		assertEquals(2, map.getListCollectionData().size());
		assertEquals("Harbour", ((LinkedHashMap<?, ?>) map.getListCollectionData().get(0)).get("name"));
		// pins counts the separate runs of red columns in the drawn map.
		assertEquals("a pin a place", 2, pins(map));

		HBVideoView video = app.view("vid_sl_clip");
		assertTrue(video.isShown());
		assertEquals("https://example.com/clip.mp4", shadowOf(video).getVideoURIString());

		ViewGroup camera = app.view("cam_sl_camera");
		assertTrue(camera.isShown());
		// The camera control wraps its preview as its first child.
		assertTrue(camera.getChildAt(0) instanceof HBCameraPreview);

		TextView scanner = app.view("bar_sl_scan");
		assertTrue(scanner.isShown());
		assertEquals("Scan", scanner.getText().toString());

		// the ad stand-in has no ad to show: the banner's place stays, the banner is hidden
		ViewGroup ad = app.view("ad_sl_banner");
		assertTrue(ad.isShown());
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// The banner's container stays on screen while the AdView itself is GONE.
		assertEquals(View.GONE, ad.getChildAt(0).getVisibility());
	}

	@Test
	public void aCameraPictureThatCouldNotBeSavedIsNotReportedAsTaken() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sl_media");
		HBCameraView camera = app.view("cam_sl_camera");
		boolean[] taken = { false };
		camera.setOnPictureTakenListner(() -> taken[0] = true);
		// the host's camera delivers an empty picture, which cannot be decoded
		app.click("cam_sl_camera");
		// Polls up to 500 times, 10 ms apart, about five seconds, until the latest dialog closes;
		// each pass sleeps in real time and then runs the looper's due tasks without moving its
		// clock.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			AppRunner.idle(0);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The listener must not have run, as the picture was never saved.
		assertFalse(taken[0]);
	}

	/** The device's pictures (MediaStore images): two. */
	public static class DevicePictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection; rows are added only for a five-column
			// projection, and any other query gets an empty cursor with the asked-for columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (projection.length == 5) {
				cursor.addRow(new Object[] { "1", "Beach", "/sdcard/DCIM/beach.jpg", "image/jpeg", "1200" });
				cursor.addRow(new Object[] { "2", "Forest", "/sdcard/DCIM/forest.jpg", "image/jpeg", "1500" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Writes are not served: getType and insert return null, and delete and update report
			// 0 rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static int id(View view, String idName) {
		// Returns 0 when no id has this name, and collect then takes 0 as matching every text
		// view.
		return view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
	}

	/** The texts of the shown views with this id inside view, in the order they are drawn. */
	private static List<String> texts(View view, String idName) {
		return texts(view, id(view, idName));
	}

	private static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		collect(view, id, texts);
		return texts;
	}

	/** The texts of all shown text views inside view. */
	private static List<String> texts(View view) {
		// Id 0 matches every TextView.
		return texts(view, 0);
	}

	private static void collect(View view, int id, List<String> texts) {
		// A view that is not VISIBLE is skipped with its whole subtree, so collapsed groups and
		// hidden views add nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (id == 0 || view.getId() == id)) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// The children are copied so they can be sorted without reordering the group itself.
			List<View> children = new ArrayList<View>();
			for (int i = 0; i < group.getChildCount(); i++) {
				children.add(group.getChildAt(i));
			}
			// in the order they show: a pager (its pages in any order) and a horizontal list left
			// to right, the others top to bottom
			if (group instanceof android.support.v4.view.ViewPager || group instanceof HBHorizontalListView) {
				// Pages and horizontal cells are ordered by left edge only, for example lefts 0,
				// 1080 and 2160 read as first, second and third.
				children.sort((a, b) -> a.getLeft() - b.getLeft());
			} else {
				// Top first, then left: cells at (0,0), (540,0) and (0,300) are read as Apple,
				// Banana and Cherry.
				children.sort((a, b) -> a.getTop() != b.getTop() ? a.getTop() - b.getTop() : a.getLeft() - b.getLeft());
			}
			for (View child : children) {
				collect(child, id, texts);
			}
		}
	}

	/**
	 * The dots the indicator draws: how many, and which one is filled (the one with the most
	 * painted pixels in its middle column).
	 */
	private static List<Integer> dots(View indicator) {
		Bitmap bitmap = draw(indicator);
		List<int[]> runs = new ArrayList<int[]>();
		int start = -1;
		// x runs one past the width, where painted is false, so a run that reaches the right edge
		// is closed too.
		for (int x = 0; x <= bitmap.getWidth(); x++) {
			// A column counts as painted when any pixel in it has an alpha above 0.
			boolean painted = x < bitmap.getWidth() && painted(bitmap, x, 0) > 0;
			if (painted && start < 0) {
				start = x;
			} else if (!painted && start >= 0) {
				// Each run holds its first and last painted column, both inclusive.
				runs.add(new int[] { start, x - 1 });
				start = -1;
			}
		}
		int filled = -1;
		int most = 0;
		for (int i = 0; i < runs.size(); i++) {
			// Each dot's middle column is counted with only the pixels more than half opaque; a
			// tie keeps the earlier dot, and filled stays -1 when no dot has any such pixel.
			int count = painted(bitmap, (runs.get(i)[0] + runs.get(i)[1]) / 2, 0x80);
			if (count > most) {
				most = count;
				filled = i;
			}
		}
		// For three dots with the first filled this gives [3, 0].
		return Arrays.asList(runs.size(), filled);
	}

	/** The view as the user sees it. */
	private static Bitmap draw(View view) {
		// The bitmap takes the view's current size, so the view must be laid out: a width or
		// height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** How many red pins the map draws: runs of columns that hold red pixels. */
	private static int pins(View map) {
		Bitmap bitmap = draw(map);
		int pins = 0;
		boolean inPin = false;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			boolean red = false;
			// The scan of a column stops at its first red pixel.
			for (int y = 0; y < bitmap.getHeight() && !red; y++) {
				int pixel = bitmap.getPixel(x, y);
				// A pixel counts as red when its red channel is above 180 and green and blue are
				// both below 100.
				red = Color.red(pixel) > 180 && Color.green(pixel) < 100 && Color.blue(pixel) < 100;
			}
			if (red && !inPin) {
				pins++;
			}
			// A pin is counted where a red column follows a column without red, so red columns 10
			// to 14 and 40 to 44 give 2.
			inPin = red;
		}
		return pins;
	}

	/** How many pixels of column x are painted more opaque than alpha. */
	private static int painted(Bitmap bitmap, int x, int alpha) {
		int count = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			// The unsigned shift takes the alpha byte as 0 to 255; a signed shift would make
			// opaque pixels negative.
			if ((bitmap.getPixel(x, y) >>> 24) > alpha) {
				count++;
			}
		}
		return count;
	}
}
