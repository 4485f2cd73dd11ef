/*
 * Runs the in-game play screen. Each update() reads held direction soft keys or a touch drag,
 * moves the player when the level allows the target point, picks the nearest enabled sprite or
 * overlapped button to decide the middle command, records the player's path in timed tracing
 * sessions, and eases the camera toward a focus point clamped to the level. updateView() draws a
 * frame by merging the level's scenery with dynamic objects sorted by y, so lower objects are
 * drawn over higher ones. The pointer handlers turn a drag into a direction and a speed reduction
 * that update() and movePlayer() read later. onEvent() dispatches the command ids that the soft
 * keys, menus and text field produce.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main gameplay screen managing sprites, camera, input, and the play loop.
 * Extends MenuScreen for form/popup support.
 */
public class GameScreen extends MenuScreen implements Callback {
   /**
    * Current level: it supplies the scenery arrays, canMove collision, the size used for camera
    * clamping, and its own buttons. setLevel must run before update or updateView.
    */
   public Level level;
   public SpriteList sprites;
   /**
    * Effects ticked once per update; an effect is dropped from the list once its active flag is
    * true.
    */
   protected Vector effects;
   /**
    * Objects tested each update for overlap with the player's bounds. setLevel rebuilds it from
    * level.buttons.
    */
   private Vector buttons;
   /**
    * Dynamic objects drawn by updateView and re-sorted by y every frame. The vector is also the
    * lock used for removal and sorting.
    */
   private Vector sortedItems;
   /**
    * Closest enabled, non-fixed sprite within 35 pixels of a point just in front of the player. It
    * is recomputed every update.
    */
   public Sprite nearestSprite;
   public GameObject nearestButton;
   /**
    * Visible area: the smaller of the canvas and the level in each axis. Used for culling and
    * camera clamping.
    */
   private int viewWidth;
   private int viewHeight;
   /**
    * setCameraFocus writes the clamped target into offsetY, drawing reads the current position
    * from y, and update calls advance() once per frame.
    */
   public Point cameraX;
   public Point cameraY;
   public int gameId;
   /**
    * Held state for key codes -1 to -4, stored at indices 0 to 3. update() treats index 0 as up, 1
    * as down, 2 as left and 3 as right, the same codes movePlayer uses.
    */
   private boolean[] softKeyStates;
   private boolean dragging;
   /**
    * Direction from the last drag, in movePlayer's codes. update() ignores it unless dragging is
    * true.
    */
   private int dragDirection;
   /**
    * Player positions recorded during a tracing session. A middle point is dropped when it is
    * collinear with its neighbours.
    */
   private Vector touchPath;
   private boolean tracing;
   private Command selectCommand;
   public Command backCommand;
   private Command noCommand;
   public boolean menuOpen;
   private int bottomBarHeight;
   private BaseScreen menu;
   /**
    * When false, movement input is ignored, but nearest-object detection and idle handling still
    * run.
    */
   public boolean interactive;
   /**
    * Status-bar strings: the level name and the level number, filled by loadTopText.
    */
   private static String topText;
   private static String bottomText;
   public Game game;
   private boolean hasMenu;
   public Callback parentListener;
   protected boolean hintsVisible;
   /**
    * Touch anchor. A value of -1000 means no touch is down, which places the indicator off-screen.
    */
   private int touchX;
   private int touchY;
   /**
    * Diameter of the touch indicator. Half of it is the drag distance at which dragOffset reaches
    * zero.
    */
   private int pointerSize;
   /**
    * Amount subtracted from the player's speed in movePlayer, computed as speed -
    * distance*speed/radius.
    */
   private int dragOffset;
   /**
    * Start time of the current tracing session. A session that reaches 2000 ms is closed.
    */
   private long lastTouchTime;

   static {
      Static.regClass(12);
      // Both status strings start as empty text, so they are non-null before loadTopText runs.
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
      // Starts with no touch, so the indicator is drawn off-screen.
      this.touchX = -1000;
      this.touchY = -1000;
      this.pointerSize = 50;
      this.dragOffset = 0;
      this.game = game;
      this.fullScreen = true;
      this.defaultFont = Fonts.smallFont;
      // Full-canvas container for the icon menu built by showMenu. Focus wraps around and the
      // container can scroll.
      this.menu = new BaseScreen(0, 0, Canvas.width, Canvas.height);
      this.menu.cyclic = true;
      this.menu.scrollable = true;
      this.viewWidth = Canvas.width;
      this.viewHeight = Canvas.height;
      // Middle command with id 1. It is shown when both a sprite and a button qualify, and onEvent
      // then offers a choice between them.
      this.selectCommand = new Command(1, Strings.get(419), this);
      // Text field placed two rows above the bottom edge. It stays hidden until command 201 adds
      // it to the screen.
      this.textField = new InputField(0, Canvas.height - 2 * Layout.rowHeight, Canvas.width, Layout.rowHeight);
      this.textField.leftCommand = new Command(-2, Strings.get(1), this);
      this.textField.rightCommand = new Command(-3, Strings.get(16), this);
      this.textField.visible = false;
      this.textField.owner = this;
      // onEvent maps id 100 to onPrimaryAction, 201 to showing the text field, and 200 to
      // onSecondaryAction.
      this.commandLeft = new Command(100, Strings.get(275), this);
      this.backCommand = new Command(201, Strings.get(58), this);
      this.commandRight = new Command(200, Strings.get(3), this);
      this.commandRight.label = Strings.get(3);
      // Middle command used when nothing is near. Its id 2 makes onEvent call onOpen once and set
      // menuOpen.
      this.noCommand = new Command(2, "", this);
      new Rect(0, 0, Canvas.width, Canvas.height);
   }

   protected void onPrimaryAction() {
   }

   protected void onSecondaryAction() {
   }

   /**
    * Called at the end of updateView, so anything a subclass draws here lands above the world.
    */
   protected void onAfterLayout() {
   }

   /**
    * Draws a circle with a small crosshair at the touch anchor. While dragging it also draws an
    * arrow image pushed one radius toward the player's direction. With pointerSize 50 the radius
    * is 25, so for direction 0 the image centre sits 25 pixels above the touch point. Nothing is
    * drawn on devices without pointer events.
    */
   protected final void paintTouchIndicator() {
      if (Canvas.instance == null || !Canvas.instance.hasPointerEvents()) {
         return;
      }
      Canvas.graphics.setColor(10264217);
      final int left = this.touchX - (this.pointerSize >> 1);
      final int top = this.touchY - (this.pointerSize >> 1);
      final int pointerRadius = this.pointerSize >> 1;
      Canvas.graphics.drawArc(left, top, this.pointerSize, this.pointerSize, 0, 360);
      Canvas.graphics.setColor(0);
      Canvas.graphics.drawLine(left + pointerRadius - 2, top + pointerRadius, left + pointerRadius + 2, top + pointerRadius);
      Canvas.graphics.drawLine(left + pointerRadius, top + pointerRadius - 2, left + pointerRadius, top + pointerRadius + 2);
      final Image image = Fonts.images[2];
      if (!this.dragging) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1), this.touchY - (image.getHeight() >> 1), 0);
      }
      else if (Game.player.direction == 0) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1), this.touchY - (image.getHeight() >> 1) - pointerRadius, 0);
      }
      else if (Game.player.direction == 1) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1), this.touchY - (image.getHeight() >> 1) + pointerRadius, 0);
      }
      else if (Game.player.direction == 2) {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1) - pointerRadius, this.touchY - (image.getHeight() >> 1), 0);
      }
      else {
         Canvas.graphics.drawImage(image, this.touchX - (image.getWidth() >> 1) + pointerRadius, this.touchY - (image.getHeight() >> 1), 0);
      }
   }

   /**
    * Releases every soft key and restores full speed. It runs after a dialog or screen is shown,
    * on pointer release, and before a walk-on event fires, so the player stops.
    */
   public final void clearKeys() {
      for (int i = 0; i < this.softKeyStates.length; ++i) {
         this.softKeyStates[i] = false;
      }
      this.dragOffset = 0;
   }

   /**
    * Logs the text through Flow, shows it as the player's speech, and closes the icon menu.
    */
   public final void handleMessage(final String text) {
      Flow.say(text);
      Game.player.showSpeech(text);
      this.toggleMenu();
   }

   /**
    * The base class gets the first chance. Key codes -1 to -4 then set their held flag to true for
    * type 0 and false otherwise. A flag stays set until a matching event or clearKeys changes it.
    */
   public final boolean handleKeyPress(final int type, final int keyCode) {
      if (super.handleKeyPress(type, keyCode)) {
         return true;
      }
      switch (keyCode) {
         default: {
            return super.handleKeyPress(type, keyCode);
         }
         case -1: {
            this.softKeyStates[0] = (type == 0);
            return true;
         }
         case -2: {
            this.softKeyStates[1] = (type == 0);
            return true;
         }
         case -3: {
            this.softKeyStates[2] = (type == 0);
            return true;
         }
         case -4: {
            this.softKeyStates[3] = (type == 0);
            return true;
         }
      }
   }

   /**
    * Locks sortedItems so the removal cannot interleave with the sort in updateView.
    */
   public final void removeSprite(final Sprite sprite) {
      synchronized (this.sortedItems) {
         this.sprites.remove(sprite);
         this.sortedItems.removeElement(sprite);
      }
   }

   /**
    * Finds the name for the current levelId in the parallel ids/names arrays. If nothing matches,
    * topText keeps its previous value. bottomText is always replaced with the level number.
    */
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

   /**
    * Places the status image 28 pixels from the right edge. The level number is centred 12 pixels
    * into it, and the name is right-aligned 5 pixels to its left.
    */
   public static void drawStatusBar() {
      final int x = Canvas.width - 28;
      Canvas.graphics.drawImage(Fonts.statusBar, x, 1, 0);
      Fonts.smallFont.drawString(Canvas.graphics, bottomText, x + 12, 1, Graphics.TOP | Graphics.HCENTER);
      Fonts.bigFont.drawString(Canvas.graphics, topText, x - 5, 4, Graphics.TOP | Graphics.RIGHT);
   }

   public final void updateView() {
      final int x = this.cameraX.y;
      final int y = this.cameraY.y;
      final int objectCount = this.level.objectX.length;
      this.level.scrollTo(x, y, false);
      // Exchange sort by ascending y, done under the lock. For ys 30,10,20: the i=0 pass swaps to
      // 10,30,20, and the i=1 pass gives 10,20,30.
      synchronized (this.sortedItems) {
         for (int i = 0; i < this.sortedItems.size() - 1; ++i) {
            for (int j = i + 1; j < this.sortedItems.size(); ++j) {
               final GameObject first = (GameObject)this.sortedItems.elementAt(i);
               final GameObject second = (GameObject)this.sortedItems.elementAt(j);
               if (first.y > second.y) {
                  this.sortedItems.setElementAt(second, i);
                  this.sortedItems.setElementAt(first, j);
               }
            }
         }
      }
      int objectIndex = 0;
      int itemIndex = 0;
      this.sortedItems.elementAt(0);
      // Merge step. This relies on the level's objects being in ascending objectY order. When a
      // scenery objectY is at least the item's y, the item is drawn first. So with objectY 50 and
      // item y 40, the scenery is painted over the item; ties also draw the item first.
      while (objectIndex < objectCount && itemIndex < this.sortedItems.size()) {
         final GameObject obj = (GameObject)this.sortedItems.elementAt(itemIndex);
         if (this.level.objectY[objectIndex] >= obj.y) {
            final Rect bounds = obj.getBounds();
            if (obj.visible && bounds.overlaps(x, y, this.viewWidth, this.viewHeight)) {
               obj.drawScrolled(x, y);
            }
            ++itemIndex;
         }
         else {
            // Scenery bounds are moved to world coordinates: x by objectX and y by objectY - base,
            // so base lifts the image above its sort line before culling against the view.
            final ImageEntity imageEntity = this.level.images[this.level.imageIndex[objectIndex]];
            final Rect bounds = imageEntity.getBounds();
            final short objectX = this.level.objectX[objectIndex];
            bounds.x += objectX;
            final int objectY = this.level.objectY[objectIndex];
            final int base = this.level.objectBase[objectIndex];
            bounds.y += objectY - base;
            if (imageEntity.visible && bounds.overlaps(x, y, this.viewWidth, this.viewHeight)) {
               // Several objects may share one ImageEntity through imageIndex, so the frame is set
               // right before each draw.
               imageEntity.frameIndex = this.level.objectFrame[objectIndex];
               imageEntity.drawAt(objectX - x, objectY - base - y);
            }
            ++objectIndex;
         }
      }
      // Once one list runs out, the rest of the other list is drawn in its existing order.
      for (int k = objectIndex; k < objectCount; ++k) {
         final ImageEntity imageEntity = this.level.images[this.level.imageIndex[k]];
         final Rect bounds = imageEntity.getBounds();
         final short objectX = this.level.objectX[k];
         bounds.x += objectX;
         final int objectY = this.level.objectY[k];
         final int base = this.level.objectBase[k];
         bounds.y += objectY - base;
         if (imageEntity.visible && bounds.overlaps(x, y, this.viewWidth, this.viewHeight)) {
            imageEntity.frameIndex = this.level.objectFrame[k];
            imageEntity.drawAt(objectX - x, objectY - base - y);
         }
      }
      for (int l = itemIndex; l < this.sortedItems.size(); ++l) {
         final GameObject gameObject = (GameObject)this.sortedItems.elementAt(l);
         final Rect bounds = gameObject.getBounds();
         if (gameObject.visible && bounds.overlaps(x, y, this.viewWidth, this.viewHeight)) {
            gameObject.drawScrolled(x, y);
         }
      }
      // The highlighted sprite and button are drawn again after the sorted pass, so they end up
      // above everything sorted.
      if (this.nearestSprite != null) {
         this.nearestSprite.draw(x, y);
      }
      if (this.nearestButton != null) {
         this.nearestButton.draw(x, y);
      }
      // Level buttons are drawn last, in reverse array order.
      int buttonIndex = this.level.buttons == null ? 0 : this.level.buttons.length;
      while (--buttonIndex >= 0) {
         this.level.buttons[buttonIndex].drawScrolled(x, y);
      }
      this.onAfterLayout();
   }

   public final void handlePointerPressed(final int x, final int y) {
      // While a popup, dialog or icon menu is up, touches go only to the base class and any drag
      // is cancelled.
      if (this.popupMenu != null || currentDialog != null || this.menuOpen) {
         // MenuScreen.handlePointerPressed
         super.handlePointerPressed(x, y);
         this.dragging = false;
         return;
      }
      // MenuScreen.handlePointerPressed
      super.handlePointerPressed(x, y);
      // The press point becomes the anchor that later drags are measured from.
      this.touchX = x;
      this.touchY = y;
   }

   public final void handlePointerDragged(final int x, final int y) {
      if (this.popupMenu != null || currentDialog != null || this.menuOpen) {
         // MenuScreen.handlePointerDragged
         super.handlePointerDragged(x, y);
         this.dragging = false;
         return;
      }
      // MenuScreen.handlePointerDragged
      super.handlePointerDragged(x, y);
      // Distance is measured per axis, capped at the radius, and the larger axis wins. With radius
      // 25 and speed 6, a 15-pixel drag gives 6 - 90/25 = 3, about half speed. A drag of 25 pixels
      // or more gives 0, which is full speed.
      this.dragOffset = 0;
      final int radius = this.pointerSize >> 1;
      final byte speed = Game.player.speed;
      if (x != this.touchX || y != this.touchY) {
         int distX = Math.abs(x - this.touchX);
         int distY = Math.abs(y - this.touchY);
         if (distX > radius) {
            distX = radius;
         }
         if (distY > radius) {
            distY = radius;
         }
         final int distance = Math.max(distX, distY);
         this.dragOffset = speed - distance * speed / radius;
         final int deltaX = x - this.touchX;
         final int deltaY = y - this.touchY;
         // Horizontal is chosen only when strictly larger, so an exact diagonal counts as
         // vertical.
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
         // Drags under 10 pixels do not move the player, although dragOffset has already been set.
         if (distance < 10) {
            this.dragging = false;
         }
      }
   }

   public final void handlePointerReleased(final int x, final int y) {
      if (this.popupMenu != null || currentDialog != null || this.menuOpen) {
         // MenuScreen.handlePointerReleased
         super.handlePointerReleased(x, y);
         return;
      }
      // MenuScreen.handlePointerReleased
      super.handlePointerReleased(x, y);
      // Lifting the finger stops movement and moves the anchor off-screen.
      this.clearKeys();
      this.touchX = -1000;
      this.touchY = -1000;
      this.dragging = false;
   }

   public void update() {
      final int width = Game.game.level.width;
      // A level smaller than the canvas shrinks the view to the level size, so clamping keeps the
      // camera at 0.
      this.viewWidth = ((width < Canvas.width) ? width : Canvas.width);
      final int height = Game.game.level.height;
      this.viewHeight = (height < Canvas.height) ? height : Canvas.height;
      // Player state captured before this frame's movement. State 0 is what opens a new tracing
      // session.
      final int mode = Game.player.state;
      final long currentTimeMillis = System.currentTimeMillis();
      // Other sprites are updated first. The player is updated only after movement and interaction
      // have been resolved.
      for (int i = 0; i < this.sprites.size(); ++i) {
         final Sprite sprite = this.sprites.getAt(i);
         if (sprite != Game.player) {
            sprite.update(currentTimeMillis);
         }
      }
      for (int j = 0; j < this.buttons.size(); ++j) {
         final GameObject gameObject = (GameObject)this.buttons.elementAt(j);
         gameObject.update(currentTimeMillis);
      }
      // When not dragging, the local direction is masked to -1 so a stale drag direction cannot
      // move the player.
      int dragDirection = this.dragDirection;
      if (!this.dragging) {
         dragDirection = -1;
      }
      boolean playerHandled = false;
      // Only one direction applies per frame, checked in the order up, down, left, right. Vertical
      // moves keep the camera on the side the player faces.
      if ((this.softKeyStates[0] || dragDirection == 0) && this.interactive) {
         this.movePlayer(0);
         playerHandled = true;
         if (Game.player.isFacingLeft()) {
            this.setCameraFocus(0);
         }
         else {
            this.setCameraFocus(1);
         }
      }
      else if ((this.softKeyStates[1] || dragDirection == 1) && this.interactive) {
         this.movePlayer(1);
         playerHandled = true;
         if (Game.player.isFacingLeft()) {
            this.setCameraFocus(0);
         }
         else {
            this.setCameraFocus(1);
         }
      }
      else if ((this.softKeyStates[2] || dragDirection == 2) && this.interactive) {
         this.movePlayer(2);
         playerHandled = true;
         this.setCameraFocus(0);
      }
      else if ((this.softKeyStates[3] || dragDirection == 3) && this.interactive) {
         this.movePlayer(3);
         playerHandled = true;
         this.setCameraFocus(1);
      }
      this.nearestButton = null;
      int nearestDistance = 1000000000;
      // Probe point 5 pixels ahead of the player in the facing direction.
      final int frontX = Game.player.isFacingLeft() ? (Game.player.x - 5) : (Game.player.x + 5);
      final int frontY = Game.player.y;
      int nearestIndex = -1;
      for (int k = 0; k < this.sprites.size(); ++k) {
         final Sprite sprite = this.sprites.getAt(k);
         if (sprite != Game.player && sprite.enabled) {
            // A fixed sprite counts as a button when its bounds intersect the player's. The last
            // such sprite in the list wins.
            if (sprite.fixed) {
               if (Game.player.bounds.intersects(sprite.bounds)) {
                  this.nearestButton = sprite;
               }
            }
            else {
               // Squared distance avoids a square root. 1225 is 35 squared, so a sprite 20 pixels
               // across and 25 down (400 + 625 = 1025) qualifies.
               final int distance = (sprite.x - frontX) * (sprite.x - frontX) + (sprite.y - frontY) * (sprite.y - frontY);
               if (distance < nearestDistance) {
                  nearestDistance = distance;
                  nearestIndex = k;
               }
            }
         }
      }
      if (nearestDistance <= 1225 && nearestIndex >= 0 && nearestIndex < this.sprites.size()) {
         this.nearestSprite = this.sprites.getAt(nearestIndex);
      }
      else {
         this.nearestSprite = null;
      }
      // Level buttons are considered only when no fixed sprite overlapped. The first enabled one
      // with an event that overlaps the player is taken.
      if (this.nearestButton == null) {
         for (int l = 0; l < this.buttons.size(); ++l) {
            final GameObject button = (GameObject)this.buttons.elementAt(l);
            if (button.enabled && button.event != null && Game.player.bounds.intersects(button.bounds)) {
               this.nearestButton = button;
               break;
            }
         }
      }
      // If both kinds are near, the select command leads to a choice. Otherwise the object's own
      // event is used, or noCommand when nothing is near.
      if (this.nearestSprite != null && this.nearestButton != null) {
         this.commandMiddle = this.selectCommand;
      }
      else if (this.nearestSprite != null) {
         this.commandMiddle = this.nearestSprite.event;
      }
      else if (this.nearestButton != null) {
         this.commandMiddle = this.nearestButton.event;
      }
      else {
         this.commandMiddle = this.noCommand;
      }
      // While moving, the first overlapping walk-on button not yet selected fires its event once.
      // It stays selected until the player leaves it, so standing still on it does not fire again.
      // Keys are cleared first so the player stops.
      if (playerHandled) {
         for (int i = 0; i < this.buttons.size(); ++i) {
            final GameObject obj = (GameObject)this.buttons.elementAt(i);
            if (Game.player.bounds.intersects(obj.bounds)) {
               if (obj.walkOn && !obj.selected) {
                  final Command[] commands = new Command[1];
                  commands[0] = obj.event;
                  this.clearKeys();
                  obj.event.listener.onEvent(commands);
                  obj.selected = true;
                  break;
               }
            }
            else if (obj.walkOn) {
               obj.selected = false;
            }
         }
         // The cast requires Game.player to be a PlayerSprite here. Movement clears the refresh
         // flag, sends a false sound flag, and stops the companion's speech.
         if (Game.player.needsRefresh) {
            Game.player.needsRefresh = false;
            Sound.sendFlag(false);
            ((PlayerSprite)Game.player).companion.stopSpeaking();
         }
      }
      else {
         // With no movement input the player waits and the camera refocuses by facing.
         Game.player.startWaiting(-1L);
         if (Game.player.isFacingLeft()) {
            this.setCameraFocus(0);
         }
         else {
            this.setCameraFocus(1);
         }
      }
      if (playerHandled) {
         // While moving, a session starts in state 0. A session open 2000 ms or more is submitted
         // and restarted. Otherwise the current position is appended, replacing the last point
         // when it is collinear with the two before.
         if (mode == 0 && !this.tracing) {
            this.startTracing();
         }
         else if (this.tracing) {
            if (currentTimeMillis - this.lastTouchTime >= 2000L) {
               this.stopTracing();
               this.startTracing();
            }
            else {
               final TracePoint tracePoint = new TracePoint(Game.player.x, Game.player.y, 0);
               if (this.touchPath.size() >= 2) {
                  final TracePoint beforeLast = (TracePoint)this.touchPath.elementAt(this.touchPath.size() - 2);
                  final TracePoint last = (TracePoint)this.touchPath.elementAt(this.touchPath.size() - 1);
                  if (Formatter.isCollinearBetween(beforeLast, last, tracePoint)) {
                     this.touchPath.removeElement(last);
                  }
               }
               this.touchPath.addElement(tracePoint);
            }
         }
      }
      else if (this.tracing && currentTimeMillis - this.lastTouchTime > 2000L) {
         this.stopTracing();
      }
      // The player is updated after its move, then both camera axes take one step toward their
      // targets.
      Game.player.update(currentTimeMillis);
      this.cameraX.advance();
      this.cameraY.advance();
      // Effects whose active flag is set are removed; the others are ticked.
      for (int i = 0; i < this.effects.size(); ++i) {
         final TimedEffect timedEffect = (TimedEffect)this.effects.elementAt(i);
         if (timedEffect.active) {
            this.effects.removeElement(timedEffect);
         }
         else {
            timedEffect.tick();
         }
      }
      super.update();
   }

   /**
    * Stamps the session start and empties the path. The first point is added on the next moving
    * frame.
    */
   private void startTracing() {
      this.lastTouchTime = System.currentTimeMillis();
      this.tracing = true;
      this.touchPath.removeAllElements();
   }

   /**
    * Appends the final position, then flattens the path into x,y pairs: (10,20),(40,20) becomes
    * {10,20,40,20}. The pairs are sent with gameId, the actor id, and facing (0 for left, 1 for
    * right).
    */
   private void stopTracing() {
      this.tracing = false;
      this.touchPath.addElement(new TracePoint(Game.player.x, Game.player.y, 0));
      if (this.touchPath.isEmpty()) {
         return;
      }
      final int[] points = new int[this.touchPath.size() << 1];
      for (int i = 0; i < this.touchPath.size(); ++i) {
         final TracePoint tracePoint = (TracePoint)this.touchPath.elementAt(i);
         points[i << 1] = tracePoint.x;
         points[(i << 1) + 1] = tracePoint.y;
      }
      final int facing = Game.player.isFacingLeft() ? 0 : 1;
      Flow.submitTrace(this.gameId, Game.player.actorId, (byte)facing, points);
   }

   /**
    * Replaces the button list with the new level's buttons and removes Marker entries from
    * sortedItems. Sprites are kept.
    */
   public final void setLevel(final Level level) {
      this.level = level;
      this.buttons.removeAllElements();
      for (int i = 0; i < this.sortedItems.size(); ++i) {
         if (this.sortedItems.elementAt(i) instanceof Marker) {
            this.sortedItems.removeElementAt(i);
            // Steps the index back because the removal shifts the next element into this slot.
            --i;
         }
      }
      if (level.buttons != null) {
         for (int j = 0; j < level.buttons.length; ++j) {
            this.addButton(level.buttons[j]);
         }
      }
   }

   /**
    * Adds only to the button list. The object is not placed in sortedItems for drawing.
    */
   public final void addButton(final GameObject gameObject) {
      this.buttons.addElement(gameObject);
   }

   /**
    * Removes from both lists, with the sorted list changed under its lock.
    */
   public final void removeButton(final GameObject gameObject) {
      this.buttons.removeElement(gameObject);
      synchronized (this.sortedItems) {
         this.sortedItems.removeElement(gameObject);
      }
   }

   /**
    * When focusCamera is true, the camera refocuses on the player, not on the added sprite.
    * Otherwise the sprite is marked pendingCamera. Its position is set before it joins the sorted
    * list.
    */
   public final void addSprite(final Sprite sprite, final int x, final int y, final boolean focusCamera) {
      this.sprites.add(sprite);
      if (focusCamera) {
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

   /**
    * Keeps a camera edge within 0 to level size minus view size. With width 400 and view 240, 200
    * becomes 160 and -5 becomes 0.
    */
   private int clampCamera(final int value, final boolean horizontal) {
      int clamped = value;
      if (horizontal) {
         if (value < 0) {
            clamped = 0;
         }
         else if (value > this.level.width - this.viewWidth) {
            clamped = this.level.width - this.viewWidth;
         }
      }
      else if (value < 0) {
         clamped = 0;
      }
      else if (value > this.level.height - this.viewHeight) {
         clamped = this.level.height - this.viewHeight;
      }
      return clamped;
   }

   /**
    * Side 0 places the player two thirds across the view, side 1 one third across; vertically the
    * player is always two thirds down. With viewWidth 240, side 0 gives left = x - 160 and side 1
    * gives x - 80. Any other side starts from 0,0 before clamping. Only the targets are written;
    * update moves the camera toward them.
    */
   protected final void setCameraFocus(final int side) {
      int left = 0;
      int top = 0;
      switch (side) {
         case 0: {
            left = Game.player.x - (this.viewWidth / 3 << 1);
            top = Game.player.y - (this.viewHeight / 3 << 1);
            break;
         }
         case 1: {
            left = Game.player.x - this.viewWidth / 3;
            top = Game.player.y - (this.viewHeight / 3 << 1);
            break;
         }
      }
      final int clampedX = this.clampCamera(left, true);
      final int clampedY = this.clampCamera(top, false);
      this.cameraX.offsetY = clampedX;
      this.cameraY.offsetY = clampedY;
   }

   public void onEvent(final Object data) {
      // Element 0 of the array must be the Command that fired. Unknown ids go to the base class.
      final Object[] array = (Object[])data;
      final Command command = (Command)array[0];
      switch (command.commandId) {
         default: {
            super.onEvent(data);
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
         // Builds two entries that lead to ids 101 and 102. It reads both nearestSprite and
         // nearestButton, which are set when selectCommand is the current middle command.
         case 1: {
            final ChoiceItem[] choices = new ChoiceItem[2];
            choices[0] = new ChoiceItem(Strings.get(419) + " " + this.nearestSprite.name);
            choices[0].command = new Command(101, Strings.get(419), this);
            choices[1] = new ChoiceItem(Strings.get(419) + " " + this.nearestButton.name);
            choices[1].command = new Command(102, Strings.get(419), this);
            Game.showMenu(Game.player, choices);
            break;
         }
         case 101: {
            if (this.nearestSprite != null && this.nearestSprite.event != null) {
               this.nearestSprite.event.onEvent(new Object[] { this.nearestSprite.event, this.nearestSprite });
               break;
            }
            break;
         }
         case 102: {
            if (this.nearestButton == null) break;
            this.nearestButton.event.onEvent(new Object[] { this.nearestButton.event, this.nearestButton });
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
         // The text field is shown only when no popup or dialog is up.
         case 201: {
            if (this.textField != null && this.popupMenu == null && currentDialog == null) {
               this.addContent(this.textField);
               this.textField.requestFocus();
               this.textField.visible = true;
               break;
            }
            break;
         }
         case 85: {
            break;
         }
      }
   }

   /**
    * Only closes the menu. If it was open, the right command goes back to id 200 and the menu is
    * removed and emptied. menuOpen always ends false.
    */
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

   /**
    * Lays out entries as 28-pixel icons at a 31-pixel pitch. When the total width, entries*28 +
    * (entries+1)*3, reaches canvas width minus 10, the first half go in a top row. For 6 entries
    * on a 176-wide canvas, 189 >= 166, so each row is 96 pixels wide. entries must be non-empty.
    */
   protected final void showMenu(final MenuEntry[] entries) {
      if (!this.hasMenu) {
         return;
      }
      // While the menu is up, the right soft key closes it through id 66.
      this.commandRight = new Command(66, Strings.get(64), this);
      int topRowWidth = 3;
      int bottomRowWidth = 3;
      final int totalWidth = entries.length * 28 + (entries.length + 1) * 3;
      for (int i = 0; i < entries.length; ++i) {
         if (totalWidth >= Canvas.width - 10 && i < entries.length / 2) {
            topRowWidth += 31;
         }
         else {
            bottomRowWidth += 31;
         }
      }
      // Each entry starts at the player's on-screen position, with targetX/targetY set to its row
      // slot.
      final int startX = Game.player.x - this.cameraX.y;
      final int startY = Game.player.y - this.cameraY.y;
      // Subtraction binds tighter than the shift, so each row is centred on the canvas.
      int topX = Canvas.width - topRowWidth >> 1;
      int bottomX = Canvas.width - bottomRowWidth >> 1;
      // The top row sits above the text row, the bottom bar, a 5-pixel margin, one icon and one
      // gap. The bottom row is one pitch below it.
      final int topY = Canvas.height - Layout.rowHeight - this.bottomBarHeight - 5 - 28 - 3;
      final int bottomY = topY + 28 + 3;
      for (int j = 0; j < entries.length; ++j) {
         entries[j].x = startX;
         entries[j].y = startY;
         if (topRowWidth > 3 && j < entries.length / 2) {
            entries[j].targetX = topX;
            topX += 31;
            entries[j].targetY = topY;
         }
         else {
            entries[j].targetX = bottomX;
            bottomX += 31;
            entries[j].targetY = bottomY;
         }
         entries[j].setFocused(j == 0);
         this.menu.add(entries[j]);
      }
      this.menu.layoutItems(0);
      this.addContent(this.menu);
      this.setFocus(entries[0]);
      this.menuOpen = true;
   }

   /**
    * Target is speed minus dragOffset along one axis. Collision is tested at the leading edge:
    * originX for left, originX plus width for right, and the target x for vertical moves, all
    * offset by originY. With x 100, speed 6, dragOffset 2 and a move right, the target x is 104.
    * If canMove refuses, the player does not move at all.
    */
   private void movePlayer(final int direction) {
      final Sprite player = Game.player;
      int x = 0;
      int y = 0;
      int edgeX = 0;
      switch (direction) {
         case 0: {
            x = player.x;
            y = player.y - player.speed + this.dragOffset;
            edgeX = 0;
            break;
         }
         case 1: {
            x = player.x;
            y = player.y + player.speed - this.dragOffset;
            edgeX = 0;
            break;
         }
         case 2: {
            x = player.x - player.speed + this.dragOffset;
            y = player.y;
            edgeX = player.originX;
            break;
         }
         case 3: {
            x = player.x + player.speed - this.dragOffset;
            y = player.y;
            edgeX = player.originX + player.bounds.size.width;
            break;
         }
      }
      if (this.level.canMove(x + edgeX, y + player.originY)) {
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

   /**
    * Sets both status strings to null; cinitclone sets them back to empty text.
    */
   public static void clears() {
      topText = null;
      bottomText = null;
}
}
