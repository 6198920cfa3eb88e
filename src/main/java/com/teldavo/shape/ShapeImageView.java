/*
 * Reads a shape attribute from XML, maps it to an SVG raw resource through ShapeType, and draws
 * that SVG in black on a transparent bitmap returned by getBitmap. Only the two attribute
 * constructors run this setup, so a view built in code keeps resource id -1 and gets a plain black
 * rectangle.
 */
package com.teldavo.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ResourceUtils;

public class ShapeImageView extends BaseShapeImageView
{
	private static final String	IMAGEVIEW_SHAPE_KEY				= "setImageViewShape";
	private static final String	IS_IMAGE_SHAPE_WITH_SHADOW		= "isShapeWithShadow";
	private int					mSvgRawResourceId				= -1;
	private ContextProvider		updatedContext;
	
	public ShapeImageView(final Context pContext)
	{
		super(pContext);
	}
	
	public ShapeImageView(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		
		sharedConstructor(pContext, pAttrs);
	}
	
	public ShapeImageView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
		
		sharedConstructor(pContext, pAttrs);
	}
	
	/**
	 * A shared constructor for all the constructors to call to do initialize the content of the
	 * constructors.
	 ******************************************************************************************
	 */
	private void sharedConstructor(final Context pContext, final AttributeSet pAttrs)
	{
		try
		{
			// A context that is not a ContextProvider throws here and skips the whole setup.
			updatedContext = (ContextProvider) pContext;
			
			// Values are 1-based: 0 means no shape and 1 selects CHAT_HEAD; a value past the last
			// constant throws and is swallowed below.
			int tempShape = pAttrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", IMAGEVIEW_SHAPE_KEY, 0);
			
			setNoImageShape(true);
			
			if (tempShape >= 1)
			{
				setShapeWithShadowEffect(pAttrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_IMAGE_SHAPE_WITH_SHADOW, false));
				
				ShapeType shapeType = ShapeType.values()[tempShape - 1];
				
				mSvgRawResourceId = ResourceUtils.getRawResourceId(updatedContext, shapeType.getShapeName());
				
				setNoImageShape(false);
				
				// With no image source, the background drawable is moved into the image.
				if (getDrawable() == null)
				{
					Drawable drawable = getBackground();
					
					// API 16 itself still takes the older setBackgroundDrawable path.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
					{
						setBackground(null);
					}
					else
					{
						setBackgroundDrawable(null);
					}
					
					setImageDrawable(drawable);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public Bitmap getBitmap()
	{
		return getBitmap(mContext, getWidth(), getHeight(), mSvgRawResourceId);
	}
	
	public Bitmap getBitmap(Context pContext, final int pWidth, final int pHeight, int pSvgRawResourceId)
	{
		// createBitmap throws when either size is zero, as it is before layout.
		final Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paint.setColor(Color.BLACK);
		
		if (pSvgRawResourceId > 0)
		{
			try
			{
				SvgLoader svgBuilder = new SvgLoader();
				
				// Loads through updatedContext, not pContext; a ShapeException leaves the bitmap
				// transparent.
				final Picture picture = svgBuilder.setSource(updatedContext.getResources().openRawResource(pSvgRawResourceId)).setSize(pWidth, pHeight).build();
				
				canvas.drawPicture(picture);
			}
			catch (final ShapeException ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			canvas.drawRect(new RectF(0, 0, pWidth, pHeight), paint);
		}
		
		return bitmap;
	}
}
