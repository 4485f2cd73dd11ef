/*
 * Caches images that arrive as bytes and requests missing ones by name. The first lookup sends a
 * request and stores a 1×1 placeholder, and later lookups return null until putImage or putIcon
 * replaces it. Images and icons use separate tables and send 1 and 2 as the request value, so one
 * name can be loaded in both. loadFrames is separate and builds animation players from a PNG
 * resource plus sprite data.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    public Hashtable images = new Hashtable();

    // đánh dấu ảnh đã được yêu cầu tải nhưng chưa có
    private Image placeholder = Image.createImage(1, 1);

    // bộ nhớ đệm riêng cho icon
    private Hashtable iconImages = new Hashtable();
    
    final void putImage(String name, byte[] data) {
        final Image img;
        if ((img = Image.createImage(data, 0, data.length)) != null)
            images.put(name, img);
    }

    public final Image getImage(String name) {
        Image image;
        // Example: the first getImage("a") sends a request and returns null. Calls before
        // putImage("a", ...) return null with no new request, and calls after it return the image.
        if ((image = (Image)images.get(name)) == null) {
            PacketSender.sendNamedValue(name, 1);
            // Without the placeholder, every draw loop polling this name would send a fresh
            // request.
            images.put(name, placeholder);
            return null;
        } else if (image == placeholder) {
            return null;
        } else {
            return image;
        }
    }

    /**
     * Removing the entry also removes any placeholder, so the next getImage sends a new request.
     */
    public final void removeImage(String name) {
        images.remove(name);
    }

    public static AnimationPlayer[] loadFrames(String id) {
        InputStream stream;
        DataInputStream dis;
        Image skin = null;
        try {
            // If the PNG can't be read, the error is only printed and every animation gets a null
            // sheet.
            skin = Image.createImage(id + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        SpriteLoader atlas = new SpriteLoader();
        stream = Assets.openStream(id);
        dis = new DataInputStream(stream);
        atlas.load(dis);
        // Every animation in the data shares this one sheet image.
        for (int i = 0; i < atlas.animations.length; i++)
            atlas.animations[i].sheet = skin;
        AnimationPlayer[] player = new AnimationPlayer[atlas.animations.length];
        for (int i = 0; i < player.length; i++)
            player[i] = new AnimationPlayer(atlas.animations[i]);
        return player;
    }

    final void putIcon(String name, byte[] data) {
        final Image img;
        if ((img = Image.createImage(data, 0, data.length)) != null)
            iconImages.put(name, img);
    }

    public final Image getIcon(String name) {
        Image image;
        if ((image = (Image)iconImages.get(name)) == null) {
            PacketSender.sendNamedValue(name, 2);
            iconImages.put(name, placeholder);
            return null;
        } else if (image == placeholder) {
            return null;
        } else {
            return image;
        }
    }

}
