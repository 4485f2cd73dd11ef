/*
 * Maps numeric class ids to the static-state hooks of the app's classes. regClass records ids in a
 * list that every instance hands to the Stack base class, and cinitclones and clears send an id to
 * that class's cinitclone or clears method. Both switches use the same table from id to class, so
 * an id means the same class in each. Ids 13, 18, 21, 25 and 26, and any id outside 0 to 32, do
 * nothing. MGOMidlet builds a Static and calls reset when it is created a second time.
 */
package unnamed;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {
    /**
     * Static, so it is shared by every Static instance and keeps growing with each regClass call.
     * Duplicate ids are appended again and not merged.
     */
    private static Vector registeredIds = new Vector<Integer>();

    public Static() {
        // Hands the shared id list itself to the base class, so ids registered later are part of
        // that same list.
        super(registeredIds);
    }

    public static void regClass(int id) {
        // Wraps the id as an Integer because a Vector holds only objects.
        registeredIds.addElement(new Integer(id));
    }

    public final void cinitclones(int id) {
        // Each case calls only the cinitclone hook of one class. Adding a class means giving it
        // the same id here and in clears.
        switch (id) {
            case 0:
                Dialog.cinitclone();
                return;
            case 1:
                Formatter.cinitclone();
                return;
            case 2:
                Canvas.cinitclone();
                return;
            case 3:
                LoginScreen.cinitclone();
                return;
            case 4:
                StatusBar.cinitclone();
                return;
            case 5:
                Fonts.cinitclone();
                return;
            case 6:
                TextFont.cinitclone();
                return;
            case 7:
                Limits.cinitclone();
                return;
            case 8:
                ContactsScreen.cinitclone();
                return;
            case 9:
                ChatScreen.cinitclone();
                return;
            case 10:
                Sprite.cinitclone();
                return;
            case 11:
                PieceRenderer.cinitclone();
                return;
            case 12:
                GameScreen.cinitclone();
                return;
            case 13:
                // This id has no class behind it, so it returns without calling anything; the same
                // holds for 18, 21, 25 and 26.
                return;
            case 14:
                Game.cinitclone();
                return;
            case 15:
                MessageHandler.cinitclone();
                return;
            case 16:
                Flow.cinitclone();
                return;
            case 17:
                Packet.cinitclone();
                return;
            case 18:
                return;
            case 19:
                Label.cinitclone();
                return;
            case 20:
                MenuScreen.cinitclone();
                return;
            case 21:
                return;
            case 22:
                GfxUtil.cinitclone();
                return;
            case 23:
                Layout.cinitclone();
                return;
            case 24:
                ImageLoader.cinitclone();
                return;
            case 25:
                return;
            case 26:
                return;
            case 27:
                Command.cinitclone();
                return;
            case 28:
                ItemView.cinitclone();
                return;
            case 29:
                GameCore.cinitclone();
                return;
            case 30:
                Strings.cinitclone();
                return;
            case 31:
                OptionsScreen.cinitclone();
                return;
            case 32:
                RequestState.cinitclone();
                return;
            default:
                return;
        }
    }

    public final void clears(int id) {
        // Uses the same id-to-class table as cinitclones but calls each class's clears hook.
        switch (id) {
            case 0:
                Dialog.clears();
                return;
            case 1:
                Formatter.clears();
                return;
            case 2:
                Canvas.clears();
                return;
            case 3:
                LoginScreen.clears();
                return;
            case 4:
                StatusBar.clears();
                return;
            case 5:
                Fonts.clears();
                return;
            case 6:
                TextFont.clears();
                return;
            case 7:
                Limits.clears();
                return;
            case 8:
                ContactsScreen.clears();
                return;
            case 9:
                ChatScreen.clears();
                return;
            case 10:
                Sprite.clears();
                return;
            case 11:
                PieceRenderer.clears();
                return;
            case 12:
                GameScreen.clears();
                return;
            case 13:
                return;
            case 14:
                Game.clears();
                return;
            case 15:
                MessageHandler.clears();
                return;
            case 16:
                Flow.clears();
                return;
            case 17:
                Packet.clears();
                return;
            case 18:
                return;
            case 19:
                Label.clears();
                return;
            case 20:
                MenuScreen.clears();
                return;
            case 21:
                return;
            case 22:
                GfxUtil.clears();
                return;
            case 23:
                Layout.clears();
                return;
            case 24:
                ImageLoader.clears();
                return;
            case 25:
                return;
            case 26:
                return;
            case 27:
                Command.clears();
                return;
            case 28:
                ItemView.clears();
                return;
            case 29:
                GameCore.clears();
                return;
            case 30:
                Strings.clears();
                return;
            case 31:
                OptionsScreen.clears();
                return;
            case 32:
                RequestState.clears();
                return;
            default:
                return;
        }
    }
}
