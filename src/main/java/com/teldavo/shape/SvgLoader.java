/*
 * Records the filled outline of an SVG document into a Picture of a set size. setSource and
 * setSize are both needed before build, which pulls parser events, sends each shape's start tag to
 * a matching canvas draw, and lets the svg tag first set a scale and shift through applyViewBox.
 * Numbers come from the nested PathScanner, through number and numbers, and path data is turned
 * into a Path by parsePath. build closes the source stream whether it succeeds or fails, so each
 * source is built only once.
 */
package com.teldavo.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Draws the outline of an SVG file into a Picture of a given size, for use as a shape mask. Every
 * path, circle, ellipse, rect, polygon and polyline is filled with the paint colour; the view box
 * (or the width and height) of the svg element is stretched to the requested size. Colours,
 * strokes, transforms and text are not read.
 */
public class SvgLoader {
	/**
	 * Read by build and closed in its finally block.
	 */
	private InputStream source;
	/**
	 * Both the recording size and the size the view box is stretched to; 0 until setSize is
	 * called.
	 */
	private int width;
	private int height;
	/**
	 * Its colour is never set, so every shape is filled with the paint's default colour.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SvgLoader setSource(InputStream source) {
		this.source = source;
		return this;
	}

	public SvgLoader setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * @throws ShapeException when the source cannot be read or parsed
	 */
	public Picture build() {
		Picture picture = new Picture();
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding leaves the parser to find the encoding from the stream itself.
			parser.setInput(source, null);
			// Every draw below goes into this recording canvas until endRecording.
			Canvas canvas = picture.beginRecording(width, height);
			// Only start tags are acted on, so shapes inside groups are drawn too while the
			// group's own attributes are ignored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("svg".equals(tag)) {
					// The scale and shift only affect shapes drawn after this tag; a nested svg
					// element scales again on top of the outer one.
					applyViewBox(canvas, parser);
				} else if ("path".equals(tag)) {
					canvas.drawPath(parsePath(parser.getAttributeValue(null, "d")), paint);
				} else if ("circle".equals(tag)) {
					// Missing attributes read as 0 through number, so a circle with no r has
					// radius 0.
					canvas.drawCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), paint);
				} else if ("ellipse".equals(tag)) {
					float cx = number(parser, "cx"), cy = number(parser, "cy");
					float rx = number(parser, "rx"), ry = number(parser, "ry");
					// The oval's bounds come from centre and radii: cx 50, cy 40, rx 20, ry 10
					// give the box 30,30 to 70,50.
					canvas.drawOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), paint);
				} else if ("rect".equals(tag)) {
					float x = number(parser, "x"), y = number(parser, "y");
					// a missing corner radius takes the other one
					float rx = number(parser, "rx"), ry = number(parser, "ry");
					// For example rx 4 with no ry rounds both ways by 4, and with neither given
					// the corners stay square.
					canvas.drawRoundRect(new RectF(x, y, x + number(parser, "width"), y + number(parser, "height")),
							rx == 0 ? ry : rx, ry == 0 ? rx : ry, paint);
				} else if ("polygon".equals(tag) || "polyline".equals(tag)) {
					// Points are taken in x,y pairs; with an odd count the last number is left
					// out, since the loop needs both of a pair.
					float[] points = numbers(parser.getAttributeValue(null, "points"));
					Path path = new Path();
					for (int i = 0; i + 1 < points.length; i += 2) {
						if (i == 0) {
							path.moveTo(points[i], points[i + 1]);
						} else {
							path.lineTo(points[i], points[i + 1]);
						}
					}
					// A polyline is closed as well, so both tags are filled as the same area.
					path.close();
					canvas.drawPath(path, paint);
				}
			}
			// Only reached when parsing finished; on an error the half-recorded picture is
			// dropped.
			picture.endRecording();
			return picture;
		} catch (Exception e) {
			// Parser errors and the IllegalArgumentException thrown by parsePath and PathScanner
			// all reach the caller as ShapeException.
			throw new ShapeException(e);
		} finally {
			try {
				// A failure while closing is ignored so that it cannot replace the picture or the
				// earlier exception.
				source.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * The view box holds min-x, min-y, width and height. With viewBox "10 10 20 20" and size 40 by
	 * 40, the scale is 2 and the shift is -10, so the point 10,10 is drawn at 0,0 and 30,30 at
	 * 40,40.
	 */
	private void applyViewBox(Canvas canvas, XmlPullParser parser) {
		float[] box = numbers(parser.getAttributeValue(null, "viewBox"));
		if (box.length < 4) {
			// With no usable viewBox, width and height are used with the origin at 0,0.
			box = new float[] {0, 0, number(parser, "width"), number(parser, "height")};
		}
		// A zero or negative box size leaves the canvas unchanged, so shapes are drawn one to one.
		if (box[2] > 0 && box[3] > 0) {
			canvas.scale(width / box[2], height / box[3]);
			canvas.translate(-box[0], -box[1]);
		}
	}

	/**
	 * Gives the first number of the attribute, so "5px" gives 5; a missing or number-free value
	 * gives 0.
	 */
	private static float number(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		if (value == null) {
			return 0;
		}
		float[] parsed = numbers(value);
		return parsed.length == 0 ? 0 : parsed[0];
	}

	/**
	 * The numbers of a list such as "0 0 100 100", "10,20 30,40" or "5px".
	 */
	private static float[] numbers(String text) {
		// For example "10,20 30,40" gives 10, 20, 30, 40. Reading stops at the first command
		// letter, since hasNumber is then false.
		ArrayList<Float> values = new ArrayList<Float>();
		if (text != null) {
			PathScanner scanner = new PathScanner(text);
			while (scanner.hasNumber()) {
				values.add(scanner.nextNumber());
			}
		}
		float[] result = new float[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	/**
	 * Path data with the commands M, L, H, V, C, S, Q, T, A (drawn as a line to its end point) and
	 * Z, absolute and relative.
	 */
	static Path parsePath(String data) {
		// A path with no data is returned empty.
		Path path = new Path();
		if (data == null) {
			return path;
		}
		PathScanner scanner = new PathScanner(data);
		// Starts as M so that data beginning with numbers is read as a move.
		char command = 'M';
		float x = 0, y = 0, startX = 0, startY = 0, controlX = 0, controlY = 0;
		// The last command run, which S and T check to decide whether to reflect the previous
		// control point.
		char previous = ' ';
		// Each turn runs one command's numbers. When no letter comes first the last command
		// repeats, so "L 10 10 20 20" draws two lines.
		while (scanner.skipSeparators()) {
			if (scanner.atCommand()) {
				command = scanner.nextCommand();
			}
			boolean relative = Character.isLowerCase(command);
			// The base is taken before any number is read, so every number of a relative segment
			// is measured from where it starts: from 10,10, "l 5 0" ends at 15,10.
			float baseX = relative ? x : 0, baseY = relative ? y : 0;
			switch (Character.toUpperCase(command)) {
				case 'M':
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.moveTo(x, y);
					// Kept so that Z can return the current point to the start of this subpath.
					startX = x;
					startY = y;
					// Further pairs after a move are lines.
					command = relative ? 'l' : 'L';
					break;
				case 'L':
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.lineTo(x, y);
					break;
				// Only x changes; y stays where the last command left it.
				case 'H':
					x = baseX + scanner.nextNumber();
					path.lineTo(x, y);
					break;
				case 'V':
					y = baseY + scanner.nextNumber();
					path.lineTo(x, y);
					break;
				case 'C': {
					float x1 = baseX + scanner.nextNumber(), y1 = baseY + scanner.nextNumber();
					// The second control point is kept in case an S follows.
					controlX = baseX + scanner.nextNumber();
					controlY = baseY + scanner.nextNumber();
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.cubicTo(x1, y1, controlX, controlY, x, y);
					break;
				}
				case 'S': {
					boolean smooth = "CcSs".indexOf(previous) >= 0;
					// The reflection of the last control point about the current point: after a C
					// ending at 10,0 with control 8,-2, the first control is 12,2. With no curve
					// before, the current point itself is used.
					float x1 = smooth ? 2 * x - controlX : x, y1 = smooth ? 2 * y - controlY : y;
					controlX = baseX + scanner.nextNumber();
					controlY = baseY + scanner.nextNumber();
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.cubicTo(x1, y1, controlX, controlY, x, y);
					break;
				}
				case 'Q':
					// The control point is kept in case a T follows.
					controlX = baseX + scanner.nextNumber();
					controlY = baseY + scanner.nextNumber();
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.quadTo(controlX, controlY, x, y);
					break;
				case 'T': {
					boolean smooth = "QqTt".indexOf(previous) >= 0;
					// Reflected the same way as in S; with no quadratic curve before, the control
					// sits on the current point and the segment draws as a straight line.
					controlX = smooth ? 2 * x - controlX : x;
					controlY = smooth ? 2 * y - controlY : y;
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.quadTo(controlX, controlY, x, y);
					break;
				}
				case 'A':
					// radii, rotation and flags are read and passed over
					for (int i = 0; i < 5; i++) {
						scanner.nextNumber();
					}
					// Only the end point of the arc is used, joined to the current point by a
					// straight line.
					x = baseX + scanner.nextNumber();
					y = baseY + scanner.nextNumber();
					path.lineTo(x, y);
					break;
				case 'Z':
					path.close();
					// Moving back to the subpath start means later relative commands are measured
					// from it.
					x = startX;
					y = startY;
					break;
				default:
					// Reached for a letter that is none of the listed commands; build passes the
					// exception on as ShapeException.
					throw new IllegalArgumentException(String.format(Locale.ENGLISH,
							"Unknown path command %c", command));
			}
			// After M this holds L or l, so an S or T right after a move does not reflect.
			previous = command;
		}
		return path;
	}

	/**
	 * Reads commands and numbers from svg attribute text.
	 */
	private static final class PathScanner {
		private final String text;
		private int position;

		PathScanner(String text) {
			this.text = text;
		}

		/**
		 * Moves past spaces and commas; false at the end of the text.
		 */
		boolean skipSeparators() {
			while (position < text.length()
					&& (Character.isWhitespace(text.charAt(position)) || text.charAt(position) == ',')) {
				position++;
			}
			return position < text.length();
		}

		/**
		 * Callers check first that text is left. e and E are kept out so that an exponent is not
		 * taken for a command.
		 */
		boolean atCommand() {
			char c = text.charAt(position);
			return Character.isLetter(c) && c != 'e' && c != 'E';
		}

		/**
		 * Returns the letter and moves past it.
		 */
		char nextCommand() {
			return text.charAt(position++);
		}

		boolean hasNumber() {
			return skipSeparators() && !atCommand();
		}

		/**
		 * Reads an optional sign, digits, one dot and an exponent. A second dot or a sign ends the
		 * number, so "0.5.5" reads as 0.5 and .5, and "10-5" as 10 and -5.
		 */
		float nextNumber() {
			skipSeparators();
			int start = position;
			if (position < text.length() && (text.charAt(position) == '-' || text.charAt(position) == '+')) {
				position++;
			}
			boolean dot = false;
			while (position < text.length()) {
				char c = text.charAt(position);
				if (Character.isDigit(c)) {
					position++;
				} else if (c == '.' && !dot) {
					dot = true;
					position++;
				} else if ((c == 'e' || c == 'E') && position + 1 < text.length()) {
					position++;
					if (text.charAt(position) == '-' || text.charAt(position) == '+') {
						position++;
					}
				} else {
					break;
				}
			}
			// Nothing could be read here, as when "M 10" runs out before its y.
			if (start == position) {
				throw new IllegalArgumentException("Number expected at " + position + " in " + text);
			}
			float value = Float.parseFloat(text.substring(start, position));
			// units such as px are passed over
			while (position < text.length() && Character.isLetter(text.charAt(position))
					&& text.charAt(position) != 'e' && text.charAt(position) != 'E'
					&& "MmLlHhVvCcSsQqTtAaZz".indexOf(text.charAt(position)) < 0) {
				// Command letters are left in place so that the next atCommand finds them.
				position++;
			}
			return value;
		}
	}
}
