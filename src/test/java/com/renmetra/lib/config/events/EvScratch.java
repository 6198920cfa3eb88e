package com.renmetra.lib.config.events;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvScratch {
	@Test
	public void run() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_list");
		CITListView list = app.view("lst_ev_items");
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		System.out.println("EVS listener=" + f.get(list) + " enabled=" + list.isEnabled() + " h=" + list.getHeight());
		long t = SystemClock.uptimeMillis();
		System.out.println("EVS down=" + list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0)));
		for (int y = 30; y <= 600; y += 30) {
			boolean r = list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
			if (y % 150 == 0) System.out.println("EVS move " + y + " " + r);
		}
		System.out.println("EVS up=" + list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0)));
		System.out.println("EVS refreshing=" + list.isRefreshing());
		android.view.View decor = app.activity().getWindow().getDecorView();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 30; i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			decor.draw(new android.graphics.Canvas(b));
		}
		AppRunner.idle(2);
		System.out.println("EVS refreshing2=" + list.isRefreshing() + " session=" + app.screen().getParametersHandler().lookupParameter("ev_refreshed", "1"));
	}
}
