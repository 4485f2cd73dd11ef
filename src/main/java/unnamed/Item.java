package unnamed;

import javax.microedition.lcdui.Image;

public final class Item implements Screen {
    public int id;
    public int[] values;
    public byte[] data;
    public String caption;
    public String[] lines;
    public String titleText;
    private String descText;
    private String imageName;
    public byte kind;
    public boolean enabled;
    public boolean flagged;
    public boolean selected;
    public String label;

    public Item(int id, String imageName, String title, String desc, byte enabledFlag) {
        this.id = id;
        this.titleText = new StringBuffer("  ").append(title).toString();
        this.descText = new StringBuffer("  ").append(desc).toString();
        this.imageName = imageName;
        if (enabledFlag == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
    }

    public final Image getImage() {
        if (this.imageName == null) {
            return null;
        }
        if (Strings.loadImage(this.imageName, (byte) 3) != null) {
            return Strings.loadImage(this.imageName, (byte) 3);
        }
        return Strings.placeholderImage();
    }

    public final String getTitleText() {
        return this.titleText;
    }

    public final String getDescText() {
        return this.descText;
    }
}
