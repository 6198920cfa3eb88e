package com.teldavo.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture cut to a shape: the subclass draws the shape as a mask
 * bitmap (opaque where the picture shows), and this class keeps only the picture inside it, with an
 * optional soft shadow around it. With no shape, it draws as a plain image view.
 */
public abstract class BaseShapeImageView extends ImageView {

	/** Blur radius and offset of the shadow, in pixels. */
	private static final float SHADOW_RADIUS = 6f;

	protected Context mContext;
	private boolean noImageShape = true;
	private boolean shapeWithShadowEffect;

	private Bitmap maskBitmap;
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BaseShapeImageView(Context context) {
		super(context);
		init(context);
	}

	public BaseShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		shadowPaint.setColor(Color.argb(110, 0, 0, 0));
		shadowPaint.setMaskFilter(new BlurMaskFilter(SHADOW_RADIUS, BlurMaskFilter.Blur.NORMAL));
	}

	/**
	 * The shape mask at the view's current size: opaque where the picture is kept.
	 */
	public abstract Bitmap getBitmap();

	/**
	 * true draws the picture unshaped.
	 */
	public void setNoImageShape(boolean noImageShape) {
		this.noImageShape = noImageShape;
		maskBitmap = null;
		invalidate();
	}

	public void setShapeWithShadowEffect(boolean shapeWithShadowEffect) {
		this.shapeWithShadowEffect = shapeWithShadowEffect;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maskBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (noImageShape || getWidth() <= 0 || getHeight() <= 0) {
			super.onDraw(canvas);
			return;
		}
		if (maskBitmap == null) {
			maskBitmap = getBitmap();
		}
		if (shapeWithShadowEffect) {
			canvas.drawBitmap(maskBitmap.extractAlpha(), SHADOW_RADIUS / 2, SHADOW_RADIUS / 2, shadowPaint);
		}
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
