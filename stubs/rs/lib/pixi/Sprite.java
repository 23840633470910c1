// rs.lib engine stand-in: a sprite paints its texture's image at its size, tinted by its colour.
package rs.lib.pixi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import rs.lib.texture.Texture;

public class Sprite extends DisplayObject {
	public int filtering;
	private final Bitmap myBitmap;

	public Sprite(Texture texture) {
		myBitmap = texture.bitmap;
		myWidth = texture.width;
		myHeight = texture.height;
	}

	@Override
	protected void paint(Canvas c, Paint p, float alpha) {
		p.setAlpha(Math.round(255 * alpha));
		p.setColorFilter(new PorterDuffColorFilter(myColor | 0xff000000, PorterDuff.Mode.MULTIPLY));
		c.drawBitmap(myBitmap, null, new RectF(0, 0, myWidth, myHeight), p);
		p.setColorFilter(null);
	}
}
