/*
 * Caches decoded images by name in a main table and a fallback table, and builds sprite animators
 * from a PNG sheet plus its animation data stream. A lookup miss requests the name through
 * Sound.sendNamedIndex and stores a shared 1x1 placeholder. Callers therefore get null until
 * putImage or putFallbackImage stores real data, and repeated misses do not repeat the request.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	public Hashtable images = new Hashtable();
	private Image placeholder = Image.createImage(1, 1);
	Hashtable fallbackImages = new Hashtable();

	final void putImage(String key, byte[] data) {
		Image img = Image.createImage(data, 0, data.length);
		if (img != null)
			images.put(key, img);
	}

	public final Image getImage(String name) {
		Image image = (Image) images.get(name);
		if (image == null) {
			Sound.sendNamedIndex(name, 1);
			images.put(name, placeholder);
			return null;
		} else if (image != placeholder) {
			return image;
		} else {
			return null;
		}
	}

	public final void removeImage(String name) {
		images.remove(name);
	}

	public static SpriteAnimator[] loadFrames(String name) {
		Image img = null;
		try {
			img = Image.createImage(new StringBuffer().append(name).append(".png").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		AnimData animData = new AnimData();
		InputStream is = TextFont.openStream(name);
		DataInputStream dis = new DataInputStream(is);
		animData.load(dis);
		// Every track shares the one sheet image, which stays null if loading the PNG threw.
		for (int i = 0; i < animData.tracks.length; i++)
			animData.tracks[i].image = img;
		SpriteAnimator[] animators = new SpriteAnimator[animData.tracks.length];
		for (int i = 0; i < animators.length; i++)
			animators[i] = new SpriteAnimator(animData.tracks[i]);
		return animators;
	}

	final void putFallbackImage(String key, byte[] data) {
		Image img = Image.createImage(data, 0, data.length);
		if (img != null)
			fallbackImages.put(key, img);
	}

	public final Image getFallbackImage(String name) {
		Image image = (Image) fallbackImages.get(name);
		if (image == null) {
			Sound.sendNamedIndex(name, 2);
			fallbackImages.put(name, placeholder);
			return null;
		} else if (image != placeholder) {
			return image;
		} else {
			return null;
		}
	}
}
