package stubs;

import unnamed.Packet;

/**
 * The purchase side of the game-server stand-in. The client asks for a screen (C->S 5, b screen):
 * screen 1 is the list of purchase options (S->C 44), screen 2 a top-up that the server orders by SMS
 * (S->C 74). The SMS itself goes to the SMS billing stand-in, which never answers paid, so the client
 * reports a failed order back (C->S 35/3) and gets the server's message (45/0).
 */
final class Shop {
    /** The short number the purchase SMS goes to, and the reference the syntax ends with. */
    static final String NUMBER = "8700";

    private Shop() {
    }

    /** C->S 5: b screen. */
    static void screen(GameServer.Session s, int screen) {
        if (s.account == null) {
            return;
        }
        if (screen == 1) {
            // 44: b type, [b state for types 2 and 4], s name, s user, s reference, [s description for type 0]
            Packet list = new Packet(44);
            list.writeByte(0);
            list.writeUTF("SMS " + NUMBER);
            list.writeUTF(s.account.nick);
            list.writeUTF(NUMBER);
            list.writeUTF("SMS");
            list.writeByte(9);
            list.writeUTF("Gold");
            list.writeUTF(s.account.nick);
            list.writeUTF("");
            s.send(list);
        } else if (screen == 2) {
            // 74: s text, s number, s order data that comes back with the gateway's answer
            Packet order = new Packet(74);
            order.writeUTF("NAP " + s.account.nick);
            order.writeUTF(NUMBER);
            order.writeUTF("order-" + s.account.id);
            s.send(order);
        }
    }

    /** C->S 35/3: the ordered SMS was not sent or not paid. */
    static void cancelled(GameServer.Session s) {
        Packet message = new Packet(45);
        message.writeByte(0);
        message.writeUTF("Giao dịch chưa thanh toán.");
        s.send(message);
    }
}
