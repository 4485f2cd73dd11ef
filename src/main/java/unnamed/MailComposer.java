package unnamed;

/**
 * Runs a two-step dialog to send mail. openComposer asks for the recipient. Its command (1) closes
 * that form and asks for the content, and the content command (2) sends both texts in one request
 * (sub-code 15). The steps must run in this order, because step 2 reads both forms.
 */
public final class MailComposer implements Callback {

  private InputDialog recipientForm;

  private InputDialog contentForm;

  public final void openComposer() {
    this.recipientForm =
      Popup.showNotice(
        "Người nhận",
        new Command(1, "Tiếp tục", this),
        Command.backCommand,
        0);
  }

  public final void onEvent(Object eventData) {
    Command cmd = (Command) ((Object[]) eventData)[0];
    switch (cmd.commandId) {
      case 1:
        this.recipientForm.dismiss();
        this.contentForm =
          Popup.showNotice(
            "Nội dung",
            new Command(2, "Gửi", this),
            Command.backCommand,
            0);
        break;
      case 2:
        // The recipient text is read from a form that has already been dismissed, so the form must
        // keep its text after closing.
        String addr = recipientForm.getItemText(0);
        String content = contentForm.getItemText(0);
        contentForm.dismiss();
        // All dialogs are closed before the request is sent.
        GameCore.closeMenu();
        Packet packet = new Packet(121);
        packet.writeByte(15);
        packet.writeUTF(addr);
        packet.writeUTF(content);
        Flow.instance.send(packet);
        packet.close();
        break;
    }
  }
}
