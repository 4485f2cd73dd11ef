package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MessageHandler implements PacketSession
{
	private AppController session = new AppController();
	public PacketReceiver fallbackHandler;
	protected static MessageHandler instance;
	public Game screen;
	private Hashtable idMap = new Hashtable();
	private ContactsScreen panel;

	static {
		Static.regClass(15);
		cinitclone();
	}

	public static MessageHandler getInstance() {
		if (instance == null)
			instance = new MessageHandler();
		return instance;
	}

	public final void resetState() {
		Flow.clearCache();
		Flow.clearRequests();
		LoginScreen.active = false;
	}

	public final void refresh() {
		session.tick();
	}

	public final void flush() {
		AppController.flushAll();
	}

	public final void handlePacket(Packet packet) {
		try {
			switch (packet.type) {
				case -36: {
					byte screenId = packet.getStream().readByte();
					if (screenId == 1) {
						if (Flow.pendingRequest != null) {
							Flow.pendingRequest.complete(null);
							Flow.pendingRequest = null;
						}
						return;
					}
					session.tick();
					return;
				}
				case 3: {
					GameCore.gameInfo = new GameInfo();
					GameCore.gameInfo.code = packet.getStream().readInt();
					GameCore.gameInfo.nick = packet.getStream()
							.readUTF();
					Flow.name = packet.getStream().readUTF();
					GameCore.gameInfo.nick = LoginScreen.nick;
					Formatter.formatText(LoginScreen.nick, 7);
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
					ContactGroups.zeroKind.removeAllElements();
					ContactGroups.twoThree.removeAllElements();
					ContactGroups.others.removeAllElements();
					MapStage.connected = false;
					if (screen == null) {
						screen = new Game();
						ResourcePack.load("/buttonicon.dat");
						screen.icons = new Image[2];
						screen.icons[0] = ResourcePack.getImage(1);
						screen.icons[1] = ResourcePack.getImage(2);
						screen.mainIcon = ResourcePack.getImage(0);
					}
					getInstance().fallbackHandler = new WorldHandler();
					Canvas.instance.activeView = (InputHandler) getInstance().fallbackHandler;
					return;
				}
				case 4: {
					String error = packet.getStream().readUTF();
					GameCore.showText(error, true);
					return;
				}
				case 7: {
					Vector players = new Vector();
					while (packet.getStream().available() > 0) {
						Member player = new Member();
						player.id = packet.getStream().readInt();
						player.rank = packet.getStream().readInt();
						packet.getStream().readBoolean();
						player.score = packet.getStream().readInt();
						Formatter.format(player.score);
						players.addElement(player);
					}
					GameCore.setPlayers(players);
					return;
				}
				case 9: {
					if (screen != null) {
						int spriteId4 = packet.getStream().readInt();
						String label = packet.getStream().readUTF();
						if (label.length() > 0) {
							screen.setLabel(spriteId4, label);
							return;
						}
					}
					return;
				}
				case 10: {
					Canvas.getCurrentScreen().dismiss();
					String error2 = packet.getStream().readUTF();
					GameCore.showText(error2);
					return;
				}
				case 20: {
					byte contactCount = packet.getStream().readByte();
					for (int i = 0; i < contactCount; i++) {
						Contact contact = new Contact();
						contact.id = packet.getStream().readInt();
						contact.name = packet.getStream().readUTF();
						contact.description = packet.getStream().readUTF();
						contact.kind = packet.getStream().readByte();
						switch (contact.kind) {
							case 0:
								ContactGroups.zeroKind.addElement(contact);
								break;
							case 2:
							case 3:
								ContactGroups.twoThree.addElement(contact);
								break;
							default:
								ContactGroups.others.addElement(contact);
								break;
						}
					}
					if (contactCount != 0) {
						Canvas.getCurrentScreen();
						MenuScreen.showText(Strings.get(203));
					}
					return;
				}
				case 21: {
					byte msgCode = packet.getStream().readByte();
					if (msgCode == 0) {
						packet.getStream().readInt();
						packet.getStream().readInt();
						GameCore.reload();
					} else if (msgCode == 1) {
						Canvas.getCurrentScreen().close();
						GameCore.showInfo(Strings.get(491));
					} else if (msgCode == 2) {
						String hint = packet.getStream().readUTF();
						GameCore.showHint(hint);
					}
					// continues with the resource handling after the switch
					break;
				}
				case 23: {
					packet.getStream().readByte();
					GameCore.gameInfo.levelId = packet.getStream().readInt();
					int dataSize = packet.getStream().readInt();
					Level.remember(
							GameCore.gameInfo.levelId, dataSize);
					int gid = GameCore.gameInfo.levelId;
					byte[] data4 = new byte[packet.getStream().readInt()];
					packet.getStream().read(data4);
					Level.storeData(data4, gid);
					return;
				}
				case 24: {
					if (GameCore.gameInfo == null)
						GameCore.gameInfo = new GameInfo();
					readEntity(true, packet);
					return;
				}
				case 25: {
					String error2 = packet.getStream().readUTF();
					GameCore.showText(error2, true);
					return;
				}
				case 27: {
					if (screen != null) {
						int spriteId3 = packet.getStream().readInt();
						byte stateId = packet.getStream().readByte();
						int timing = packet.getStream().readInt();
						int frameCount = packet.getStream().readInt();
						if (frameCount > 0) {
							int[] statesArr = new int[frameCount];
							for (int i = 0; i < frameCount; i++) {
								statesArr[i] = packet.getStream().readInt();
							}
							if (Game.currentScreen != null && timing == Game.currentScreen.sceneId) {
								Sprite target = Game.findSprite(spriteId3);
								if (target != null && target.animated && statesArr.length > 0) {
									target.setData(stateId, statesArr);
								}
								return;
							}
							return;
						}
					}
					return;
				}
				case 29: {
					if (screen == null)
						return;
					GameCore.gameInfo.levelId = packet.getStream().readInt();
					GameCore.gameInfo.levelNumber = packet.getStream().readInt();
					byte levelId = packet.getStream().readByte();
					int pX = packet.getStream().readInt();
					int pY = packet.getStream().readInt();
					Game.reset();
					WorldHandler.reset();
					Integer mapGid = (Integer) idMap.get(new Integer(
							GameCore.gameInfo.levelId));
					int levelGid = mapGid != null ? mapGid.intValue() : GameCore.gameInfo.levelId;
					Level level = new Level(levelGid,
							getInstance().screen, pX, pY);
					GameScreen stage = new MapStage(screen);
					if (levelId >= 0) {
						for (int i = 0; i < level.spawns.length; i++) {
							if (level.spawns[i].type == levelId) {
								pX = level.spawns[i].x;
								pY = level.spawns[i].y;
								break;
							}
						}
					}
					screen.enterLevel(stage, level, GameCore.gameInfo.levelId, pX, pY);
					Game.currentScreen = stage;
					while (packet.getStream().available() > 0) {
						readEntity(false, packet);
					}
					stage.setPhase(0);
					if (GameCore.gameInfo.levelId != 12) {
						String levelNotice = Strings
								.getString(666)
								+ ' ' + String.valueOf(GameCore.gameInfo.levelNumber);
						if (Canvas.width - 20 < Fonts
								.getFont().stringWidth(levelNotice)) {
							levelNotice = Strings
									.getString(666)
									+ ' ' + String.valueOf(GameCore.gameInfo.levelNumber);
						}
						Banner notify = new Banner(levelNotice);
						notify.show();
						GameScreen.banners.addElement(notify);
					}
					GameScreen.loadTopText();
					return;
				}
				case 30: {
					if (screen == null)
						return;
					int spriteId2 = packet.getStream().readInt();
					packet.getStream().readByte();
					int childCount = packet.getStream().readInt();
					if (childCount <= 0) {
						screen.removeAt(spriteId2);
						return;
					}
					int[] childIds = new int[childCount];
					for (int i = 0; i < childCount; i++) {
						childIds[i] = packet.getStream().readInt();
					}
					screen.removeAt(spriteId2);
					return;
				}
				case 31: {
					if (GameCore.gameInfo == null)
						GameCore.gameInfo = new GameInfo();
					GameCore.gameInfo.code = packet.getStream()
							.readInt();
					GameCore.gameInfo.message = packet
							.getStream().readUTF();
					GameCore.gameInfo.spriteType = packet
							.getStream().readInt();
					Game.sprite = Strings.createSprite(
							GameCore.gameInfo.code, (byte) GameCore.gameInfo.spriteType,
							screen);
					Game.sprite
							.setName(GameCore.gameInfo.message);
					Game.sprite.layer = packet.getStream()
							.readByte();
					GameCore.pending = packet.getStream().readInt();
					return;
				}
				case 34: {
					while (packet.getStream().available() > 0) {
						switch (packet.getStream().readByte()) {
							case 0: {
								if (screen == null)
									continue;
								int left = packet.getStream().readInt();
								int top = packet.getStream().readInt();
								int width = packet.getStream().readInt();
								int height = packet.getStream().readInt();
								int eid = packet.getStream().readInt();
								String logo = packet.getStream().readUTF();
								if ("".equals(logo))
									logo = null;
								int ac = packet.getStream().readInt();
								int[] acts = new int[ac];
								for (int i = 0; i < ac; i++) {
									acts[i] = packet.getStream().readInt();
								}
								int icons = packet.getStream().readInt();
								int oc = packet.getStream().readInt();
								String[] options = null;
								if (oc != 0) {
									options = new String[oc];
									for (int i = 0; i < oc; i++) {
										options[i] = packet.getStream().readUTF();
									}
								}
								Widget wPath = new Widget(eid, screen);
								wPath.setName(packet.getStream().readUTF());
								wPath.setStyle(packet.getStream().readByte());
								wPath.setRect(new Rect(left, top, width,
										height));
								wPath.title = logo;
								if (acts.length > 2) {
									wPath.setData((byte) 0, acts);
									wPath.delay = 10;
								} else {
									wPath.setTimeout(-1L);
								}
								if (options != null) {
									wPath.setOptions(options, icons);
								}
								if (Game.currentScreen != null) {
									Game.currentScreen.addSprite(wPath,
											acts[0], acts[1], false);
									if (!wPath.keepOpen)
										wPath.done = true;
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
					String title = packet.getStream().readUTF();
					boolean flag = packet.getStream().readBoolean();
					String first = packet.getStream().readUTF();
					String second = packet.getStream().readUTF();
					GameCore.handler.handleNotice(title, flag, first, second);
					return;
				}
				case 42: {
					byte extCode = packet.getStream().readByte();
					switch (extCode) {
						case 12: {
							int levelCount = packet.getStream().readByte();
							GameCore.names = new String[levelCount];
							GameCore.titles = new String[levelCount];
							GameCore.kinds = new byte[levelCount];
							GameCore.ids = new byte[levelCount];
							for (int i = 0; i < levelCount; i++) {
								GameCore.ids[i] = packet.getStream()
										.readByte();
								GameCore.names[i] = packet.getStream()
										.readUTF();
								GameCore.titles[i] = packet.getStream()
										.readUTF();
								GameCore.kinds[i] = packet.getStream()
										.readByte();
							}
							return;
						}
						case 13: {
							idMap.clear();
							int mapLen = packet.getStream().readInt();
							for (int i = 0; i < mapLen; i++) {
								int k = packet.getStream().readInt();
								int m = packet.getStream().readInt();
								idMap.put(new Integer(k), new Integer(m));
							}
							return;
						}
						default:
							return;
					}
				}
				case 44: {
					GameCore.clearLists();
					Vector notices = new Vector();
					while (packet.getStream().available() > 0) {
						byte noticeType = packet.getStream().readByte();
						InfoItem notice = new InfoItem(noticeType);
						if (noticeType == 2 || noticeType == 4) {
							notice.category = packet.getStream()
									.readByte();
						}
						notice.label = packet.getStream().readUTF();
						notice.text = packet.getStream().readUTF();
						notice.extra = packet.getStream()
								.readUTF();
						if (noticeType == 0) {
							notice.detail = packet.getStream()
									.readUTF();
						}
						notices.addElement(notice);
					}
					GameCore.setNotices(notices);
					return;
				}
				case 45: {
					byte messageType = packet.getStream().readByte();
					switch (messageType) {
						case 0: {
							String text = packet.getStream().readUTF();
							GameCore.showMessage(text, true);
							return;
						}
						case 1: {
							String error3 = packet.getStream().readUTF();
							Canvas.getCurrentScreen();
							MenuScreen.showText(error3);
							return;
						}
						case 2: {
							String key = packet.getStream().readUTF();
							String data2 = packet.getStream().readUTF();
							session.save(key, data2);
							return;
						}
						case 4: {
							int lId = packet.getStream().readInt();
							String name2 = packet.getStream().readUTF();
							MenuScreen menu = Canvas.getCurrentScreen();
							MenuCommand leftCmd = new MenuCommand(
									Strings.get(580), new ConfirmAction(this,
											lId, menu));
							MenuCommand rightCmd = new MenuCommand(
									Strings.get(300), new CancelAction(this,
											lId, menu));
							Popup.showPopup(name2, leftCmd, null,
									rightCmd, true);
							return;
						}
						case 5: {
							MenuScreen activeMenu = Canvas.getCurrentScreen();
							if (activeMenu != null) {
								String text2 = packet.getStream().readUTF();
								Banner banner = new Banner(text2);
								banner.show();
								MenuScreen.banners.addElement(banner);
								return;
							}
							return;
						}
						case 6: {
							int lId2 = packet.getStream().readInt();
							String name3 = packet.getStream().readUTF();
							String text3 = packet.getStream().readUTF();
							MenuScreen menu2 = Canvas.getCurrentScreen();
							MenuCommand lCmd = new MenuCommand(Strings.get(580),
									new AcceptAction(this, lId2, menu2));
							MenuCommand rCmd = new MenuCommand(Strings.get(300),
									new DeclineAction(this, lId2, menu2));
							GameCore.showRequest(lId2, name3, text3, (byte) 1);
							if (MenuScreen.activePopup != null) {
								MenuScreen.activePopup.leftCmd = lCmd;
								MenuScreen.activePopup.rightCmd = rCmd;
							}
							return;
						}
						default:
							return;
					}
				}
				case 48: {
					String key2 = packet.getStream().readUTF();
					String data3 = packet.getStream().readUTF();
					session.save(key2, data3);
					return;
				}
				case 61: {
					packet.getStream().readInt();
					packet.getStream().readLong();
					packet.getStream().readLong();
					packet.getStream().readLong();
					return;
				}
				case 64: {
					int count3 = packet.getStream().readInt();
					Vector friends = new Vector();
					for (int i = 0; i < count3; i++) {
						Friend friend = new Friend(packet.getStream()
								.readUTF().trim(), packet.getStream()
								.readUTF().trim(), packet.getStream()
								.readInt(), packet.getStream().readInt(), packet
								.getStream().readInt());
						friends.addElement(friend);
					}
					for (int i = 0; i < count3; i++) {
						Friend friend = (Friend) friends.elementAt(i);
						friend.online = packet.getStream()
								.readBoolean();
						friend.blocked = packet.getStream()
								.readBoolean();
					}
					Flow.friends = friends;
					LoginScreen.refresh();
					MenuScreen refreshMenu = Canvas.getCurrentScreen();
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
					Canvas.getCurrentScreen().close();
					packet.getStream().readByte();
					String sN = packet.getStream().readUTF();
					GameCore.showInfo(sN);
					return;
				}
				case 72: {
					byte type = packet.getStream().readByte();
					String body;
					if (type == -1) {
						type = packet.getStream().readByte();
						body = null;
					} else {
						body = packet.getStream().readUTF();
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
							Popup.showPopup(
									Strings.get(30),
									null,
									new MenuCommand(
											2,
											Strings.get(337),
											body, session), null, true);
							return;
						default:
							return;
					}
				}
				case 73: {
					byte extType = packet.getStream().readByte();
					String name = packet.getStream().readUTF();
					String arg = packet.getStream().readUTF();
					GameCore.handler.handle(extType, name, arg);
					return;
				}
				case 74: {
					String num = packet.getStream().readUTF();
					String sport = packet.getStream().readUTF();
					String dt = packet.getStream().readUTF();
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
					String url = packet.getStream().readUTF();
					Canvas.instance.midlet.platformRequest(url);
					return;
				}
				case 96: {
					break;
				}
				case 121: {
					int panelId = packet.getStream().readInt();
					switch (panelId) {
						case 13: {
							if (panel == null) {
								panel = new ContactsScreen();
							} else {
								panel.clear();
							}
							ContactsScreen frames = panel;
							int obsId = packet.getStream().readInt();
							for (int i = 0; i < obsId; i++) {
								int oid = packet.getStream().readInt();
								byte otype = packet.getStream().readByte();
								String min = packet.getStream().readUTF();
								String s = packet.getStream().readUTF();
								String ns = packet.getStream().readUTF();
								boolean on = packet.getStream().readBoolean();
								switch (otype) {
									case 1:
										frames.addType1(oid, min, s, ns, on);
										break;
									case 2:
										frames.addType2(oid, min, s, ns, on);
										break;
									case 3:
										frames.addType3(oid, min, s, ns, on);
										break;
								}
							}
							frames.open(1, true);
							return;
						}
						case 18: {
							MapStage.connected = packet.getStream()
									.readByte() == 1;
							return;
						}
						default:
							return;
					}
				}
				case 122: {
					byte contentType = packet.getStream().readByte();
					switch (contentType) {
						case 1: {
							if (screen == null || GameCore.mode != 0)
								return;
							int bgId = packet.getStream().readInt();
							boolean skip = false;
							Vector guide = MenuScreen.popups;
							for (int idx = 0; idx < guide.size(); idx++) {
								Popup entry = (Popup) guide
										.elementAt(idx);
								if ((entry instanceof GuidePage)
										&& ((GuidePage) entry).iconIndex == bgId) {
									skip = true;
									break;
								}
							}
							if (skip)
								return;
							packet.getStream().readUTF();
							int count = packet.getStream().readInt();
							String[] choices = new String[count];
							for (int i = 0; i < count; i++) {
								choices[i] = packet.getStream().readUTF();
							}
							String body = packet.getStream().readUTF();
							packet.getStream().readInt();
							GuidePage page = new GuidePage(bgId, body, choices,
									Game.sprite.y - 54);
							page.show(false);
							if (Game.currentScreen != null) {
								Game.currentScreen.pause();
							}
							return;
						}
						case 2: {
							if (screen == null)
								return;
							int spriteId = packet.getStream().readInt();
							if (spriteId >= 0)
								return;
							Widget sprite = (Widget) Game.findSprite(spriteId);
							if (sprite == null)
								return;
							int optionCount = packet.getStream().readInt();
							sprite.clear();
							for (int i = 0; i < optionCount; i++) {
								int choiceId = packet.getStream().readInt();
								String text = packet.getStream().readUTF();
								int linkCount = packet.getStream().readInt();
								String[] refs = new String[linkCount];
								for (int j = 0; j < linkCount; j++) {
									refs[j] = packet.getStream().readUTF();
								}
								String sub = packet.getStream().readUTF();
								sprite.addOption(text, new GuidePage(choiceId, sub,
										refs, sprite.y - sprite.offsetY));
							}
							sprite.finish();
							return;
						}
						case 3: {
							int choiceId2 = packet.getStream().readInt();
							if (packet.getStream().readInt() == 0) {
								String body = packet.getStream().readUTF();
								GameCore.showText(body);
								return;
							}
							String title3 = packet.getStream().readUTF();
							packet.getStream().readUTF();
							int optCount2 = packet.getStream().readInt();
							int[] modes = new int[optCount2];
							String[] labels2 = new String[optCount2];
							byte[] flags = new byte[optCount2];
							MenuCommand[] commands = new MenuCommand[optCount2];
							for (int i = 0; i < optCount2; i++) {
								modes[i] = packet.getStream().readInt();
								labels2[i] = packet.getStream().readUTF();
								flags[i] = packet.getStream().readByte();
								if (flags[i] != 0) {
									int[] loc = {
											choiceId2, modes[i]
									};
									commands[i] = new MenuCommand(
											43,
											Strings.get(419),
											loc, GameCore.handler);
								}
							}
							GameCore.showChoices(choiceId2,
									title3, modes, labels2, flags,
									commands).show(true);
							return;
						}
						case 5: {
							if (screen == null)
								return;
							int id = packet.getStream().readInt();
							if (id >= 0)
								return;
							Widget wd = (Widget) Game.findSprite(id);
							if (wd == null)
								return;
							int optCount = packet.getStream().readInt();
							int[] opts = new int[optCount];
							String[] labels = new String[optCount];
							for (int i = 0; i < optCount; i++) {
								opts[i] = packet.getStream().readInt();
								labels[i] = packet.getStream().readUTF();
							}
							wd.setChoices(labels, opts);
							return;
						}
						case 6: {
							int topbarId = packet.getStream().readInt();
							String itemHint = packet.getStream().readUTF();
							int itemCount3 = packet.getStream().readInt();
							Vector items3 = new Vector();
							for (int i = 0; i < itemCount3; i++) {
								Item widgetItem3 = new Item(
										packet.getStream().readInt(),
										packet.getStream().readUTF(),
										packet.getStream().readUTF(),
										packet.getStream().readUTF(),
										packet.getStream().readByte());
								items3.addElement(widgetItem3);
							}
							showList(topbarId, items3, (byte) -1, itemHint);
							return;
						}
						case 7: {
							int topbarId2 = packet.getStream().readInt();
							String targetId = packet.getStream().readUTF();
							int btnCount = packet.getStream().readInt();
							String[] btnIds = new String[btnCount];
							byte[] flags2 = new byte[btnCount];
							for (int i = btnCount - 1; i >= 0; i--) {
								btnIds[i] = packet.getStream().readUTF();
								flags2[i] = packet.getStream().readByte();
							}
							GameCore.send(122, 7, topbarId2, targetId, btnIds,
									flags2);
							return;
						}
						case 8: {
							int widgetId2 = packet.getStream().readInt();
							byte rectType2 = packet.getStream().readByte();
							String title2 = packet.getStream().readUTF();
							int itemCount2 = packet.getStream().readInt();
							Vector items2 = new Vector();
							for (int i = 0; i < itemCount2; i++) {
								Item widgetItem2 = new Item(
										packet.getStream().readInt(),
										packet.getStream().readUTF(),
										packet.getStream().readUTF(),
										packet.getStream().readUTF(),
										packet.getStream().readByte());
								items2.addElement(widgetItem2);
								widgetItem2.selected = packet.getStream().readBoolean();
								if (widgetItem2.selected) {
									widgetItem2.label = packet.getStream().readUTF();
									widgetItem2.caption = packet.getStream().readUTF();
									packet.getStream().readUTF();
								}
								widgetItem2.kind = packet.getStream().readByte();
								widgetItem2.flagged = packet.getStream().readBoolean();
								int modeCount = packet.getStream().readInt();
								widgetItem2.values = new int[modeCount];
								widgetItem2.lines = new String[modeCount];
								widgetItem2.data = new byte[modeCount];
								for (int j = 0; j < modeCount; j++) {
									widgetItem2.values[j] = packet.getStream().readInt();
									widgetItem2.lines[j] = packet.getStream().readUTF();
									widgetItem2.data[j] = packet.getStream().readByte();
								}
							}
							showList(widgetId2, items2, rectType2, title2);
							return;
						}
						case 10: {
							int widgetId = packet.getStream().readInt();
							byte rectType = packet.getStream().readByte();
							String title = packet.getStream().readUTF();
							int itemCount = packet.getStream().readInt();
							Vector items = new Vector();
							for (int i = 0; i < itemCount; i++) {
								Item widgetItem = new Item(
										packet.getStream().readInt(),
										packet.getStream().readUTF(),
										packet.getStream().readUTF(),
										packet.getStream().readUTF(),
										packet.getStream().readByte());
								items.addElement(widgetItem);
								widgetItem.selected = packet.getStream().readBoolean();
								if (widgetItem.selected) {
									widgetItem.label = packet.getStream().readUTF();
									widgetItem.caption = packet.getStream().readUTF();
									packet.getStream().readUTF();
								}
								widgetItem.flagged = packet.getStream().readBoolean();
							}
							showList(widgetId, items, rectType, title);
							return;
						}
						case 11: {
							int talent = packet.getStream().readInt();
							int cost = packet.getStream().readInt();
							int level = packet.getStream().readInt();
							String charge = packet.getStream().readUTF();
							int price = packet.getStream().readInt();
							int dur = packet.getStream().readInt();
							Challenge ch = new Challenge(talent, charge, cost, level,
									price, dur);
							ch.show(false);
							return;
						}
						default:
							return;
					}
				}
				case 125: {
					byte inviteType = packet.getStream().readByte();
					switch (inviteType) {
						case 1: {
							int inviteId = packet.getStream().readInt();
							String friendName = packet.getStream().readUTF();
							String appName = packet.getStream().readUTF();
							byte splash = packet.getStream().readByte();
							GameCore.showRequest(inviteId, friendName, appName, splash);
							return;
						}
						default:
							return;
					}
				}
				default: {
					if (fallbackHandler != null) {
						fallbackHandler.handle(packet);
					}
					return;
				}
			}
			// resource data: images stored by key
			try {
				byte resourceKind = packet.getStream().readByte();
				byte imageType = packet.getStream().readByte();
				switch (resourceKind) {
					case 0:
						break;
					case 12:
						handleImage(packet, imageType);
						break;
					default:
						return;
				}
				if (imageType != 10 && imageType != 11) {
					String key = packet.getStream().readUTF();
					int length = packet.getStream().readInt();
					if (length != 0) {
						byte[] bytes = new byte[length];
						packet.getStream().read(bytes);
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

	private void readEntity(boolean full, Packet packet) throws IOException {
		int id = packet.getStream().readInt();
		String name = packet.getStream().readUTF();
		byte type = packet.getStream().readByte();
		byte layer = packet.getStream().readByte();
		byte state = packet.getStream().readByte();
		packet.getStream().readByte();
		byte levelId = -1;
		if (full) levelId = packet.getStream().readByte();
		int x = packet.getStream().readInt();
		int y = packet.getStream().readInt();
		if (levelId >= 0 && Game.currentScreen != null) {
			Level level = Game.currentScreen.level;
			for (int i = 0; i < level.spawns.length; i++) {
				if (level.spawns[i].type == levelId) {
					x = level.spawns[i].x;
					y = level.spawns[i].y;
					break;
				}
			}
		}
		Sprite sprite = getSprite(id, name, type, x, y, layer);
		if (sprite != null) sprite.state = state;
	}

	private Sprite getSprite(int id, String name,
			byte type, int x, int y, byte layer) {
		if (Game.currentScreen == null)
			return null;
		Sprite sprite = Game.findSprite(id);
		if (sprite == null) {
			sprite = Strings.createSprite(id, type, screen);
			sprite.setName(name);
			Game.currentScreen.addSprite(sprite, x, y, false);
			sprite.x = x;
			sprite.y = y;
			Game.currentScreen.dragOffset
					.add(Game.sprite);
			sprite.command = new MenuCommand(900,
					Strings.get(419), screen);
			sprite.setTimeout(-1L);
			sprite.layer = layer;
		}
		return sprite;
	}

	public static byte[] readByteArray(Packet packet) throws IOException {
		int length = packet.getStream().readInt();
		if (length <= 0)
			return null;
		byte[] array = new byte[length];
		packet.getStream().read(array);
		return array;
	}

	private void handleImage(Packet packet, byte modeFlags) {
		try {
			switch (modeFlags) {
				case 7: {
					int uid = packet.getStream().readInt();
					packet.getStream().readByte();
					packet.getStream().readInt();
					packet.getStream().readInt();
					packet.getStream().readInt();
					byte[] data = readByteArray(packet);
					Image bg = Image.createImage(data, 0, data.length);
					Entry tex = screen.findTexture(uid);
					if (tex != null) {
						bg.getWidth();
					}
					break;
				}
				default:
					break;
			}
		} catch (IOException e) {
		}
	}

	public static void clearState() {
		Game.release();
		getInstance().screen = null;
		getInstance().fallbackHandler = null;
	}

	private static boolean showList(int topbarId, Vector items,
			byte kind, String title) {
		MenuScreen current = Canvas.getCurrentScreen();
		boolean reused = false;
		if (current instanceof ItemList) {
			current.dismiss();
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
			list.setTitle(title);
			list.setTargetId(topbarId);
			list.open(1, true);
		}
		return reused;
	}

	public static void cinitclone() {
	}

	public static void clears() {
		instance = null;
	}
}
