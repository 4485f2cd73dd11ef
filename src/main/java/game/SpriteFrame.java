package game;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    public Image image;
    public Image altImage;
    public int left, top, width, height;
    
    public SpriteFrame(int pcX, int pcY, int pcLeft, int pcTop, Image pImage, Image pAlt) {
        width = pcX;
        height = pcY;
        left = pcLeft;
        top = pcTop;
        image = pImage;
        altImage = pAlt;
    }
}
