/*
 * Decodes server packets by their type code and turns each one into changes to shared game state
 * and screens. A single lazily created instance acts as the PacketSession. onMessage reads each
 * packet's fields in wire order and usually returns from its case, but types 21 and 96 break into
 * a trailing block that reads a resource kind and an image. Types with no case go to
 * fallbackHandler, which the login-success packet (type 3) sets. Level entry (type 29) depends on
 * idMap from type 42 sub-code 13 and on screen from type 3, and readEntity and getSprite add
 * sprites to the current Game.game.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MessageHandler implements PacketSession
{
	/**
	 * Used to reopen the menu, to open links (types 45 and 48), and as the listener of the command
	 * in the type 72 dialog.
	 */
	private AppController session = new AppController();
	/**
	 * Receives every packet type without its own case. It stays null until a type 3 packet
	 * arrives, and clearState resets it.
	 */
	public PacketReceiver fallbackHandler;
	/**
	 * getInstance creates this on first use; clears sets it back to null so the next call builds a
	 * fresh handler with empty fields.
	 */
	protected static MessageHandler instance;
	/**
	 * Built once by the first type 3 packet. Many cases return early or skip work while it is
	 * null.
	 */
	public Game screen;
	/**
	 * Maps a received level id to the id used to build the Level in type 29. Type 42 sub-code 13
	 * replaces the whole map. For example, an entry 5 to 17 makes a type 29 packet for level 5
	 * build Level 17, while gameInfo.levelId stays 5.
	 */
	private Hashtable idMap = new Hashtable();
	/**
	 * The contacts screen for type 121 panel 13. After the first packet it is cleared and refilled
	 * rather than recreated.
	 */
	private ContactsScreen panel;

	static {
		// Runs once when the class loads, before any instance exists.
		Static.regClass(15);
		cinitclone();
	}

	/**
	 * Lazy creation with no synchronization, so it relies on being called from one thread.
	 */
	public static MessageHandler getInstance() {
		if (instance == null)
			instance = new MessageHandler();
		return instance;
	}

	// a new connection: the request queues and the login wait are dropped
	public final void onConnected() {
		Flow.clearCache();
		Flow.clearRequests();
		LoginScreen.active = false;
	}

	// the connection could not be made: the retry prompt
	public final void onConnectFailed() {
		session.launchMenu();
	}

	/**
	 * Closing the connection shuts the application controller down through its static method.
	 */
	public final void onClosed() {
		AppController.shutdown();
	}

	/**
	 * Each case reads packet.getInputStream() in the exact order the server writes the fields, so
	 * reordering or dropping a read shifts every later field of that packet. Any exception,
	 * including reading past the end, lands in the outer catch and is printed. Changes made before
	 * the failure stay in place.
	 */
	public final void onMessage(Packet packet) {
		try {
			switch (packet.type) {
				// Screen id 1 completes the pending Flow request with a null result and clears it.
				// Any other id reopens the menu.
				case -36: {
					byte screenId = packet.getInputStream().readByte();
					if (screenId == 1) {
						if (Flow.pendingRequest != null) {
							Flow.pendingRequest.complete(null);
							Flow.pendingRequest = null;
						}
						return;
					}
					session.launchMenu();
					return;
				}
				// Login success. The nick read from the packet is overwritten by the locally typed
				// LoginScreen.nick. Credentials are stored or removed according to rememberLogin,
				// and a storage failure is swallowed so the login still completes.
				case 3: {
					GameCore.gameInfo = new GameInfo();
					GameCore.gameInfo.code = packet.getInputStream().readInt();
					GameCore.gameInfo.nick = packet.getInputStream()
							.readUTF();
					Flow.name = packet.getInputStream().readUTF();
					GameCore.gameInfo.nick = LoginScreen.nick;
					Formatter.truncate(LoginScreen.nick, 7);
					try {
						if (GameCore.rememberLogin) {
							Strings.store("nick", LoginScreen.nick);
							Strings.store("pass", LoginScreen.pass);
						} else {
							Strings.remove("nick");
							Strings.remove("pass");
						}
					} catch (Exception f) {
					}
					// The three contact lists are emptied so that type 20 packets after this login
					// start from nothing.
					Dialog.primaryItems.removeAllElements();
					Dialog.adminItems.removeAllElements();
					Dialog.secondaryItems.removeAllElements();
					MapStage.connected = false;
					// The game screen and its images from /buttonicon.dat are built only on the
					// first login, and later logins reuse them. Resource images 1 and 2 become the
					// two icons and image 0 the cursor.
					if (screen == null) {
						screen = new Game();
						ResourcePack.load("/buttonicon.dat");
						screen.iconImages = new Image[2];
						screen.iconImages[0] = ResourcePack.getImage(1);
						screen.iconImages[1] = ResourcePack.getImage(2);
						screen.cursorImage = ResourcePack.getImage(0);
					}
					// Each login installs a new WorldHandler as both the fallback packet handler
					// and the canvas's active input view. The cast needs WorldHandler to be an
					// InputHandler.
					getInstance().fallbackHandler = new WorldHandler();
					Canvas.instance.activeView = (InputHandler) getInstance().fallbackHandler;
					return;
				}
				case 4: {
					String error = packet.getInputStream().readUTF();
					GameCore.showText(error, true);
					return;
				}
				// Records are read until no bytes remain. Each record is 13 bytes: an int index,
				// an int value, a boolean that is dropped, and an int count. A 26-byte body
				// therefore yields two players.
				case 7: {
					Vector players = new Vector();
					while (packet.getInputStream().available() > 0) {
						NumericValue player = new NumericValue();
						player.index = packet.getInputStream().readInt();
						player.value = packet.getInputStream().readInt();
						packet.getInputStream().readBoolean();
						player.count = packet.getInputStream().readInt();
						Formatter.formatGrouped(player.count);
						players.addElement(player);
					}
					GameCore.setPlayers(players);
					return;
				}
				// The speech is shown only when a game screen exists and the text is non-empty.
				case 9: {
					if (screen != null) {
						int spriteId = packet.getInputStream().readInt();
						String label = packet.getInputStream().readUTF();
						if (label.length() > 0) {
							screen.showSpeech(spriteId, label);
							return;
						}
					}
					return;
				}
				// The open dialog is closed before the server's text is shown.
				case 10: {
					Canvas.getCurrentScreen().dismissCurrentDialog();
					String error = packet.getInputStream().readUTF();
					GameCore.showText(error);
					return;
				}
				// The count is a signed byte, so at most 127 entries arrive. State 0 goes to the
				// primary list, states 2 and 3 to the admin list, and any other state to the
				// secondary list. Notice string 203 appears for any nonzero count.
				case 20: {
					byte contactCount = packet.getInputStream().readByte();
					for (int i = 0; i < contactCount; i++) {
						TabEntry contact = new TabEntry();
						contact.index = packet.getInputStream().readInt();
						contact.label = packet.getInputStream().readUTF();
						contact.description = packet.getInputStream().readUTF();
						contact.state = packet.getInputStream().readByte();
						switch (contact.state) {
							case 0:
								Dialog.primaryItems.addElement(contact);
								break;
							case 2:
							case 3:
								Dialog.adminItems.addElement(contact);
								break;
							default:
								Dialog.secondaryItems.addElement(contact);
								break;
						}
					}
					if (contactCount != 0) {
						Canvas.getCurrentScreen();
						MenuScreen.showMessage(Strings.get(203));
					}
					return;
				}
				// Sub-code 0 discards two ints and reloads. Sub-code 1 closes the dialog and shows
				// string 491. Sub-code 2 shows a hint. Any other code reads nothing more before
				// the trailing block.
				case 21: {
					byte msgCode = packet.getInputStream().readByte();
					if (msgCode == 0) {
						packet.getInputStream().readInt();
						packet.getInputStream().readInt();
						GameCore.reload();
					} else if (msgCode == 1) {
						Canvas.getCurrentScreen().dismissCurrentDialog();
						GameCore.showInfo(Strings.get(491));
					} else if (msgCode == 2) {
						String hint = packet.getInputStream().readUTF();
						GameCore.showHint(hint);
					}
					// continues with the resource handling after the switch
					break;
				}
				// Needs gameInfo to exist already. The packet holds a skipped byte, the level id,
				// a size handed to Level.remember, and then a length-prefixed data block stored
				// under that level id.
				case 23: {
					packet.getInputStream().readByte();
					GameCore.gameInfo.levelId = packet.getInputStream().readInt();
					int dataSize = packet.getInputStream().readInt();
					Level.remember(
							GameCore.gameInfo.levelId, dataSize);
					byte[] data = new byte[packet.getInputStream().readInt()];
					packet.getInputStream().read(data);
					Level.storeData(data, GameCore.gameInfo.levelId);
					return;
				}
				// Creates gameInfo if it is missing, then reads one entity in its long form, which
				// includes a spawn-type byte.
				case 24: {
					if (GameCore.gameInfo == null)
						GameCore.gameInfo = new GameInfo();
					readEntity(true, packet);
					return;
				}
				case 25: {
					String error = packet.getInputStream().readUTF();
					GameCore.showText(error, true);
					return;
				}
				// A path is applied only when gameId matches the running game and the sprite
				// exists with autoPlay set. getSprite sets autoPlay on the sprites it creates. A
				// frame count of zero or less leaves every sprite unchanged.
				case 27: {
					if (screen != null) {
						int spriteId = packet.getInputStream().readInt();
						byte stateId = packet.getInputStream().readByte();
						int gameId = packet.getInputStream().readInt();
						int frameCount = packet.getInputStream().readInt();
						if (frameCount > 0) {
							int[] statesArr = new int[frameCount];
							for (int i = 0; i < frameCount; i++) {
								statesArr[i] = packet.getInputStream().readInt();
							}
							if (Game.game != null && gameId == Game.game.gameId) {
								Sprite target = Game.findSprite(spriteId);
								if (target != null && target.autoPlay && statesArr.length > 0) {
									target.setPath(stateId, statesArr);
								}
								return;
							}
							return;
						}
					}
					return;
				}
				// Clears the old game and the WorldHandler state, then builds the Level from the
				// idMap-translated id. A spawn type of zero or more replaces the received position
				// with the first spawn point of that type. For example, type 2 with spawns of
				// types [1, 2, 2] takes the second spawn's x and y. The remaining bytes are
				// short-form entity records.
				case 29: {
					if (screen == null)
						return;
					GameCore.gameInfo.levelId = packet.getInputStream().readInt();
					GameCore.gameInfo.levelNumber = packet.getInputStream().readInt();
					byte spawnType = packet.getInputStream().readByte();
					int pX = packet.getInputStream().readInt();
					int pY = packet.getInputStream().readInt();
					Game.clearGame();
					WorldHandler.reset();
					Integer mapGid = (Integer) idMap.get(new Integer(
							GameCore.gameInfo.levelId));
					int levelGid = mapGid != null ? mapGid.intValue() : GameCore.gameInfo.levelId;
					Level level = new Level(levelGid,
							getInstance().screen, pX, pY);
					GameScreen stage = new MapStage(screen);
					if (spawnType >= 0) {
						for (int i = 0; i < level.spawns.length; i++) {
							if (level.spawns[i].type == spawnType) {
								pX = level.spawns[i].x;
								pY = level.spawns[i].y;
								break;
							}
						}
					}
					screen.setupGame(stage, level, GameCore.gameInfo.levelId, pX, pY);
					// Game.game must be set before the entity loop, because getSprite returns null
					// and adds nothing while it is null.
					Game.game = stage;
					while (packet.getInputStream().available() > 0) {
						readEntity(false, packet);
					}
					stage.showScreen(0);
					// Level id 12 gets no banner. Every other level shows string 666, a space, and
					// the level number, so level number 3 gives that text followed by " 3".
					if (GameCore.gameInfo.levelId != 12) {
						String levelNotice = Strings
								.get(666)
								+ ' ' + String.valueOf(GameCore.gameInfo.levelNumber);
						if (Canvas.width - 20 < Fonts
								.getDefaultFont().measureWidth(levelNotice)) {
							levelNotice = Strings
									.get(666)
									+ ' ' + String.valueOf(GameCore.gameInfo.levelNumber);
						}
						Banner banner = new Banner(levelNotice);
						banner.show();
						MenuScreen.animations.addElement(banner);
					}
					// The top text is loaded after the banner is queued, once the new stage is
					// showing.
					GameScreen.loadTopText();
					return;
				}
				// The listed child ids are read so that the stream is consumed, but the sprite is
				// removed whatever the child count is.
				case 30: {
					if (screen == null)
						return;
					int spriteId = packet.getInputStream().readInt();
					packet.getInputStream().readByte();
					int childCount = packet.getInputStream().readInt();
					if (childCount <= 0) {
						screen.removeSprite(spriteId);
						return;
					}
					int[] childIds = new int[childCount];
					for (int i = 0; i < childCount; i++) {
						childIds[i] = packet.getInputStream().readInt();
					}
					screen.removeSprite(spriteId);
					return;
				}
				// Creates gameInfo if it is missing, then builds Game.player from the code, the
				// sprite type narrowed to a byte, and the current screen. It then sets the
				// player's name and level and stores the trailing int in GameCore.pending.
				case 31: {
					if (GameCore.gameInfo == null)
						GameCore.gameInfo = new GameInfo();
					GameCore.gameInfo.code = packet.getInputStream()
							.readInt();
					GameCore.gameInfo.message = packet
							.getInputStream().readUTF();
					GameCore.gameInfo.spriteType = packet
							.getInputStream().readInt();
					Game.player = Strings.createSprite(
							GameCore.gameInfo.code, (byte) GameCore.gameInfo.spriteType,
							screen);
					Game.player
							.setName(GameCore.gameInfo.message);
					Game.player.setLevel(packet.getInputStream()
							.readByte());
					GameCore.pending = packet.getInputStream().readInt();
					return;
				}
				// The packet is a sequence of tagged records, and only tag 0 has fields. Any other
				// tag consumes just its own byte, and the loop reads the next byte as a new tag.
				// While screen is null, tag 0 continues without reading its fields.
				case 34: {
					while (packet.getInputStream().available() > 0) {
						switch (packet.getInputStream().readByte()) {
							case 0: {
								if (screen == null)
									continue;
								int left = packet.getInputStream().readInt();
								int top = packet.getInputStream().readInt();
								int width = packet.getInputStream().readInt();
								int height = packet.getInputStream().readInt();
								int npcId = packet.getInputStream().readInt();
								String logo = packet.getInputStream().readUTF();
								// An empty logo string is stored as null, meaning the NPC has no
								// image.
								if ("".equals(logo))
									logo = null;
								int actCount = packet.getInputStream().readInt();
								int[] acts = new int[actCount];
								for (int i = 0; i < actCount; i++) {
									acts[i] = packet.getInputStream().readInt();
								}
								int seconds = packet.getInputStream().readInt();
								int optionCount = packet.getInputStream().readInt();
								String[] options = null;
								if (optionCount != 0) {
									options = new String[optionCount];
									for (int i = 0; i < optionCount; i++) {
										options[i] = packet.getInputStream().readUTF();
									}
								}
								Npc npc = new Npc(npcId, screen);
								npc.setName(packet.getInputStream().readUTF());
								npc.setMode(packet.getInputStream().readByte());
								npc.setBounds(new Rect(left, top, width,
										height));
								npc.imagePath = logo;
								// More than two act values become the NPC's path. Otherwise the
								// NPC waits indefinitely. addSprite always uses acts[0] and
								// acts[1] as the position, so each record needs at least two act
								// values.
								if (acts.length > 2) {
									npc.setPath((byte) 0, acts);
									npc.waitTime = 10;
								} else {
									npc.startWaiting(-1L);
								}
								if (options != null) {
									npc.showLines(options, seconds);
								}
								if (Game.game != null) {
									Game.game.addSprite(npc,
											acts[0], acts[1], false);
									// An NPC that is not animating once placed is marked fixed.
									if (!npc.animating)
										npc.fixed = true;
								}
								continue;
							}
							default:
								continue;
						}
					}
					return;
				}
				case 35: {
					String title = packet.getInputStream().readUTF();
					boolean flag = packet.getInputStream().readBoolean();
					String first = packet.getInputStream().readUTF();
					String second = packet.getInputStream().readUTF();
					GameCore.handler.handleNotice(title, flag, first, second);
					return;
				}
				// Sub-code 12 replaces four parallel arrays, and index i of each array describes
				// the same level. Sub-code 13 clears idMap and refills it from id pairs. Other
				// sub-codes are ignored.
				case 42: {
					byte extCode = packet.getInputStream().readByte();
					switch (extCode) {
						case 12: {
							int levelCount = packet.getInputStream().readByte();
							GameCore.names = new String[levelCount];
							GameCore.titles = new String[levelCount];
							GameCore.kinds = new byte[levelCount];
							GameCore.ids = new byte[levelCount];
							for (int i = 0; i < levelCount; i++) {
								GameCore.ids[i] = packet.getInputStream()
										.readByte();
								GameCore.names[i] = packet.getInputStream()
										.readUTF();
								GameCore.titles[i] = packet.getInputStream()
										.readUTF();
								GameCore.kinds[i] = packet.getInputStream()
										.readByte();
							}
							return;
						}
						case 13: {
							idMap.clear();
							int mapLen = packet.getInputStream().readInt();
							for (int i = 0; i < mapLen; i++) {
								int levelId = packet.getInputStream().readInt();
								int mapGid = packet.getInputStream().readInt();
								idMap.put(new Integer(levelId), new Integer(mapGid));
							}
							return;
						}
						default:
							return;
					}
				}
				// Records run until the stream is empty. Types 2 and 4 start with a state byte,
				// every type then has three strings, and type 0 ends with a description.
				case 44: {
					GameCore.clearLists();
					Vector notices = new Vector();
					while (packet.getInputStream().available() > 0) {
						byte noticeType = packet.getInputStream().readByte();
						InfoItem notice = new InfoItem(noticeType);
						if (noticeType == 2 || noticeType == 4) {
							notice.state = packet.getInputStream()
									.readByte();
						}
						notice.name = packet.getInputStream().readUTF();
						notice.userName = packet.getInputStream().readUTF();
						notice.refCode = packet.getInputStream()
								.readUTF();
						if (noticeType == 0) {
							notice.description = packet.getInputStream()
									.readUTF();
						}
						notices.addElement(notice);
					}
					GameCore.setNotices(notices);
					return;
				}
				// Sub-codes 4 and 6 build a pair of commands bound to the request id and the
				// current menu. Strings 580 and 300 label the enable and disable actions.
				case 45: {
					byte messageType = packet.getInputStream().readByte();
					switch (messageType) {
						case 0: {
							String text = packet.getInputStream().readUTF();
							GameCore.showMessage(text, true);
							return;
						}
						case 1: {
							String error = packet.getInputStream().readUTF();
							Canvas.getCurrentScreen();
							MenuScreen.showMessage(error);
							return;
						}
						case 2: {
							String key = packet.getInputStream().readUTF();
							String data = packet.getInputStream().readUTF();
							session.openUrl(key, data);
							return;
						}
						case 4: {
							int requestId = packet.getInputStream().readInt();
							String name = packet.getInputStream().readUTF();
							MenuScreen menu = Canvas.getCurrentScreen();
							Command leftCmd = new Command(
									Strings.get(580), new SlotEnableAction(this,
											requestId, menu));
							Command rightCmd = new Command(
									Strings.get(300), new SlotDisableAction(this,
											requestId, menu));
							Popup.showDialog(name, leftCmd, null,
									rightCmd, true);
							return;
						}
						case 5: {
							MenuScreen activeMenu = Canvas.getCurrentScreen();
							if (activeMenu != null) {
								String text = packet.getInputStream().readUTF();
								Banner banner = new Banner(text);
								banner.show();
								MenuScreen.animations.addElement(banner);
								return;
							}
							return;
						}
						case 6: {
							int requestId = packet.getInputStream().readInt();
							String name = packet.getInputStream().readUTF();
							String text = packet.getInputStream().readUTF();
							MenuScreen menu = Canvas.getCurrentScreen();
							Command lCmd = new Command(Strings.get(580),
									new SlotEnableAltAction(this, requestId, menu));
							Command rCmd = new Command(Strings.get(300),
									new SlotDisableAltAction(this, requestId, menu));
							// The commands replace those of whatever dialog is current after
							// showRequest. If no dialog is current, they are dropped.
							GameCore.showRequest(requestId, name, text, (byte) 1);
							if (MenuScreen.currentDialog != null) {
								MenuScreen.currentDialog.leftCommand = lCmd;
								MenuScreen.currentDialog.rightCommand = rCmd;
							}
							return;
						}
						default:
							return;
					}
				}
				case 48: {
					String key = packet.getInputStream().readUTF();
					String data = packet.getInputStream().readUTF();
					session.openUrl(key, data);
					return;
				}
				// An int and three longs, 28 bytes in total, are read and discarded.
				case 61: {
					packet.getInputStream().readInt();
					packet.getInputStream().readLong();
					packet.getInputStream().readLong();
					packet.getInputStream().readLong();
					return;
				}
				// The friends list comes in two passes. First come count records of two trimmed
				// strings and three ints. Then come count pairs of booleans for online and
				// blocked, in the same order, so pair i belongs to friend i.
				case 64: {
					int count = packet.getInputStream().readInt();
					Vector friends = new Vector();
					for (int i = 0; i < count; i++) {
						Friend friend = new Friend(packet.getInputStream()
								.readUTF().trim(), packet.getInputStream()
								.readUTF().trim(), packet.getInputStream()
								.readInt(), packet.getInputStream().readInt(), packet
								.getInputStream().readInt());
						friends.addElement(friend);
					}
					for (int i = 0; i < count; i++) {
						Friend friend = (Friend) friends.elementAt(i);
						friend.online = packet.getInputStream()
								.readBoolean();
						friend.blocked = packet.getInputStream()
								.readBoolean();
					}
					Flow.friends = friends;
					LoginScreen.refresh();
					MenuScreen refreshMenu = Canvas.getCurrentScreen();
					// The login form is redrawn only when the login screen is current and still
					// waiting, a wait that onConnected ends.
					if ((refreshMenu instanceof LoginScreen)
							&& LoginScreen.active) {
						((LoginScreen) refreshMenu).showLogin();
						return;
					}
					return;
				}
				case 65: {
					return;
				}
				case 71: {
					Canvas.getCurrentScreen().dismissCurrentDialog();
					packet.getInputStream().readByte();
					String text = packet.getInputStream().readUTF();
					GameCore.showInfo(text);
					return;
				}
				// A first byte of -1 means a second byte gives the type and no text follows. Any
				// other first byte is the type and is followed by a UTF text. For example, bytes
				// -1, 2 lead to showError(null). Types 3 and 10 open a dialog whose command 2
				// carries the text to session.
				case 72: {
					byte type = packet.getInputStream().readByte();
					String body;
					if (type == -1) {
						type = packet.getInputStream().readByte();
						body = null;
					} else {
						body = packet.getInputStream().readUTF();
					}
					switch (type) {
						case 1:
							GameCore.showWarning(body);
							return;
						case 2:
						case 9:
							GameCore.showError(body);
							return;
						case 3:
						case 10:
							Popup.showDialog(
									Strings.get(30),
									null,
									new Command(
											2,
											Strings.get(337),
											body, session), null, true);
							return;
						default:
							return;
					}
				}
				case 73: {
					byte extType = packet.getInputStream().readByte();
					String name = packet.getInputStream().readUTF();
					String arg = packet.getInputStream().readUTF();
					GameCore.handler.handle(extType, name, arg);
					return;
				}
				case 74: {
					String num = packet.getInputStream().readUTF();
					String sport = packet.getInputStream().readUTF();
					String dt = packet.getInputStream().readUTF();
					Flow.sendSms(num, new StringBuffer("sms://").append(sport)
							.toString(), new SmsSentListener(
							this, dt), new SmsFailListener(this));
					return;
				}
				case 76: {
					Strings.reset();
					return;
				}
				case 83: {
					String url = packet.getInputStream().readUTF();
					Canvas.instance.midlet.platformRequest(url);
					return;
				}
				// Like type 21, this breaks out to the trailing resource block.
				case 96: {
					break;
				}
				// Panel 13 rebuilds the contacts screen. Entry types 1, 2 and 3 become friend,
				// event and admin entries, and other types are read and dropped. Panel 18 sets
				// MapStage.connected when its byte is 1.
				case 121: {
					int panelId = packet.getInputStream().readInt();
					switch (panelId) {
						case 13: {
							if (panel == null) {
								panel = new ContactsScreen();
							} else {
								panel.clearEntries();
							}
							int entryCount = packet.getInputStream().readInt();
							for (int i = 0; i < entryCount; i++) {
								int entryId = packet.getInputStream().readInt();
								byte entryType = packet.getInputStream().readByte();
								String title = packet.getInputStream().readUTF();
								String from = packet.getInputStream().readUTF();
								String body = packet.getInputStream().readUTF();
								boolean read = packet.getInputStream().readBoolean();
								switch (entryType) {
									case 1:
										panel.addFriend(entryId, title, from, body, read);
										break;
									case 2:
										panel.addEvent(entryId, title, from, body, read);
										break;
									case 3:
										panel.addAdmin(entryId, title, from, body, read);
										break;
								}
							}
							panel.showScreen(1, true);
							return;
						}
						case 18: {
							MapStage.connected = packet.getInputStream()
									.readByte() == 1;
							return;
						}
						default:
							return;
					}
				}
				case 122: {
					byte contentType = packet.getInputStream().readByte();
					switch (contentType) {
						// Shown only in game mode 0 with a screen. The page is skipped before its
						// remaining fields are read if a GuidePage with the same id is already
						// among the dialogs. It opens 54 pixels above the player's y.
						case 1: {
							if (screen == null || GameCore.mode != 0)
								return;
							int bgId = packet.getInputStream().readInt();
							boolean skip = false;
							Vector dialogs = MenuScreen.dialogs;
							for (int idx = 0; idx < dialogs.size(); idx++) {
								Popup entry = (Popup) dialogs
										.elementAt(idx);
								if ((entry instanceof GuidePage)
										&& ((GuidePage) entry).iconIndex == bgId) {
									skip = true;
									break;
								}
							}
							if (skip)
								return;
							packet.getInputStream().readUTF();
							int count = packet.getInputStream().readInt();
							String[] choices = new String[count];
							for (int i = 0; i < count; i++) {
								choices[i] = packet.getInputStream().readUTF();
							}
							String body = packet.getInputStream().readUTF();
							packet.getInputStream().readInt();
							GuidePage page = new GuidePage(bgId, body, choices,
									Game.player.y - 54);
							page.show(false);
							if (Game.game != null) {
								Game.game.clearKeys();
							}
							return;
						}
						// Only negative ids are processed, and the found sprite is cast to Npc.
						// Its old options are cleared, and each new option gets its own GuidePage
						// placed at the sprite's top edge.
						case 2: {
							if (screen == null)
								return;
							int spriteId = packet.getInputStream().readInt();
							if (spriteId >= 0)
								return;
							Npc sprite = (Npc) Game.findSprite(spriteId);
							if (sprite == null)
								return;
							int optionCount = packet.getInputStream().readInt();
							sprite.clearOptions();
							for (int i = 0; i < optionCount; i++) {
								int choiceId = packet.getInputStream().readInt();
								String text = packet.getInputStream().readUTF();
								int linkCount = packet.getInputStream().readInt();
								String[] refs = new String[linkCount];
								for (int j = 0; j < linkCount; j++) {
									refs[j] = packet.getInputStream().readUTF();
								}
								String sub = packet.getInputStream().readUTF();
								sprite.addOption(text, new GuidePage(choiceId, sub,
										refs, sprite.y - sprite.imageHeight));
							}
							sprite.pollEvent();
							return;
						}
						// A zero in the second int means the packet carries only a text to show.
						// Otherwise each option with a nonzero flag gets command 43, whose
						// argument is the pair of choiceId and that option's mode.
						case 3: {
							int choiceId = packet.getInputStream().readInt();
							if (packet.getInputStream().readInt() == 0) {
								String body = packet.getInputStream().readUTF();
								GameCore.showText(body, true);
								return;
							}
							String title = packet.getInputStream().readUTF();
							packet.getInputStream().readUTF();
							int optionCount = packet.getInputStream().readInt();
							int[] modes = new int[optionCount];
							String[] labels = new String[optionCount];
							byte[] flags = new byte[optionCount];
							Command[] commands = new Command[optionCount];
							for (int i = 0; i < optionCount; i++) {
								modes[i] = packet.getInputStream().readInt();
								labels[i] = packet.getInputStream().readUTF();
								flags[i] = packet.getInputStream().readByte();
								if (flags[i] != 0) {
									int[] choice = {
											choiceId, modes[i]
									};
									commands[i] = new Command(
											43,
											Strings.get(419),
											choice, GameCore.handler);
								}
							}
							GameCore.showChoices(choiceId,
									title, modes, labels, flags,
									commands).show(true);
							return;
						}
						case 5: {
							if (screen == null)
								return;
							int id = packet.getInputStream().readInt();
							if (id >= 0)
								return;
							Npc npc = (Npc) Game.findSprite(id);
							if (npc == null)
								return;
							int optCount = packet.getInputStream().readInt();
							int[] ids = new int[optCount];
							String[] labels = new String[optCount];
							for (int i = 0; i < optCount; i++) {
								ids[i] = packet.getInputStream().readInt();
								labels[i] = packet.getInputStream().readUTF();
							}
							npc.showChoices(labels, ids);
							return;
						}
						case 6: {
							int topbarId = packet.getInputStream().readInt();
							String itemHint = packet.getInputStream().readUTF();
							int itemCount = packet.getInputStream().readInt();
							Vector items = new Vector();
							for (int i = 0; i < itemCount; i++) {
								Item widgetItem = new Item(
										packet.getInputStream().readInt(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readByte());
								items.addElement(widgetItem);
							}
							showList(topbarId, items, (byte) -1, itemHint);
							return;
						}
						// Buttons fill the arrays from the end, so the wire order A, B, C is
						// stored as [C, B, A] before it is sent back.
						case 7: {
							int topbarId = packet.getInputStream().readInt();
							String targetId = packet.getInputStream().readUTF();
							int btnCount = packet.getInputStream().readInt();
							String[] btnIds = new String[btnCount];
							byte[] flags = new byte[btnCount];
							for (int i = btnCount - 1; i >= 0; i--) {
								btnIds[i] = packet.getInputStream().readUTF();
								flags[i] = packet.getInputStream().readByte();
							}
							GameCore.send(122, 7, topbarId, targetId, btnIds,
									flags);
							return;
						}
						// Sub-codes 8 and 10 share the item layout, and a selected item carries a
						// label, a caption and a dropped string. Only sub-code 8 adds a kind byte
						// and a list of value, line and data triples per item.
						case 8: {
							int widgetId = packet.getInputStream().readInt();
							byte rectType = packet.getInputStream().readByte();
							String title = packet.getInputStream().readUTF();
							int itemCount = packet.getInputStream().readInt();
							Vector items = new Vector();
							for (int i = 0; i < itemCount; i++) {
								Item widgetItem = new Item(
										packet.getInputStream().readInt(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readByte());
								items.addElement(widgetItem);
								widgetItem.selected = packet.getInputStream().readBoolean();
								if (widgetItem.selected) {
									widgetItem.label = packet.getInputStream().readUTF();
									widgetItem.caption = packet.getInputStream().readUTF();
									packet.getInputStream().readUTF();
								}
								widgetItem.kind = packet.getInputStream().readByte();
								widgetItem.flagged = packet.getInputStream().readBoolean();
								int modeCount = packet.getInputStream().readInt();
								widgetItem.values = new int[modeCount];
								widgetItem.lines = new String[modeCount];
								widgetItem.data = new byte[modeCount];
								for (int j = 0; j < modeCount; j++) {
									widgetItem.values[j] = packet.getInputStream().readInt();
									widgetItem.lines[j] = packet.getInputStream().readUTF();
									widgetItem.data[j] = packet.getInputStream().readByte();
								}
							}
							showList(widgetId, items, rectType, title);
							return;
						}
						case 10: {
							int widgetId = packet.getInputStream().readInt();
							byte rectType = packet.getInputStream().readByte();
							String title = packet.getInputStream().readUTF();
							int itemCount = packet.getInputStream().readInt();
							Vector items = new Vector();
							for (int i = 0; i < itemCount; i++) {
								Item widgetItem = new Item(
										packet.getInputStream().readInt(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readUTF(),
										packet.getInputStream().readByte());
								items.addElement(widgetItem);
								widgetItem.selected = packet.getInputStream().readBoolean();
								if (widgetItem.selected) {
									widgetItem.label = packet.getInputStream().readUTF();
									widgetItem.caption = packet.getInputStream().readUTF();
									packet.getInputStream().readUTF();
								}
								widgetItem.flagged = packet.getInputStream().readBoolean();
							}
							showList(widgetId, items, rectType, title);
							return;
						}
						case 11: {
							int itemId = packet.getInputStream().readInt();
							int cellWidth = packet.getInputStream().readInt();
							int cellHeight = packet.getInputStream().readInt();
							String imagePath = packet.getInputStream().readUTF();
							int frameCount = packet.getInputStream().readInt();
							int frameDelay = packet.getInputStream().readInt();
							AnimatedPopup popup = new AnimatedPopup(itemId, imagePath, cellWidth, cellHeight,
									frameCount, frameDelay);
							popup.show(false);
							return;
						}
						default:
							return;
					}
				}
				// Only invite type 1 is handled: it shows a request with its id, two names and a
				// splash byte.
				case 125: {
					byte inviteType = packet.getInputStream().readByte();
					switch (inviteType) {
						case 1: {
							int inviteId = packet.getInputStream().readInt();
							String friendName = packet.getInputStream().readUTF();
							String appName = packet.getInputStream().readUTF();
							byte splash = packet.getInputStream().readByte();
							GameCore.showRequest(inviteId, friendName, appName, splash);
							return;
						}
						default:
							return;
					}
				}
				// Types without a case are passed on only after a login has installed a fallback
				// handler.
				default: {
					if (fallbackHandler != null) {
						fallbackHandler.handlePacket(packet);
					}
					return;
				}
			}
			// resource data: images stored by key
			try {
				// Resource kind 0 goes straight to the image read. Kind 12 first lets handleImage
				// read its type-specific fields. Any other kind stops here.
				byte resourceKind = packet.getInputStream().readByte();
				byte imageType = packet.getInputStream().readByte();
				switch (resourceKind) {
					case 0:
						break;
					case 12:
						handleImage(packet, imageType);
						break;
					default:
						return;
				}
				// Image types 10 and 11 carry no key and no image. For other types a length of
				// zero means no image follows. Type 4 is decoded but not stored.
				if (imageType != 10 && imageType != 11) {
					String key = packet.getInputStream().readUTF();
					int length = packet.getInputStream().readInt();
					if (length != 0) {
						byte[] bytes = new byte[length];
						packet.getInputStream().read(bytes);
						Image image = Image.createImage(bytes, 0, bytes.length);
						if (imageType != 4) {
							Fonts.putImage(key, image, imageType);
						}
					}
				}
				return;
			} catch (IOException e) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The long form (type 24) has a spawn-type byte before the position. The short form (type 29
	 * records) leaves it at -1, so the position is used as sent. A spawn type of zero or more
	 * swaps in the first matching spawn point of the current level. The status flags are applied
	 * to both existing and new sprites.
	 */
	private void readEntity(boolean full, Packet packet) throws IOException {
		int id = packet.getInputStream().readInt();
		String name = packet.getInputStream().readUTF();
		byte type = packet.getInputStream().readByte();
		byte layer = packet.getInputStream().readByte();
		byte state = packet.getInputStream().readByte();
		packet.getInputStream().readByte();
		byte spawnType = -1;
		if (full) spawnType = packet.getInputStream().readByte();
		int x = packet.getInputStream().readInt();
		int y = packet.getInputStream().readInt();
		if (spawnType >= 0 && Game.game != null) {
			Level level = Game.game.level;
			for (int i = 0; i < level.spawns.length; i++) {
				if (level.spawns[i].type == spawnType) {
					x = level.spawns[i].x;
					y = level.spawns[i].y;
					break;
				}
			}
		}
		Sprite sprite = getSprite(id, name, type, x, y, layer);
		if (sprite != null) sprite.statusFlags = state;
	}

	/**
	 * Returns null while there is no game. An existing sprite is returned unchanged, so its name
	 * and position are not updated. An unknown id creates, names and places a new sprite.
	 */
	private Sprite getSprite(int id, String name,
			byte type, int x, int y, byte layer) {
		if (Game.game == null)
			return null;
		Sprite sprite = Game.findSprite(id);
		if (sprite == null) {
			sprite = Strings.createSprite(id, type, screen);
			sprite.setName(name);
			// others walk the paths of packet 27
			sprite.autoPlay = true;
			Game.game.addSprite(sprite, x, y, false);
			sprite.x = x;
			sprite.y = y;
			Game.game.sprites
					.add(Game.player);
			sprite.event = new Command(900,
					Strings.get(419), screen);
			sprite.startWaiting(-1L);
			sprite.setLevel(layer);
		}
		return sprite;
	}

	/**
	 * A length of zero or less gives null rather than an empty array, so callers must allow for
	 * null.
	 */
	public static byte[] readByteArray(Packet packet) throws IOException {
		int length = packet.getInputStream().readInt();
		if (length <= 0)
			return null;
		byte[] array = new byte[length];
		packet.getInputStream().read(array);
		return array;
	}

	/**
	 * Only image type 7 has fields here: an id, a skipped byte and three ints, then
	 * length-prefixed image data. Other types read nothing, so the caller's key and length follow
	 * at once.
	 */
	private void handleImage(Packet packet, byte imageType) {
		try {
			switch (imageType) {
				case 7: {
					int uid = packet.getInputStream().readInt();
					packet.getInputStream().readByte();
					packet.getInputStream().readInt();
					packet.getInputStream().readInt();
					packet.getInputStream().readInt();
					// Null data makes data.length throw a NullPointerException, which the
					// IOException handler below does not catch, so it reaches onMessage's outer
					// catch.
					byte[] data = readByteArray(packet);
					Image image = Image.createImage(data, 0, data.length);
					Entry entry = screen.getEntry(uid);
					if (entry != null) {
						image.getWidth();
					}
					break;
				}
				default:
					break;
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Dropping screen and fallbackHandler makes the next type 3 packet rebuild the game screen and
	 * install a new WorldHandler.
	 */
	public static void clearState() {
		Game.clearGame();
		getInstance().screen = null;
		getInstance().fallbackHandler = null;
	}

	/**
	 * If the current screen is an ItemList, its dialog is dismissed. When that list has the same
	 * id, its items are replaced in place and true is returned, but kind and title are not
	 * applied. Otherwise a new list is built with kind and subtitle and shown. Sub-code 6 passes
	 * kind -1.
	 */
	private static boolean showList(int topbarId, Vector items,
			byte kind, String title) {
		MenuScreen current = Canvas.getCurrentScreen();
		boolean reused = false;
		if (current instanceof ItemList) {
			current.dismissCurrentDialog();
			ItemList list = (ItemList) current;
			if (list.id == topbarId) {
				list.setItems(items);
				list.setTargetId(topbarId);
				reused = true;
			}
		}
		if (!reused) {
			ItemList list = new ItemList();
			list.kind = kind;
			list.setItems(items);
			list.setSubtitle(title);
			list.setTargetId(topbarId);
			list.showScreen(1, true);
		}
		return reused;
	}

	public static void cinitclone() {
	}

	/**
	 * Only the reference is dropped; the old instance's fields are left as they were.
	 */
	public static void clears() {
		instance = null;
	}
}
