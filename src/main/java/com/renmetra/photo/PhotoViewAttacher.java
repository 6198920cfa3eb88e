package com.renmetra.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches the taps on an image view and reports those that land on its picture to a
 * PhotoTapListener. Other touch handling of the view (its clicks) goes on as before.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private PhotoTapListener photoTapListener;
	/** Where the picture is drawn inside the view, in view coordinates. */
	private final RectF displayRect = new RectF();

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return onTap(e.getX(), e.getY());
					}
				});
		imageView.setOnTouchListener(this);
		update();
	}

	public void setPhotoTapListener(PhotoTapListener photoTapListener) {
		this.photoTapListener = photoTapListener;
	}

	/**
	 * Reads again where the picture is drawn; call it after the picture or the view size changed.
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			displayRect.set(0, 0, imageView.getWidth(), imageView.getHeight());
			return;
		}
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix(imageView.getImageMatrix());
		matrix.postTranslate(imageView.getPaddingLeft(), imageView.getPaddingTop());
		matrix.mapRect(displayRect);
	}

	boolean onTap(float x, float y) {
		update();
		if (photoTapListener == null || !displayRect.contains(x, y) || displayRect.width() <= 0
				|| displayRect.height() <= 0) {
			return false;
		}
		photoTapListener.onPhotoTap(imageView, (x - displayRect.left) / displayRect.width(),
				(y - displayRect.top) / displayRect.height());
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// A view that is not clickable would get no more events after the first one; take it so
		// the tap can be seen. Clickable views keep their own handling.
		return !v.isClickable() && event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}
