/*
 * Closes the active screen when the event is an array whose first element is a Message with id -1
 * or -2.
 */
package game;

public final class DismissHandler implements Listener {
    DismissHandler() {
    }

    public final void handle(Object event) {
        Message message = (Message) ((Object[]) event)[0];
        switch (message.id) {
            case -2:
            case -1:
                BaseScreen.activeScreen.close();
                return;
        }
    }
}
