package com.renmetra.lib.uicontrols;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Scratch: shows the sl_* screens, prints their trees and saves screenshots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlScratch {

	@Test
	public void show() throws Exception {
		String screens = System.getProperty("sl.screens", "sl_list");
		org.robolectric.Robolectric.setupContentProvider(Photos.class, "media");
		AppRunner app = AppRunner.start();
		for (String s : screens.split(",")) {
			System.out.println("=== " + s);
			try {
				app.showScreen(s);
				AppRunner.idle(2);
				System.out.println("top=" + app.topScreen().getLayoutName());
				dump(app.topScreen().getView(), "");
				save(app.activity().getWindow().getDecorView(), s + ".png");
				if (Boolean.getBoolean("sl.decor")) dump(app.activity().getWindow().getDecorView(), "");
			} catch (Throwable t) {
				t.printStackTrace(System.out);
			}
		}
	}

	public static class Photos extends android.content.ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			if (selection == null) {
				c.addRow(new Object[] { "1", "Beach", "/sdcard/DCIM/beach.png", "image/png", "100" });
				c.addRow(new Object[] { "2", "Forest", "/sdcard/DCIM/forest.png", "image/png", "120" });
			}
			return c;
		}
		@Override public String getType(android.net.Uri uri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	static void dump(View v, String indent) {
		if (v == null) return;
		String s = indent + v.getClass().getSimpleName();
		if (v.getId() > 0) {
			try { s += " " + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { s += " #" + v.getId(); }
		}
		if (v instanceof TextView) s += " \"" + ((TextView) v).getText() + "\"";
		if (v instanceof AdapterView) s += " count=" + ((AdapterView<?>) v).getCount();
		s += " [" + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() != View.VISIBLE ? " hidden" : "") + "]";
		System.out.println(s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	static void save(View root, String name) throws Exception {
		if (root.getWidth() == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("/tmp/sl-shots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
