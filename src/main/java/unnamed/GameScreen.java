package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Main gameplay screen managing sprites, camera, input, and the play loop.
 * Extends MenuScreen for form/popup support.
 */
public class GameScreen extends MenuScreen implements Callback {
   public Level level;
   public SpriteList sprites;
   protected Vector effects;
   private Vector buttons;
   private Vector sortedItems;
   public Sprite nearestSprite;
   public GameObject nearestButton;
   private int viewWidth;
   private int viewHeight;
   public Point cameraX;
   public Point cameraY;
   public int gameId;
   private boolean[] softKeyStates;
   private boolean dragging;
   private int dragDirection;
   private Vector touchPath;
   private boolean tracing;
   private Command selectCommand;
   public Command backCommand;
   private Command noCommand;
   public boolean menuOpen;
   private int bottomBarHeight;
   private BaseScreen menu;
   public boolean interactive;
   private static String topText;
   private static String bottomText;
   public Game game;
   private boolean hasMenu;
   public Callback parentListener;
   protected boolean hintsVisible;
   private int touchX;
   private int touchY;
   private int pointerRadius;
   private int dragOffset;
   private long lastTouchTime;

   static {
      Static.regClass(12);
      cinitclone();
   }

   public GameScreen(final Game game) {
      super(true);
      this.sprites = new SpriteList();
      this.effects = new Vector();
      this.buttons = new Vector();
      this.sortedItems = new Vector();
      this.nearestSprite = null;
      this.nearestButton = null;
      this.cameraX = new Point();
      this.cameraY = new Point();
      this.softKeyStates = new boolean[4];
      this.dragging = false;
      this.touchPath = new Vector();
      this.tracing = false;
      this.bottomBarHeight = 27;
      this.interactive = true;
      this.hasMenu = true;
      this.hintsVisible = true;
      this.touchX = -1000;
      this.touchY = -1000;
      this.pointerRadius = 50;
      this.dragOffset = 0;
      this.game = game;
      this.fullScreen = true;
      this.defaultFont = Fonts.smallFont;
      this.menu = new BaseScreen(0, 0, Canvas.width, Canvas.height);
      this.menu.cyclic = true;
      this.menu.scrollable = true;
      this.viewWidth = Canvas.width;
      this.viewHeight = Canvas.height;
      this.selectCommand = new Command(1, Strings.get(419), this);
      final MenuScreen mainForm = (MenuScreen)this;
      (mainForm).textField = (InputField)new InputField(0, Canvas.height - 2 * Layout.rowHeight, Canvas.width, Layout.rowHeight);
      ((InputField)(mainForm).textField).leftCommand = new Command(-2, Strings.get(1), (Callback)mainForm);
      mainForm.textField.rightCommand = new Command(-3, Strings.get(16), (Callback)mainForm);
      ((InputField)(mainForm).textField).visible = false;
      mainForm.textField.owner = mainForm;
      mainForm.commandLeft = new Command(100, Strings.get(275), this);
      this.backCommand = new Command(201, Strings.get(58), this);
      mainForm.commandRight = new Command(200, Strings.get(3), this);
      this.commandRight.label = Strings.get(3);
      this.noCommand = new Command(2, "", this);
      new Rect(0, 0, Canvas.width, Canvas.height);
   }

   protected void onPrimaryAction() {
   }

   protected void onSecondaryAction() {
   }

   protected void onAfterLayout() {
   }

   protected final void paintTouchIndicator() {
      if (Canvas.instance == null || !Canvas.instance.hasPointerEvents()) {
         return;
      }
      Canvas.graphics.setColor(10264217);
      final int x = this.touchX - (this.pointerRadius >> 1);
      final int n = this.touchY - (this.pointerRadius >> 1);
      final int pointerRadius = this.pointerRadius >> 1;
      Canvas.graphics.drawArc(x, n, this.pointerRadius, this.pointerRadius, 0, 360);
      Canvas.graphics.setColor(0);
      Canvas.graphics.drawLine(x + pointerRadius - 2, n + pointerRadius, x + pointerRadius + 2, n + pointerRadius);
      Canvas.graphics.drawLine(x + pointerRadius, n + pointerRadius - 2, x + pointerRadius, n + pointerRadius + 2);
      final Image image = Fonts.images[2];
      if (!this.dragging) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1), this.touchY - (image.getHeight() >> 1), 0);
      }
      else if (Game.currentPage.direction == 0) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1), this.touchY - (image.getHeight() >> 1) - pointerRadius, 0);
      }
      else if (Game.currentPage.direction == 1) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1), this.touchY - (image.getHeight() >> 1) + pointerRadius, 0);
      }
      else if (Game.currentPage.direction == 2) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1) - pointerRadius, this.touchY - (image.getHeight() >> 1), 0);
      }
      else {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1) + pointerRadius, this.touchY - (image.getHeight() >> 1), 0);
      }
   }

   public final void clearKeys() {
      for (int i = 0; i < this.softKeyStates.length; ++i) {
         this.softKeyStates[i] = false;
      }
      this.dragOffset = 0;
   }

   public final void handleMessage(final String s) {
      Flow.record(s);
      Game.currentPage.showSpeech(s);
      this.toggleMenu();
   }

   public final boolean handleKeyPress(final int n, final int n2) {
      if (super.handleKeyPress(n, n2)) {
         return true;
      }
      switch (n2) {
         default: {
            return super.handleKeyPress(n, n2);
         }
         case -1: {
            this.softKeyStates[0] = (n == 0);
            return true;
         }
         case -2: {
            this.softKeyStates[1] = (n == 0);
            return true;
         }
         case -3: {
            this.softKeyStates[2] = (n == 0);
            return true;
         }
         case -4: {
            this.softKeyStates[3] = (n == 0);
            return true;
         }
      }
   }

   public final void removeSprite(final Sprite sprite) {
      synchronized (this.sortedItems) {
         this.sprites.remove(sprite);
         this.sortedItems.removeElement(sprite);
      }
   }

   public static void loadTopText() {
      if (GameCore.ids != null) {
         for (int i = 0; i < GameCore.ids.length; ++i) {
            if (GameCore.gameInfo.levelId == GameCore.ids[i]) {
               topText = GameCore.names[i];
               break;
            }
         }
      }
      bottomText = String.valueOf(GameCore.gameInfo.levelNumber);
   }

   public static void drawStatusBar() {
      final int n = Canvas.width - 28;
      Canvas.graphics.drawImage(Fonts.statusBar, n, 1, 0);
      Fonts.smallFont.drawString(Canvas.graphics, bottomText, n + 12, 1, 17);
      Fonts.bigFont.drawString(Canvas.graphics, topText, n - 5, 4, 24);
   }

   public final void updateView() {
      final int x = this.cameraX.y;
      final int y = this.cameraY.y;
      final int length = this.level.offsets.length;
      this.level.scrollTo(x, y, false);
      synchronized (this.sortedItems) {
         for (int i = 0; i < this.sortedItems.size() - 1; ++i) {
            for (int j = i + 1; j < this.sortedItems.size(); ++j) {
               final GameObject gameObject = (GameObject)this.sortedItems.elementAt(i);
               final GameObject gameObject2 = (GameObject)this.sortedItems.elementAt(j);
               if (gameObject.y > gameObject2.y) {
                  this.sortedItems.setElementAt(gameObject2, i);
                  this.sortedItems.setElementAt(gameObject, j);
               }
            }
         }
      }
      int n = 0;
      int n2 = 0;
      this.sortedItems.elementAt(0);
      while (n < length && n2 < this.sortedItems.size()) {
         final GameObject obj = (GameObject)this.sortedItems.elementAt(n2);
         if (this.level.frames[n] >= obj.y) {
            final Rect bounds = obj.getBounds();
            if (obj.visible && bounds.overlaps(x, y, this.viewWidth, this.viewHeight)) {
               obj.onDrag(x, y);
            }
            ++n2;
         }
         else {
            final ImageEntity imageEntity = this.level.images[this.level.imageIndex[n]];
            final Rect bounds2 = imageEntity.getBounds();
            final short n3 = this.level.offsets[n];
            bounds2.x += n3;
            final int n4 = this.level.frames[n];
            final int n5 = this.level.baseTimes[n];
            bounds2.y += n4 - n5;
            if (imageEntity.visible && bounds2.overlaps(x, y, this.viewWidth, this.viewHeight)) {
               imageEntity.frameIndex = this.level.frameSets[n];
               imageEntity.drawAt(n3 - x, n4 - n5 - y);
            }
            ++n;
         }
      }
      for (int k = n; k < length; ++k) {
         final ImageEntity imageEntity2 = this.level.images[this.level.imageIndex[k]];
         final Rect bounds3 = imageEntity2.getBounds();
         final short n6 = this.level.offsets[k];
         bounds3.x += n6;
         final int n7 = this.level.frames[k];
         final int n8 = this.level.baseTimes[k];
         bounds3.y += n7 - n8;
         if (imageEntity2.visible && bounds3.overlaps(x, y, this.viewWidth, this.viewHeight)) {
            imageEntity2.frameIndex = this.level.frameSets[k];
            imageEntity2.drawAt(n6 - x, n7 - n8 - y);
         }
      }
      for (int l = n2; l < this.sortedItems.size(); ++l) {
         final GameObject gameObject3 = (GameObject)this.sortedItems.elementAt(l);
         final Rect bounds4 = gameObject3.getBounds();
         if (gameObject3.visible && bounds4.overlaps(x, y, this.viewWidth, this.viewHeight)) {
            gameObject3.onDrag(x, y);
         }
      }
      if (this.nearestSprite != null) {
         this.nearestSprite.draw(x, y);
      }
      if (this.nearestButton != null) {
         this.nearestButton.draw(x, y);
      }
      int n9 = this.level.buttons == null ? 0 : this.level.buttons.length;
      while (--n9 >= 0) {
         this.level.buttons[n9].onDrag(x, y);
      }
      this.onAfterLayout();
   }

   public final void handlePointerPressed(final int n, final int n2) {
      if (this.popupMenu != null || currentDialog != null || this.menuOpen) {
         // MenuScreen.handlePointerPressed
         super.handlePointerPressed(n, n2);
         this.dragging = false;
         return;
      }
      // MenuScreen.handlePointerPressed
      super.handlePointerPressed(n, n2);
      this.touchX = n;
      this.touchY = n2;
   }

   public final void handlePointerDragged(final int n, final int n2) {
      if (this.popupMenu != null || currentDialog != null || this.menuOpen) {
         // MenuScreen.handlePointerDragged
         super.handlePointerDragged(n, n2);
         this.dragging = false;
         return;
      }
      // MenuScreen.handlePointerDragged
      super.handlePointerDragged(n, n2);
      this.dragOffset = 0;
      final int dx = this.pointerRadius >> 1;
      final byte speed = Game.currentPage.speed;
      if (n != this.touchX || n2 != this.touchY) {
         int dirX = Math.abs(n - (int)this.touchX);
         int dirY = Math.abs(n2 - (int)this.touchY);
         if (dirX > dx) {
            dirX = dx;
         }
         if (dirY > dx) {
            dirY = dx;
         }
         final int l = Math.max(dirX, dirY);
         this.dragOffset = speed - l * speed / dx;
         final int dx2 = this.touchX;
         final int dy2 = this.touchY;
         final int tx = n;
         final int ty = n2;
         final int deltaX = tx - dx2;
         final int deltaY = ty - dy2;
         if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX < 0) this.dragDirection = 2;
            else this.dragDirection = 3;
         }
         else if (deltaY < 0) {
            this.dragDirection = 0;
         }
         else {
            this.dragDirection = 1;
         }
         this.dragging = true;
         if (l < 10) {
            this.dragging = false;
         }
      }
   }

   public final void handlePointerReleased(final int n, final int n2) {
      if (this.popupMenu != null || currentDialog != null || this.menuOpen) {
         // MenuScreen.handlePointerReleased
         super.handlePointerReleased(n, n2);
         return;
      }
      // MenuScreen.handlePointerReleased
      super.handlePointerReleased(n, n2);
      this.clearKeys();
      this.touchX = -1000;
      this.touchY = -1000;
      this.dragging = false;
   }

   public void update() {
      final int width = Game.game.level.width;
      this.viewWidth = ((width < Canvas.width) ? width : Canvas.width);
      final int height = Game.game.level.height;
      this.viewHeight = (height < Canvas.height) ? height : Canvas.height;
      final int mode = Game.currentPage.state;
      final long currentTimeMillis = System.currentTimeMillis();
      final long n = currentTimeMillis;
      for (int i = 0; i < this.sprites.size(); ++i) {
         final Sprite sprite = this.sprites.getAt(i);
         if (sprite != Game.currentPage) {
            sprite.update(n);
         }
      }
      for (int j = 0; j < this.buttons.size(); ++j) {
         final GameObject gameObject = (GameObject)this.buttons.elementAt(j);
         gameObject.update(n);
      }
      int dragDirection = this.dragDirection;
      if (!this.dragging) {
         dragDirection = -1;
      }
      boolean playerHandled = false;
      if ((this.softKeyStates[0] || dragDirection == 0) && this.interactive) {
         this.nudgePointer(0);
         playerHandled = true;
         if (Game.currentPage.isFacingLeft()) {
            this.setCameraFocus(0);
         }
         else {
            this.setCameraFocus(1);
         }
      }
      else if ((this.softKeyStates[1] || dragDirection == 1) && this.interactive) {
         this.nudgePointer(1);
         playerHandled = true;
         if (Game.currentPage.isFacingLeft()) {
            this.setCameraFocus(0);
         }
         else {
            this.setCameraFocus(1);
         }
      }
      else if ((this.softKeyStates[2] || dragDirection == 2) && this.interactive) {
         this.nudgePointer(2);
         playerHandled = true;
         this.setCameraFocus(0);
      }
      else if ((this.softKeyStates[3] || dragDirection == 3) && this.interactive) {
         this.nudgePointer(3);
         playerHandled = true;
         this.setCameraFocus(1);
      }
      this.nearestButton = null;
      int n2 = 1000000000;
      final int currentScreenX = Game.currentPage.isFacingLeft() ? (Game.currentPage.x - 5) : (Game.currentPage.x + 5);
      final int n3 = Game.currentPage.y;
      int n4 = -1;
      for (int k = 0; k < this.sprites.size(); ++k) {
         final Sprite sprite2 = this.sprites.getAt(k);
         if (sprite2 != Game.currentPage && sprite2.enabled) {
            if (sprite2.fixed) {
               if (Game.currentPage.bounds.intersects(sprite2.bounds)) {
                  this.nearestButton = sprite2;
               }
            }
            else {
               final int n5 = (sprite2.x - currentScreenX) * (sprite2.x - currentScreenX) + (sprite2.y - n3) * (sprite2.y - n3);
               if (n5 < n2) {
                  n2 = n5;
                  n4 = k;
               }
            }
         }
      }
      if (n2 <= 1225 && n4 >= 0 && n4 < this.sprites.size()) {
         this.nearestSprite = this.sprites.getAt(n4);
      }
      else {
         this.nearestSprite = null;
      }
      if (this.nearestButton == null) {
         for (int l = 0; l < this.buttons.size(); ++l) {
            final GameObject nearestButton = (GameObject)this.buttons.elementAt(l);
            if (nearestButton.enabled && nearestButton.event != null && Game.currentPage.bounds.intersects(nearestButton.bounds)) {
               this.nearestButton = nearestButton;
               break;
            }
         }
      }
      if (this.nearestSprite != null && this.nearestButton != null) {
         this.commandMiddle = this.selectCommand;
      }
      else if (this.nearestSprite != null) {
         this.commandMiddle = (Command)this.nearestSprite.event;
      }
      else if (this.nearestButton != null) {
         this.commandMiddle = (Command)this.nearestButton.event;
      }
      else {
         this.commandMiddle = this.noCommand;
      }
      if (playerHandled) {
         for (int n6 = 0; n6 < this.buttons.size(); ++n6) {
            final GameObject obj = (GameObject)this.buttons.elementAt(n6);
            if (Game.currentPage.bounds.intersects(obj.bounds)) {
               if (obj.paused && !obj.selected) {
                  final Command[] commands = new Command[1];
                  commands[0] = obj.event;
                  this.clearKeys();
                  obj.event.listener.onEvent(commands);
                  obj.selected = true;
                  break;
               }
            }
            else if (obj.paused) {
               obj.selected = false;
            }
         }
         if (Game.currentPage.needsRefresh) {
            Game.currentPage.needsRefresh = false;
            Sound.sendFlag(false);
            ((PlayerSprite)Game.currentPage).companion.stopSpeaking();
         }
      }
      else {
         Game.currentPage.startWaiting(-1L);
         if (Game.currentPage.isFacingLeft()) {
            this.setCameraFocus(0);
         }
         else {
            this.setCameraFocus(1);
         }
      }
      final long n7 = currentTimeMillis;
      if (playerHandled) {
         if (mode == 0 && !this.tracing) {
            this.startTracing();
         }
         else if (this.tracing) {
            if (n7 - this.lastTouchTime >= 2000L) {
               this.stopTracing();
               this.startTracing();
            }
            else {
               final TracePoint tracePoint = new TracePoint(Game.currentPage.x, Game.currentPage.y, 0);
               if (this.touchPath.size() >= 2) {
                  final TracePoint pt0 = (TracePoint)this.touchPath.elementAt(this.touchPath.size() - 2);
                  final TracePoint tracePoint2 = (TracePoint)this.touchPath.elementAt(this.touchPath.size() - 1);
                  if (Formatter.isCollinearBetween(pt0, tracePoint2, tracePoint)) {
                     this.touchPath.removeElement(tracePoint2);
                  }
               }
               this.touchPath.addElement(tracePoint);
            }
         }
      }
      else if (this.tracing && n7 - this.lastTouchTime > 2000L) {
         this.stopTracing();
      }
      Game.currentPage.update(currentTimeMillis);
      this.cameraX.advance();
      this.cameraY.advance();
      for (int n8 = 0; n8 < this.effects.size(); ++n8) {
         final TimedEffect timedEffect = (TimedEffect)this.effects.elementAt(n8);
         if (timedEffect.active) {
            this.effects.removeElement(timedEffect);
         }
         else {
            timedEffect.tick();
         }
      }
      super.update();
   }

   private void startTracing() {
      this.lastTouchTime = System.currentTimeMillis();
      this.tracing = true;
      this.touchPath.removeAllElements();
   }

   private void stopTracing() {
      this.tracing = false;
      this.touchPath.addElement(new TracePoint(Game.currentPage.x, Game.currentPage.y, 0));
      if (this.touchPath.isEmpty()) {
         return;
      }
      final int[] array = new int[this.touchPath.size() << 1];
      for (int i = 0; i < this.touchPath.size(); ++i) {
         final TracePoint tracePoint = (TracePoint)this.touchPath.elementAt(i);
         array[i << 1] = tracePoint.x;
         array[(i << 1) + 1] = tracePoint.y;
      }
      final int n = Game.currentPage.isFacingLeft() ? 0 : 1;
      Flow.submitTrace(this.gameId, Game.currentPage.actorId, (byte)n, array);
   }

   public final void setLevel(final Level level) {
      this.level = level;
      this.buttons.removeAllElements();
      for (int i = 0; i < this.sortedItems.size(); ++i) {
         if (this.sortedItems.elementAt(i) instanceof Marker) {
            this.sortedItems.removeElementAt(i);
            --i;
         }
      }
      if (level.buttons != null) {
         for (int j = 0; j < level.buttons.length; ++j) {
            this.addButton(level.buttons[j]);
         }
      }
   }

   public final void addButton(final GameObject gameObject) {
      this.buttons.addElement(gameObject);
   }

   public final void removeButton(final GameObject gameObject) {
      this.buttons.removeElement(gameObject);
      synchronized (this.sortedItems) {
         this.sortedItems.removeElement(gameObject);
      }
   }

   public final void addSprite(final Sprite sprite, final int x, final int y, final boolean b) {
      this.sprites.add(sprite);
      if (b) {
         this.setCameraFocus(1);
      }
      else {
         sprite.pendingCamera = true;
      }
      sprite.x = x;
      sprite.y = y;
      this.addSortedItem(sprite);
      sprite.visible = true;
   }

   public final void addSortedItem(final GameObject gameObject) {
      this.sortedItems.addElement(gameObject);
   }

   private int clampCamera(final int n, final boolean b) {
      int n2 = n;
      if (b) {
         if (n < 0) {
            n2 = 0;
         }
         else if (n > this.level.width - this.viewWidth) {
            n2 = this.level.width - this.viewWidth;
         }
      }
      else if (n < 0) {
         n2 = 0;
      }
      else if (n > this.level.height - this.viewHeight) {
         n2 = this.level.height - this.viewHeight;
      }
      return n2;
   }

   protected final void setCameraFocus(final int n) {
      int n2 = 0;
      int n3 = 0;
      switch (n) {
         case 0: {
            n2 = Game.currentPage.x - (this.viewWidth / 3 << 1);
            n3 = Game.currentPage.y - (this.viewHeight / 3 << 1);
            break;
         }
         case 1: {
            n2 = Game.currentPage.x - this.viewWidth / 3;
            n3 = Game.currentPage.y - (this.viewHeight / 3 << 1);
            break;
         }
      }
      final int clampedX = this.clampCamera(n2, true);
      final int clampedY = this.clampCamera(n3, false);
      this.cameraX.offsetY = clampedX;
      this.cameraY.offsetY = clampedY;
   }

   public void onEvent(final Object o) {
      final Object[] array = (Object[])o;
      final Command command2 = (Command)array[0];
      switch (command2.commandId) {
         default: {
            super.onEvent(o);
            break;
         }
         case 100: {
            this.onPrimaryAction();
            break;
         }
         case 10000: {
            GameCore.showHelp();
            break;
         }
         case 1: {
            final ChoiceItem[] choices = new ChoiceItem[2];
            choices[0] = new ChoiceItem(Strings.get(419) + " " + ((Sprite)this.nearestSprite).name);
            choices[0].command = new Command(101, Strings.get(419), this);
            choices[1] = new ChoiceItem(Strings.get(419) + " " + ((GameObject)this.nearestButton).name);
            choices[1].command = new Command(102, Strings.get(419), this);
            Game.showMenu(Game.currentPage, choices);
            break;
         }
         case 101: {
            if (this.nearestSprite != null && ((Sprite)this.nearestSprite).event != null) {
               ((Sprite)this.nearestSprite).event.onEvent(new Object[] { ((Sprite)this.nearestSprite).event, this.nearestSprite });
               break;
            }
            break;
         }
         case 102: {
            if (this.nearestButton == null) break;
            ((GameObject)this.nearestButton).event.onEvent(new Object[] { ((GameObject)this.nearestButton).event, this.nearestButton });
            break;
         }
         case 202: {
            new Dialog().showScreen(1, true);
            break;
         }
         case 2: {
            if (!this.menuOpen) {
               this.onOpen();
               this.menuOpen = true;
               break;
            }
            break;
         }
         case 66: {
            this.toggleMenu();
            break;
         }
         case 15: {
            GameCore.exit();
            break;
         }
         case 51: {
            GameCore.pauseAll();
            Flow.resume();
            break;
         }
         case 0: {
            Flow.quit();
            break;
         }
         case 23: {
            break;
         }
         case 200: {
            this.onSecondaryAction();
            break;
         }
         case 201: {
            final GameScreen gameScreen = this;
            if (gameScreen.textField != null && gameScreen.popupMenu == null && currentDialog == null) {
               gameScreen.addContent(gameScreen.textField);
               gameScreen.textField.requestFocus();
               gameScreen.textField.visible = true;
               break;
            }
            break;
         }
         case 85: {
            break;
         }
      }
   }

   public final void toggleMenu() {
      if (this.menuOpen) {
         if (Canvas.instance.hasPointerEvents()) {
            this.commandRight = new Command(200, Strings.get(3), this);
         }
         else {
            this.commandRight = new Command(200, Strings.get(3), this);
            this.commandRight.label = Strings.get(3);
         }
         this.removeContent(this.menu);
         this.menu.clear();
      }
      this.menuOpen = false;
   }

   protected final void showMenu(final MenuEntry[] array) {
      if (!this.hasMenu) {
         return;
      }
      this.commandRight = new Command(66, Strings.get(64), this);
      int n = 3;
      int n2 = 3;
      final int n3 = array.length * 28 + (array.length + 1) * 3;
      for (int i = 0; i < array.length; ++i) {
         if (n3 >= Canvas.width - 10 && i < array.length / 2) {
            n += 31;
         }
         else {
            n2 += 31;
         }
      }
      final int n4 = Game.currentPage.x - this.cameraX.y;
      final int n5 = Game.currentPage.y - this.cameraY.y;
      int n6 = Canvas.width - n >> 1;
      int n7 = Canvas.width - n2 >> 1;
      final int n8 = Canvas.height - Layout.rowHeight - this.bottomBarHeight - 5 - 28 - 3;
      final int n9 = n8 + 28 + 3;
      for (int j = 0; j < array.length; ++j) {
         array[j].x = n4;
         array[j].y = n5;
         if (n > 3 && j < array.length / 2) {
            array[j].targetX = n6;
            n6 += 31;
            array[j].targetY = n8;
         }
         else {
            array[j].targetX = n7;
            n7 += 31;
            array[j].targetY = n9;
         }
         array[j].setFocused(j == 0);
         this.menu.add(array[j]);
      }
      this.menu.layoutItems(0);
      this.addContent(this.menu);
      this.setFocus(array[0]);
      this.menuOpen = true;
   }

   private void nudgePointer(final int n) {
      final Sprite player = Game.currentPage;
      int x = 0;
      int y = 0;
      int n2 = 0;
      switch (n) {
         case 0: {
            x = player.x;
            y = player.y - player.speed + this.dragOffset;
            n2 = 0;
            break;
         }
         case 1: {
            x = player.x;
            y = player.y + player.speed - this.dragOffset;
            n2 = 0;
            break;
         }
         case 2: {
            x = player.x - player.speed + this.dragOffset;
            y = player.y;
            n2 = player.originX;
            break;
         }
         case 3: {
            x = player.x + player.speed - this.dragOffset;
            y = player.y;
            n2 = player.originX + player.bounds.size.width;
            break;
         }
      }
      if (this.level.canMove(x + n2, y + player.originY)) {
         player.moveTo(x, y);
      }
   }

   // keys held when a dialog or the screen comes up are dropped
   public final void showDialog(final Popup popup) {
      super.showDialog(popup);
      this.clearKeys();
   }

   public final void showScreen(final int delta, final boolean addToHistory) {
      super.showScreen(delta, addToHistory);
      this.clearKeys();
   }

   public void onOpen() {
   }

   public void onClose() {
   }

   public final void setHintsVisible(final boolean hintsVisible) {
      this.hintsVisible = false;
   }

   public final void setMenuEnabled(final boolean hasMenu) {
      this.hasMenu = false;
   }

   public static void cinitclone() {
      topText = "";
      bottomText = "";
}

   public static void clears() {
      topText = null;
      bottomText = null;
}
}
