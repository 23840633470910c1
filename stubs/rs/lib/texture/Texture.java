// rs.lib engine stand-in: a texture is the small placeholder image assets/NAME.png.
package rs.lib.texture;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import rs.lib.DeviceProfile;

public class Texture {
	public final Bitmap bitmap;
	public final float width, height;

	public Texture(String name) {
		try (InputStream in = ActivityThread.currentApplication().getAssets().open(name + ".png")) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalArgumentException(name, e);
		}
		width = bitmap.getWidth() * DeviceProfile.density;
		height = bitmap.getHeight() * DeviceProfile.density;
	}
}
