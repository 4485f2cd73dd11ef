package unnamed;

public final class CommandHandler implements Callback {
    CommandHandler() {
    }

    public final void onEvent(Object data) {
        switch (((Command) ((Object[]) data)[0]).commandId) {
            case -2:
            case -1: {
                // the open dialog closes; without one, a screen's back (ContactsScreen) returns to the screen before
                if (MenuScreen.currentDialog != null) {
                    MenuScreen.currentDialog.dismiss();
                } else {
                    Canvas.getCurrentScreen().goBack(null);
                }
                break;
            }
        }
    }
}
