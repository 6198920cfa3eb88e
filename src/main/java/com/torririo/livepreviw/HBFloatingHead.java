package com.torririo.livepreviw;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldavo.R;

/**
 * The live-preview floating head: a small button drawn over the app. It can be dragged, slides
 * back to the nearer edge when let go, and a click asks for a refresh of the preview.
 */
public class HBFloatingHead extends Service {

	/** Length and tick of the slide back to an edge, as the slide timers expect them. */
	private static final long SLIDE_DURATION = 500;
	private static final long SLIDE_TICK = 5;

	WindowManager windowManager;
	View headView;
	WindowManager.LayoutParams layoutParams;
	Point displaySize = new Point();
	int screenWidth;
	int headX;
	int headY;
	boolean isMoving = false;
	boolean isOnLeft = true;
	RefreshListener refreshListener;

	private final IBinder binder = new HeadBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(displaySize);
		screenWidth = displaySize.x;

		ImageView head = new ImageView(this);
		head.setImageResource(R.drawable.floating_head);
		headView = head;

		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		headX = layoutParams.x = 0;
		headY = layoutParams.y = 100;

		headView.setOnTouchListener(new HeadTouchListener(this));
		headView.setOnClickListener(new HeadClickListener(this));
		windowManager.addView(headView, layoutParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (headView != null && headView.getParent() != null) {
			windowManager.removeView(headView);
		}
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Slides the head from x to the left edge, at height y. */
	void moveToLeft(int x, int y) {
		new SlideLeftTimer(this, SLIDE_DURATION, SLIDE_TICK, x, y).start();
	}

	/** Slides the head from x to the right edge, at height y. */
	void moveToRight(int x, int y) {
		// The right slide measures its offset from the resting place at the right edge.
		int fromRightEdge = x + headView.getWidth() - displaySize.x;
		new SlideRightTimer(this, SLIDE_DURATION, SLIDE_TICK, fromRightEdge, y).start();
	}

	/**
	 * Offset from the edge at a step (0 to 100) of the slide: starts at startX and swings,
	 * dying down, to 0.
	 */
	double getSlideOffset(long step, int startX) {
		return startX * Math.exp(-0.05 * step) * Math.cos(0.1 * step);
	}
}
