/*
 * Shows a popup above the bottom button bar that plays an animation from one horizontal strip of
 * equal-width frames. advanceFrame moves to the next frame once the delay has passed, and
 * drawFrame paints the current frame at the popup centre. The strip comes from the shared image
 * cache on the first draw. The left command sends a request carrying the item id and leaves the
 * popup open. The right command releases the cached strip and closes the popup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedPopup extends Popup implements Callback {
  private int frameIndex;
  private long lastFrameTime;
  private Image frames;
  private String imagePath;
  private int frameCount;
  private int frameDelay;
  private int itemId;

  public AnimatedPopup(int id, String imgPath, int cellW, int cellH, int nFrames, int frameDelay) {
    this.itemId = id;
    this.imagePath = imgPath;
    this.frameCount = nFrames;
    // update uses the last constructor argument as the frame delay in milliseconds.
    this.frameDelay = frameDelay;
    this.width = Canvas.width - (Layout.iconInset << 1);
    if (cellH > 0) {
      this.height = cellH + (padding + border << 1) + 10;
    } else {
      this.height = 150;
    }
    this.setBounds(
      Layout.iconInset,
      Canvas.height - Layout.buttonHeight - this.height - padding,
      this.width,
      this.height);
    this.leftCommand = new Command(0, "OK", this);
    this.rightCommand = new Command(1, "Đóng", this);
  }

  public final void update() {
    super.update();
    long now = System.currentTimeMillis();
    if (now - lastFrameTime >= frameDelay) {
      // Wraps to frame 0 after the last frame, so nFrames must be positive for the modulo.
      frameIndex = (frameIndex + 1) % frameCount;
      lastFrameTime = now;
    }
  }

  public final void paintBackground() {
    super.paintBackground();
    if (frames == null) {
      // The first call only loads the strip and draws nothing, so the animation starts on the next
      // frame.
      frames = (Limits.imageCache.getImage(imagePath));
      return;
    }
    Canvas.graphics.translate((width >> 1), (height >> 1));
    // A 240-pixel strip with 4 frames gives 60-pixel frames, and frame 2 starts at x 120. The
    // centre anchor centres the frame on the translated origin.
    int frameWidth = frames.getWidth() / frameCount;
    Canvas.graphics.drawRegion(frames, frameWidth * frameIndex, 0, frameWidth,
        frames.getHeight(),
        0, 0, 0,
        Graphics.VCENTER | Graphics.HCENTER);
    Canvas.graphics.translate(-(width >> 1), -(height >> 1));
  }

  public final void onEvent(Object eventData) {
    switch (((Command) ((Object[]) eventData)[0]).commandId) {
      case 0:
        Packet packet = new Packet(122);
        packet.writeByte(11);
        packet.writeInt(itemId);
        Flow.instance.send(packet);
        packet.close();
        break;
      case 1:
        Limits.imageCache.removeImage(imagePath);
        this.dismiss();
        break;
    }
  }
}
