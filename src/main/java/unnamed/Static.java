package unnamed;

import java.util.Vector;

import javak.microedition.lcdui.Form;
import javak.microedition.lcdui.Kalvaz;
import javak.microedition.midlet.MiDlet;

import lib.Stack;

public final class Static extends Stack {
    private static Vector staticvector = new Vector<Integer>();

    public Static() {
        super(staticvector);
    }

    public static void regClass(int i) {
        staticvector.addElement(new Integer(i));
    }

    public final void cinitclones(int i) {
        switch (i) {
            case 0:
                MenuState.cinitclone();
                return;
            case 1:
                ListState.cinitclone();
                return;
            case 2:
                AppState.cinitclone();
                return;
            case 3:
                DialogState.cinitclone();
                return;
            case 4:
                InputState.cinitclone();
                return;
            case 5:
                LoadingState.cinitclone();
                return;
            case 6:
                ChatState.cinitclone();
                return;
            case 7:
                ConfigState.cinitclone();
                return;
            case 8:
                ConnectionState.cinitclone();
                return;
            case 9:
                DownloadState.cinitclone();
                return;
            case 10:
                DrawState.cinitclone();
                return;
            case 11:
                DisplayState.cinitclone();
                return;
            case 12:
                EventState.cinitclone();
                return;
            case 13:
                HelpState.cinitclone();
                return;
            case 14:
                KeyState.cinitclone();
                return;
            case 15:
                ErrorState.cinitclone();
                return;
            case 16:
                Flow.cinitclone();
                return;
            case 17:
                FontState.cinitclone();
                return;
            case 18:
                FormState.cinitclone();
                return;
            case 19:
                ProfileState.cinitclone();
                return;
            case 20:
                FriendState.cinitclone();
                return;
            case 21:
                GraphicsState.cinitclone();
                return;
            case 22:
                GameState.cinitclone();
                return;
            case 23:
                GuildState.cinitclone();
                return;
            case 24:
                MapState.cinitclone();
                return;
            case 25:
                NewsState.cinitclone();
                return;
            case 26:
                OptionsState.cinitclone();
                return;
            case 27:
                UserState.cinitclone();
                return;
            case 28:
                HudState.cinitclone();
                return;
            case 29:
                GameCore.cinitclone();
                return;
            case 30:
                ImageCache.cinitclone();
                return;
            case 31:
                WorldState.cinitclone();
                return;
            case 32:
                RequestState.cinitclone();
                return;
            case 33:
                Kalvaz.cinitclone();
                return;
            case 34:
                Form.cinitclone();
                return;
            case 35:
                MiDlet.cinitclone();
                return;
            default:
                return;
        }
    }

    public final void clears(int i) {
        switch (i) {
            case 0:
                MenuState.clears();
                return;
            case 1:
                ListState.clears();
                return;
            case 2:
                AppState.clears();
                return;
            case 3:
                DialogState.clears();
                return;
            case 4:
                InputState.clears();
                return;
            case 5:
                LoadingState.clears();
                return;
            case 6:
                ChatState.clears();
                return;
            case 7:
                ConfigState.clears();
                return;
            case 8:
                ConnectionState.clears();
                return;
            case 9:
                DownloadState.clears();
                return;
            case 10:
                DrawState.clears();
                return;
            case 11:
                DisplayState.clears();
                return;
            case 12:
                EventState.clears();
                return;
            case 13:
                HelpState.clears();
                return;
            case 14:
                KeyState.clears();
                return;
            case 15:
                ErrorState.clears();
                return;
            case 16:
                Flow.clears();
                return;
            case 17:
                FontState.clears();
                return;
            case 18:
                FormState.clears();
                return;
            case 19:
                ProfileState.clears();
                return;
            case 20:
                FriendState.clears();
                return;
            case 21:
                GraphicsState.clears();
                return;
            case 22:
                GameState.clears();
                return;
            case 23:
                GuildState.clears();
                return;
            case 24:
                MapState.clears();
                return;
            case 25:
                NewsState.clears();
                return;
            case 26:
                OptionsState.clears();
                return;
            case 27:
                UserState.clears();
                return;
            case 28:
                HudState.clears();
                return;
            case 29:
                GameCore.clears();
                return;
            case 30:
                ImageCache.clears();
                return;
            case 31:
                WorldState.clears();
                return;
            case 32:
                RequestState.clears();
                return;
            case 33:
                Kalvaz.clears();
                return;
            case 34:
                Form.clears();
                return;
            case 35:
                MiDlet.clears();
                return;
            default:
                return;
        }
    }
}
