/*
 * Collects a recipient and a message text in two input windows shown one after the other, then
 * sends both strings to the server. Case 1 closes the recipient window and opens the content
 * window. Case 2 reads the recipient from that already closed first window and the content from
 * the second, closes the dialogs and sends the packet.
 */
package game;

public final class MessageComposer implements Listener {

   private Args recipientField;
   private Args contentField;

   public final void openComposer() {
      this.recipientField = Dialog.createWindow("Người nhận", new Message(1, "Tiếp tục", this), Game.cancelCommand, 0);
   }

   public final void handle(Object args) {
      Message message = (Message)((Object[])args)[0];
      String recipient;
      String content;
      switch(message.id) {
      case 1:
         this.recipientField.close();
         this.contentField = Dialog.createWindow("Nội dung", new Message(2, "Gửi", this),    // ẩn hộp cũ, mở hộp nhập nội dung
               Game.cancelCommand, 0);
         break;
      case 2:
         recipient = this.recipientField.getItemText(0);
         content = this.contentField.getItemText(0);
         this.contentField.close();
         Game.closeDialog();
         Packet packet;
         (packet = new Packet(121)).writeByte(15);     
         packet.writeUTF(recipient);
         packet.writeUTF(content);
         Network.instance.send(packet);
         packet.close();
      }
   }
}
