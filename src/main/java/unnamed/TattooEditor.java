package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * The detail of one tattoo over the tattoo screen: its name and text, "Nâng cấp" and "Trở về".
 * "Nâng cấp" asks the server to upgrade it (P81[90,4,int id]); the answer (TattooScreen.onInput)
 * opens this popup again with the new name and text. target is what the detail is about (0: a
 * tattoo of the grid), kept for the reopening.
 */
public final class TattooEditor extends Popup implements Callback {
    public int target;
    private int id;
    private String title;
    private String[] lines;

    public TattooEditor() {
        this.rightCommand = Command.backCommand;
        this.leftCommand = new Command(1, "Nâng cấp", this);
    }

    public final void open(int target, int id, String title, String text, byte state) {
        this.target = target;
        this.id = id;
        this.title = title;
        int width = Canvas.width - 20;
        this.lines = TextFont.detailFont.wrapText(text == null ? "" : text, width - 10);
        int height = (this.lines.length + 1) * (TextFont.detailFont.getHeight() + 2) + 12;
        // + timer: show moves a popup that has slid out back up by it
        setBounds(10, Canvas.height - Layout.buttonHeight - height - 5 + this.timer, width, height);
    }

    public final void paintContent() {
        super.paintContent();
        int lineHeight = TextFont.detailFont.getHeight() + 2;
        int y = 4;
        if (this.title != null) {
            Fonts.getDefaultFont().drawString(Canvas.graphics, this.title, this.width >> 1, y, Graphics.HCENTER | Graphics.TOP);
        }
        for (int i = 0; i < this.lines.length; i++) {
            y += lineHeight;
            TextFont.detailFont.drawString(Canvas.graphics, this.lines[i], 5, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void onEvent(Object data) {
        if (((Command) ((Object[]) data)[0]).commandId == 1) {
            Packet packet = new Packet(81);
            packet.writeByte(90);
            packet.writeByte(4);
            packet.writeInt(this.id);
            Flow.instance.send(packet);
            packet.close();
            GameCore.showWaiting();
        }
    }
}
