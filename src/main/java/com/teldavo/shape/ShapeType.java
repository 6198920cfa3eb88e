/*
 * Lists the available shapes, each naming its SVG raw resource; ShapeImageView picks one by
 * 1-based attribute position, so reordering constants changes existing layouts.
 */
package com.teldavo.shape;

public enum ShapeType
{
	
	CHAT_HEAD("shape_chat_head"),
	CIRCLE("shape_circle"),
	CIRCLE_WITH_TAIL("shape_circle_with_tail"),
	DIAMOND("shape_diamond"),
	FLOWER("shape_flower"),
	HEART("shape_heart"),
	IOS7("shape_ios7"),
	OCTAGONE("shape_octagone"),
	PENTAGONE("shape_pentagone"),
	SQUARE_TOP_RIGHT_BOTTOM_LEFT_ROUNDED("shape_square_top_right_bottom_left_rounded"),
	STAR("shape_star"),
	SUN("shape_sun");
	
	String	shapeName;
	
	private ShapeType(final String pShapeName)
	{
		shapeName = pShapeName;
	}
	
	public String getShapeName() {
		return shapeName;
	}
}
