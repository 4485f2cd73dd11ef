package unnamed;

public final class CommandHandler implements Callback {
    CommandHandler() {
    }

    public final void onEvent(Object data) {
        Command2 command;
        switch ((command = (Command2) ((Object[]) data)[0]).commandId) {
            case -2:
            case -1: {
                MenuScreen.currentDialog.dismiss();
                break;
            }
        }
    }
}
