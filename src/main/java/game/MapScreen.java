/*
 * Runs a scrolling map view: each update moves the other actors and widgets, turns held keys or a
 * touch drag into one player step, picks a target actor and any overlapped widget to set the
 * active command, records the player's path for the network, then steps the camera. moveEntities
 * draws the frame by merging map objects and sprites in y order, so lower objects overlap higher
 * ones. Touch input anchors a virtual dial at the press point; drag length sets step size and the
 * dominant axis sets direction. addSprite puts actors in both sprites and drawables, while level
 * widgets are drawn from map.widgets instead.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen extends BaseScreen implements EventListener {
	public StateMap map;
	/**
	 * Actors updated each frame and scanned for a target; the player is in it but is updated only
	 * after input is applied.
	 */
	public SpriteList sprites = new SpriteList();
	/**
	 * Effects updated once per frame and removed once their done flag is set.
	 */
	protected Vector effects = new Vector();
	/**
	 * Level widgets, updated each frame and tested for overlap with the player; they are not drawn
	 * from this list.
	 */
	private Vector widgets = new Vector();
	/**
	 * Draw list, re-sorted by posY every frame; sorting and removal take its lock.
	 */
	private Vector drawables = new Vector();
	/**
	 * Nearest active non-touchable actor within 35 px of a point just ahead of the player, or
	 * null.
	 */
	public StateActor targetSprite = null;
	/**
	 * Touchable actor or messaged widget whose bounds overlap the player, or null.
	 */
	public Sprite targetWidget = null;
	/**
	 * Visible area: the smaller of map size and screen size, recomputed at the start of each
	 * update.
	 */
	private int viewWidth;
	private int viewHeight;
	static {
		Static.regClass(12);
		// Seeds the HUD strings with empty text as soon as the class loads, so drawHud has
		// something to draw before refreshSelection runs.
		cinitclone();
	}
	public Axis cameraX = new Axis();
	public Axis cameraY = new Axis();
	public int levelId;
	/**
	 * Index 0 up, 1 down, 2 left, 3 right, matching key codes -1 to -4 and the direction codes of
	 * stepPlayer.
	 */
	private boolean[] keysDown = new boolean[4];
	private boolean dragging = false;
	/**
	 * Same 0-3 code as keysDown; read only while dragging is true.
	 */
	private int dragDirection;
	/**
	 * Player positions since startTrail; a middle point is dropped when MathUtil.isRedundant says
	 * so for it and its neighbours.
	 */
	private Vector touchTrail = new Vector();
	private boolean trailActive = false;
	private Message infoCommand;
	public Message backCommand;
	private Message emptyCommand;
	public boolean menuOpen;
	private int bottomBarHeight = 27;
	private ScrollList menuForm;
	public boolean keysEnabled = true;
	private static String selectedName;
	private static String scoreText;
	public BattleView owner;
	private boolean showTips = true;
	public EventListener listener;
	protected boolean active = true;
	/**
	 * Dial centre; -1000 means no touch and puts the dial far off screen.
	 */
	private int touchX = -1000;
	private int touchY = -1000;
	/**
	 * Half of this (25 px) is the drag length that gives a full-length step.
	 */
	private int dialDiameter = 50;
	/**
	 * Subtracted from the player's radius in stepPlayer, so a short drag gives a shorter step; 0
	 * means a full step.
	 */
	private int joyOffset = 0;
	/**
	 * Time the current trail began; after 2000 ms the trail is sent and a new one begins.
	 */
	private long lastTouchTime;
	protected void onPrimary() {
	}
	protected void onSecondary() {
	}
	/**
	 * Commands created here route back to handleCommand by code: 100 primary, 200 secondary, 201
	 * back, 1 for choosing between two targets, 2 when nothing is targeted.
	 */
	public MapScreen( BattleView owner ) {
		super( true );
		this.owner = owner;
		fullScreen = true;
		font = Resources.smallFont();
		menuForm = new ScrollList( 0, 0, DisplayManager.width, DisplayManager.height );
		menuForm.circular = true;
		menuForm.fitContent = true;
		viewWidth = DisplayManager.width;
		viewHeight = DisplayManager.height;
		infoCommand = new Message( 1, Strings.get( 419 ), this );
		commandBar = new StateCommandBar( 0, DisplayManager.height - 2 * StateLayout.margin, DisplayManager.width, StateLayout.margin );
		((StateCommandBar)commandBar).leftCommand = new Message( -2, StateText.get( 1 ), this );
		commandBar.rightCommand = new Message( -3, StateText.get( 16 ), this );
		((StateCommandBar)commandBar).barVisible = false;
		commandBar.screen = this;
		primaryCommand = new Message( 100, Strings.get( 275 ), this );
		backCommand = new Message( 201, Strings.get( 58 ), this );
		secondaryCommand = new Message( 200, Strings.get( 3 ), this );
		secondaryCommand.label = Strings.get( 3 );
		emptyCommand = new Message( 2, "", this );
		Rect dialRect = new Rect( 0, 0, DisplayManager.width, DisplayManager.height );
	}
	/**
	 * Draws the dial only where the canvas takes pointer events: a grey ring centred on the touch
	 * point, a small black cross at its centre, and an arrow that sits at the centre when idle or
	 * is pushed one radius toward the player's facing while dragging. With diameter 50, facing 2
	 * puts the arrow 25 px left of centre.
	 */
	protected final void drawDial() {
		if ( DisplayManager.canvas == null || !DisplayManager.canvas.hasPointerEvents() ) return;
		DisplayManager.graphics.setColor( 0x9C9E99 );
		int dialX = touchX - ( dialDiameter >> 1 );
		int dialY = touchY - ( dialDiameter >> 1 );
		int radius = dialDiameter >> 1;
		DisplayManager.graphics.drawArc( dialX, dialY, dialDiameter, dialDiameter, 0, 360 );
		DisplayManager.graphics.setColor( 0 );
		DisplayManager.graphics.drawLine( dialX + radius - 2, dialY + radius, dialX + radius + 2, dialY + radius );
		DisplayManager.graphics.drawLine( dialX + radius, dialY + radius - 2, dialX + radius, dialY + radius + 2 );
		Image arrow = Resources.images[ 2 ];
		if ( !dragging ) {
			DisplayManager.graphics.drawImage( arrow, touchX - ( arrow.getWidth() >> 1 ), touchY - ( arrow.getHeight() >> 1 ), 0 );
		} else {
			if ( BattleView.player.facing == 0 ) {
				DisplayManager.graphics.drawImage( arrow, touchX - ( arrow.getWidth() >> 1 ), touchY - ( arrow.getHeight() >> 1 ) - radius, 0 );
			} else if ( BattleView.player.facing == 1 ) {
				DisplayManager.graphics.drawImage( arrow, touchX - ( arrow.getWidth() >> 1 ), touchY - ( arrow.getHeight() >> 1 ) + radius, 0 );
			} else if ( BattleView.player.facing == 2 ) {
				DisplayManager.graphics.drawImage( arrow, touchX - ( arrow.getWidth() >> 1 ) - radius, touchY - ( arrow.getHeight() >> 1 ), 0 );
			} else {
				DisplayManager.graphics.drawImage( arrow, touchX - ( arrow.getWidth() >> 1 ) + radius, touchY - ( arrow.getHeight() >> 1 ), 0 );
			}
		}
	}
	protected void onFrameEnd() {
	}
	/**
	 * Releases every direction and restores full step length, so no movement carries over after a
	 * release, dialog, show or widget trigger.
	 */
	public final void clearKeys() {
		for ( int i = 0; i < keysDown.length; i++ ) {
			keysDown[ i ] = false;
		}
		joyOffset = 0;
	}
	/**
	 * Sends the text over the network, shows it on the player and closes the menu.
	 */
	public final void showMessage( String message ) {
		Network.send( message );
		BattleView.player.showMessage( message );
		toggleMenu();
	}
	/**
	 * The base screen gets the key first; only unclaimed codes -1 to -4 set keysDown, with type 0
	 * meaning pressed and any other type released.
	 */
	public final boolean keyPressed( int type, int key ) {
		if ( super.keyPressed( type, key ) ) {
			return true;
		}
		switch ( key ) {
			case -1:
				keysDown[ 0 ] = type == 0;
				break;
			case -2:
				keysDown[ 1 ] = type == 0;
				break;
			case -3:
				keysDown[ 2 ] = type == 0;
				break;
			case -4:
				keysDown[ 3 ] = type == 0;
				break;
			default:
				return super.keyPressed( type, key );
		}
		return true;
	}
	public final void removeSprite( StateActor sprite ) {
		// Holds the drawables lock so removal cannot interleave with the sort in moveEntities.
		synchronized ( drawables ) {
			sprites.remove( sprite );
			drawables.removeElement( sprite );
		}
	}
	/**
	 * Takes the name at the first index whose id matches the current level; with no match or no id
	 * list, selectedName keeps its previous value, while scoreText is always refreshed.
	 */
	public static void refreshSelection() {
		for ( int i = 0; Game.levelIds != null && i < Game.levelIds.length; i++ ) {
			if ( Game.currentLevel.id == Game.levelIds[ i ] ) {
				selectedName = Game.levelNames[ i ];
				break;
			}
		}
		scoreText = String.valueOf( Game.currentLevel.score );
	}
	/**
	 * Score icon sits 28 px from the right edge, the score is centred 12 px right of that, and the
	 * level name is right-aligned 5 px left of it.
	 */
	public static void drawHud() {
		int x = DisplayManager.width - 28;
		DisplayManager.graphics.drawImage( Resources.scoreIcon, x, 1, 0 );
		Resources.smallFont().draw( DisplayManager.graphics, scoreText, x + 12, 1, Graphics.TOP | Graphics.HCENTER );
		Resources.largeFont().draw( DisplayManager.graphics, selectedName, x - 5, 4, Graphics.RIGHT | Graphics.TOP );
	}
	public final void moveEntities() {
		int startY;
		int startX = startY = 0;
		int left = cameraX.current;
		int top = cameraY.current;
		int tileLimit = map.deltaX.length;
		// The map is updated for the current camera before its per-object arrays are read below.
		map.update( left, top, false );
		// sort drawables by their y position so nearer ones are drawn last
		synchronized ( drawables ) {
			// Exchange sort in place; it makes the merge below valid because both lists are then
			// in ascending y.
			for ( int i = 0; i < drawables.size() - 1; i++ ) {
				for ( int j = i + 1; j < drawables.size(); j++ ) {
					Sprite a = (Sprite)drawables.elementAt( i );
					Sprite b = (Sprite)drawables.elementAt( j );
					if ( a.posY > b.posY ) {
						drawables.setElementAt( b, i );
						drawables.setElementAt( a, j );
					}
				}
			}
		}
		int tileIndex = startY;
		int spriteIndex = startX;
		Sprite currentSprite = (Sprite)drawables.elementAt( spriteIndex );
		// merge map objects and sprites by y order
		while ( tileIndex < tileLimit && spriteIndex < drawables.size() ) {
			currentSprite = (Sprite)drawables.elementAt( spriteIndex );
			// A map object draws first only when its sortY is strictly below the sprite's y; on a
			// tie the sprite draws first.
			if ( map.sortY[ tileIndex ] < currentSprite.posY ) {
				Drawable drawable = map.objects[ map.objectIndex[ tileIndex ] ];
				Rect bounds = drawable.getBounds();
				// Bounds are shifted by the object's x offset and by sortY minus baseY before
				// culling; for example sortY 120 with baseY 100 shifts the bounds down 20.
				short offsetX = map.deltaX[ tileIndex ];
				bounds.x += offsetX;
				int offsetY = map.sortY[ tileIndex ] - map.baseY[ tileIndex ];
				bounds.y += offsetY;
				// Culls against the view rectangle at the camera origin; the draw offset is made
				// relative to the camera.
				if ( drawable.visible && bounds.intersects( left, top, viewWidth, viewHeight ) ) {
					drawable.frameIndex = map.frames[ tileIndex ];
					drawable.drawByType( offsetX - left, offsetY - top );
				}
				tileIndex++;
			} else {
				Rect bounds = currentSprite.getBounds();
				if ( currentSprite.visible && bounds.intersects( left, top, viewWidth, viewHeight ) ) {
					currentSprite.draw( left, top );
				}
				spriteIndex++;
			}
		}
		// Whatever remains of either list once the other runs out is drawn in order.
		for ( int k = tileIndex; k < tileLimit; k++ ) {
			Drawable drawable = map.objects[ map.objectIndex[ k ] ];
			Rect bounds = drawable.getBounds();
			short offsetX = map.deltaX[ k ];
			bounds.x += offsetX;
			int offsetY = map.sortY[ k ] - map.baseY[ k ];
			bounds.y += offsetY;
			if ( drawable.visible && bounds.intersects( left, top, viewWidth, viewHeight ) ) {
				drawable.frameIndex = map.frames[ k ];
				drawable.drawByType( offsetX - left, offsetY - top );
			}
		}
		for ( int k = spriteIndex; k < drawables.size(); k++ ) {
			currentSprite = (Sprite)drawables.elementAt( k );
			Rect bounds = currentSprite.getBounds();
			if ( currentSprite.visible && bounds.intersects( left, top, viewWidth, viewHeight ) ) {
				currentSprite.draw( left, top );
			}
		}
		// Target shadows are drawn after all objects, so they stay on top.
		if ( targetSprite != null ) {
			targetSprite.drawShadow( left, top );
		}
		if ( targetWidget != null ) {
			targetWidget.drawShadow( left, top );
		}
		// Map widgets are drawn last, from the final one back to the first.
		for ( int i = map.widgets == null ? 0 : map.widgets.length; --i >= 0; ) {
			map.widgets[ i ].draw( left, top );
		}
		onFrameEnd();
	}
	public final void pressAt( int x, int y ) {
		// While a dialog, popup or menu is open, touches go only to the base screen and no dial is
		// started.
		if ( dialog != null || popup != null || menuOpen ) {
			super.pressAt( x, y );
			dragging = false;
		} else {
			super.pressAt( x, y );
			touchX = x;
			touchY = y;
		}
	}
	/**
	 * Example with dial radius 25 and player radius 8: a drag 30 right and 5 down clamps to 25 and
	 * 5, distance 25, joyOffset 8 - 25*8/25 = 0, a full step right (3); a drag of 12 gives
	 * joyOffset 8 - 3 = 5, a 3 px step.
	 */
	public final void dragTo( int x, int y ) {
		if ( dialog != null || popup != null || menuOpen ) {
			super.dragTo( x, y );
			dragging = false;
			return;
		}
		super.dragTo( x, y );
		joyOffset = 0;
		int radius = dialDiameter >> 1;
		int playerRadius = BattleView.player.radius;
		// Dragging back to the exact centre leaves joyOffset 0 and the dragging flag unchanged.
		if ( x != touchX || y != touchY ) {
			int dx = Math.abs( x - touchX );
			int dy = Math.abs( y - touchY );
			if ( dx > radius ) dx = radius;
			if ( dy > radius ) dy = radius;
			int distance = Math.max( dx, dy );
			joyOffset = playerRadius - distance * playerRadius / radius;
			// the dominant axis of the drag decides the direction: 0 up, 1 down, 2 left, 3 right
			int deltaX = x - touchX;
			int deltaY = y - touchY;
			if ( Math.abs( deltaX ) > Math.abs( deltaY ) ) {
				dragDirection = deltaX < 0 ? 2 : 3;
			} else {
				dragDirection = deltaY < 0 ? 0 : 1;
			}
			dragging = true;
			// Drags under 10 px act as a dead zone: direction is recorded but no step is taken.
			if ( distance < 10 ) {
				dragging = false;
			}
		}
	}
	/**
	 * On release the dial moves off screen and all movement stops.
	 */
	public final void releaseAt( int x, int y ) {
		if ( dialog != null || popup != null || menuOpen ) {
			super.releaseAt( x, y );
			return;
		}
		super.releaseAt( x, y );
		clearKeys();
		touchX = -1000;
		touchY = -1000;
		dragging = false;
	}
	/**
	 * Order matters: view size, other actors and widgets, input, targeting, command choice, widget
	 * triggers, path trail, then the player, camera, effects and base screen.
	 */
	public void update() {
		int w = BattleView.instance.map.width;
		viewWidth = w < DisplayManager.width ? w : DisplayManager.width;
		int h = BattleView.instance.map.height;
		viewHeight = h < DisplayManager.height ? h : DisplayManager.height;
		// Captured before the player updates, so a trail starts only when the player was in state
		// 0 this frame.
		int prevState = BattleView.player.state;
		long now = System.currentTimeMillis();
		StateActor sprite;
		for ( int i = 0; i < sprites.size(); i++ ) {
			sprite = (StateActor)sprites.get( i );
			if ( sprite != BattleView.player ) {
				sprite.update( now );
			}
		}
		for ( int i = 0; i < widgets.size(); i++ ) {
			Sprite widget = (Sprite)widgets.elementAt( i );
			widget.update( now );
		}
		// -1 matches no direction, so an idle touch moves nothing.
		int dir = dragging ? dragDirection : -1;
		boolean inputActive = false;
		// Keys are checked in fixed priority up, down, left, right, giving at most one step per
		// frame. Vertical steps keep the camera bias of the current facing, left uses mode 0 and
		// right uses mode 1.
		if ( keysDown[ 0 ] || dir == 0 ) {
			if ( keysEnabled ) {
				stepPlayer( 0 );
				inputActive = true;
				centerCamera( BattleView.player.isFacingLeft() ? 0 : 1 );
			}
		} else if ( keysDown[ 1 ] || dir == 1 ) {
			if ( keysEnabled ) {
				stepPlayer( 1 );
				inputActive = true;
				centerCamera( BattleView.player.isFacingLeft() ? 0 : 1 );
			}
		} else if ( keysDown[ 2 ] || dir == 2 ) {
			if ( keysEnabled ) {
				stepPlayer( 2 );
				inputActive = true;
				centerCamera( 0 );
			}
		} else if ( ( keysDown[ 3 ] || dir == 3 ) && keysEnabled ) {
			stepPlayer( 3 );
			inputActive = true;
			centerCamera( 1 );
		}
		targetWidget = null;
		int minDist = 1000000000;
		// Distance is measured from a point 5 px ahead of the player in its facing direction.
		int eyeXOffset = BattleView.player.isFacingLeft() ? BattleView.player.posX - 5 : BattleView.player.posX + 5;
		int spriteX;
		int spriteY;
		int dx;
		int index = -1;
		StateActor other;
		// find the nearest sprite in front of the player, or a touchable one that overlaps it
		for ( int i = 0; i < sprites.size(); i++ ) {
			other = sprites.get( i );
			if ( other != BattleView.player && other.active ) {
				// Touchable actors never become targetSprite; the last one overlapping the player
				// becomes targetWidget.
				if ( other.touchable ) {
					if ( BattleView.player.bounds.intersects( other.bounds ) ) {
						targetWidget = other;
					}
					continue;
				}
				spriteX = other.posX;
				spriteY = other.posY;
				dx = spriteX - eyeXOffset;
				int dy = spriteY - BattleView.player.posY;
				int dist = dx * dx + dy * dy;
				if ( dist < minDist ) {
					minDist = dist;
					index = i;
				}
			}
		}
		// 1225 is 35 squared, so only actors within 35 px of the eye point are targeted.
		if ( minDist <= 1225 && index >= 0 && index < sprites.size() ) {
			targetSprite = (StateActor)sprites.get( index );
		} else {
			targetSprite = null;
		}
		// Widgets are searched only when no touchable actor overlaps; the first active widget with
		// a message that overlaps wins.
		if ( targetWidget == null ) {
			for ( int i = 0; i < widgets.size(); i++ ) {
				Sprite widget = (Sprite)widgets.elementAt( i );
				if ( !widget.active || widget.message == null ) continue;
				if ( BattleView.player.bounds.intersects( widget.bounds ) ) {
					targetWidget = widget;
					break;
				}
			}
		}
		// With both targets present, infoCommand (code 1) lets handleCommand offer a choice
		// between them.
		if ( targetSprite != null && targetWidget != null ) {
			activeCommand = infoCommand;
		} else if ( targetSprite != null ) {
			activeCommand = targetSprite.message;
		} else if ( targetWidget != null ) {
			activeCommand = targetWidget.message;
		} else {
			activeCommand = emptyCommand;
		}
		// Walking onto a flipped widget fires its command once; dirty blocks repeats until the
		// player leaves it, which clears dirty. Keys are cleared first so the player stops.
		if ( inputActive ) {
			Sprite widget;
			for ( int i = 0; i < widgets.size(); i++ ) {
				widget = (Sprite)widgets.elementAt( i );
				if ( BattleView.player.bounds.intersects( widget.bounds ) ) {
					if ( widget.flipped && !widget.dirty ) {
						Message[] cmd = new Message[ 1 ];
						cmd[ 0 ] = widget.message;
						clearKeys();
						widget.message.listener.handleCommand( cmd );
						widget.dirty = true;
						break;
					}
				} else if ( widget.flipped ) {
					widget.dirty = false;
				}
			}
			// needsRefresh is a one-shot flag cleared as soon as it is handled.
			if ( BattleView.player.needsRefresh ) {
				BattleView.player.needsRefresh = false;
				Sound.setEnabled( false );
				((Avatar)BattleView.player).pet.reset();
			}
		} else {
			// With no movement input the player's timer is reset and the camera recentred on its
			// facing.
			BattleView.player.resetTime( -1 );
			centerCamera( BattleView.player.isFacingLeft() ? 0 : 1 );
		}
		// While moving, each frame appends the player's position, and the trail is sent and
		// restarted every 2000 ms; once idle, a trail older than 2000 ms is sent.
		if ( inputActive ) {
			if ( prevState == 0 && !trailActive ) {
				startTrail();
			} else if ( trailActive ) {
				if ( now - lastTouchTime >= 2000L ) {
					finishTrail();
					startTrail();
				} else {
					Point current = new Point( BattleView.player.posX, BattleView.player.posY, 0 );
					if ( touchTrail.size() >= 2 ) {
						Point last = (Point)touchTrail.elementAt( touchTrail.size() - 2 );
						Point mid = (Point)touchTrail.elementAt( touchTrail.size() - 1 );
						if ( MathUtil.isRedundant( last, mid, current ) ) {
							touchTrail.removeElement( mid );
						}
					}
					touchTrail.addElement( current );
				}
			}
		} else if ( trailActive && now - lastTouchTime > 2000L ) {
			finishTrail();
		}
		BattleView.player.update( now );
		cameraX.step();
		cameraY.step();
		Effect effect;
		// Finished effects are dropped; the others get one update.
		for ( int i = 0; i < effects.size(); i++ ) {
			effect = (Effect)effects.elementAt( i );
			if ( effect.done ) {
				effects.removeElement( effect );
				continue;
			}
			effect.update();
		}
		super.update();
	}
	private void startTrail() {
		lastTouchTime = System.currentTimeMillis();
		trailActive = true;
		touchTrail.removeAllElements();
	}
	private void finishTrail() {
		trailActive = false;
		touchTrail.addElement( new Point( BattleView.player.posX, BattleView.player.posY, 0 ) );
		if ( touchTrail.isEmpty() ) return;
		// Flattens the trail to x0, y0, x1, y1 and so on; two points give an array of four ints,
		// sent with facing 0 for left and 1 for right.
		int[] points = new int[ touchTrail.size() << 1 ];
		for ( int i = 0; i < touchTrail.size(); i++ ) {
			Point p = (Point)touchTrail.elementAt( i );
			points[ i << 1 ] = p.x;
			points[ ( i << 1 ) + 1 ] = p.y;
		}
		int facing = BattleView.player.isFacingLeft() ? 0 : 1;
		Network.sendPath( levelId, BattleView.player.playerId, (byte)facing, points );
	}
	/**
	 * Replaces the map, drops every Tip from the draw list and reloads widgets from the new level.
	 */
	public final void setLevel( StateMap level ) {
		map = level;
		widgets.removeAllElements();
		for ( int i = 0; i < drawables.size(); i++ ) {
			if ( drawables.elementAt( i ) instanceof Tip ) {
				drawables.removeElementAt( i );
				// Steps back after a removal so the element shifted into this slot is still
				// checked.
				i--;
			}
		}
		if ( level.widgets != null ) {
			for ( int i = 0; i < level.widgets.length; i++ ) {
				addWidget( level.widgets[ i ] );
			}
		}
	}
	public final void addWidget( Sprite widget ) {
		widgets.addElement( widget );
	}
	public final void removeWidget( Sprite widget ) {
		widgets.removeElement( widget );
		synchronized ( drawables ) {
			drawables.removeElement( widget );
		}
	}
	/**
	 * An active sprite recentres the camera with mode 1, while an inactive one is marked pending;
	 * either way it is placed, made visible and added to the draw list.
	 */
	public final void addSprite( StateActor sprite, int x, int y, boolean active ) {
		sprites.add( sprite );
		if ( active ) {
			centerCamera( 1 );
		} else {
			sprite.pending = true;
		}
		sprite.posX = x;
		sprite.posY = y;
		addDrawable( sprite );
		sprite.visible = true;
	}
	public final void addDrawable( Sprite drawable ) {
		drawables.addElement( drawable );
	}
	/**
	 * Keeps the view inside the map: with map width 800 and view 240, max is 560, so -10 becomes 0
	 * and 600 becomes 560.
	 */
	private int clampCamera( int value, boolean horizontal ) {
		int max;
		if ( horizontal ) {
			max = map.width - viewWidth;
			if ( value < 0 ) value = 0;
			else if ( value > max ) value = max;
		} else {
			max = map.height - viewHeight;
			if ( value < 0 ) value = 0;
			else if ( value > max ) value = max;
		}
		return value;
	}
	/**
	 * Mode 1 puts the player one third from the left edge, mode 0 two thirds, and both put it two
	 * thirds down; other modes aim at 0,0. With view width 240 and player x 500, mode 1 aims at
	 * 420 and mode 0 at 340. Only targets are set; the axes are stepped in update.
	 */
	protected final void centerCamera( int mode ) {
		int x = 0;
		int y = 0;
		switch ( mode ) {
			case 1:
				x = BattleView.player.posX - viewWidth / 3;
				y = BattleView.player.posY - ( viewHeight / 3 << 1 );
				break;
			case 0:
				x = BattleView.player.posX - ( viewWidth / 3 << 1 );
				y = BattleView.player.posY - ( viewHeight / 3 << 1 );
				break;
		}
		x = clampCamera( x, true );
		y = clampCamera( y, false );
		cameraX.target = x;
		cameraY.target = y;
	}
	public void handleCommand( Object arg ) {
		// arg must be an Object array whose first element is the Message.
		Object[] args = (Object[])arg;
		Message command = (Message)args[ 0 ];
		switch ( command.code ) {
			case 0:
				Network.disconnect();
				return;
			case 1: {
				// Both targets are non-null here because update picks infoCommand only when both
				// are set.
				OptionItem[] items = new OptionItem[ 2 ];
				items[ 0 ] = new OptionItem( Strings.get( 419 ) + " " + targetSprite.label );
				items[ 0 ].command = new Message( 101, Strings.get( 419 ), this );
				items[ 1 ] = new OptionItem( Strings.get( 419 ) + " " + targetWidget.label );
				items[ 1 ].command = new Message( 102, Strings.get( 419 ), this );
				owner.openMenu( BattleView.player, items );
				return;
			}
			case 2:
				// The empty command opens the menu when it is closed; when it is already open it
				// falls through to the base screen.
				if ( !menuOpen ) {
					onMenuOpen();
					menuOpen = true;
					return;
				}
				break;
			case 15:
				Game.exitGame();
				return;
			case 23:
				return;
			case 51:
				Game.saveGame();
				Network.sync();
				return;
			case 66:
				toggleMenu();
				return;
			case 85:
				return;
			case 100:
				onPrimary();
				return;
			case 101:
				// With no target or no target message, the command falls to the base screen.
				if ( targetSprite != null ) {
					if ( targetSprite.message != null ) {
						targetSprite.message.dispatch( new Object[] {
							targetSprite.message, targetSprite
						} );
						return;
					}
				}
				break;
			case 102:
				if ( targetWidget == null ) return;
				targetWidget.message.dispatch( new Object[] {
					targetWidget.message, targetWidget
				} );
				return;
			case 200:
				onSecondary();
				return;
			case 201:
				// Back opens the command bar as a popup only when no dialog or popup is showing.
				if ( commandBar != null && dialog == null && popup == null ) {
					showPopup( commandBar );
					commandBar.open();
					((StateCommandBar)commandBar).barVisible = true;
				}
				return;
			case 202:
				new StatePanel().show( 1, true );
				return;
			case 10000:
				Game.showMainMenu();
				return;
			default:
				super.handleCommand( arg );
				break;
		}
	}
	/**
	 * Only closes: it hides the menu when open, and menuOpen ends false in every case.
	 */
	public final void toggleMenu() {
		if ( menuOpen ) {
			if ( DisplayManager.canvas.hasPointerEvents() ) {
				secondaryCommand = new Message( 200, Strings.get( 3 ), this );
			} else {
				secondaryCommand = new Message( 200, Strings.get( 3 ), this );
				secondaryCommand.label = Strings.get( 3 );
			}
			display.hide( menuForm );
			menuForm.close();
		}
		menuOpen = false;
	}
	/**
	 * Example with 28 px items and 3 px gaps: 8 items need 8*28 + 9*3 = 251 px; on a 240 px screen
	 * that is at least 230, so four go on a top row and four below, each row 3 + 4*31 = 127 px
	 * wide and starting at (240 - 127) >> 1 = 56.
	 */
	protected final void buildMenu( MenuItem[] items ) {
		if ( !showTips ) return;
		secondaryCommand = new Message( 66, Strings.get( 64 ), this );
		int itemSize = 28;
		int spacing = 3;
		int totalWidth = items.length * itemSize + ( items.length + 1 ) * spacing;
		int topWidth = spacing;
		int bottomWidth = spacing;
		// split the items over two rows when one row would not fit the screen
		for ( int i = 0; i < items.length; i++ ) {
			if ( totalWidth >= DisplayManager.width - 10 ) {
				if ( i < items.length / 2 ) {
					topWidth += itemSize + spacing;
				} else {
					bottomWidth += itemSize + spacing;
				}
			} else {
				bottomWidth += itemSize + spacing;
			}
		}
		int playerScreenX = BattleView.player.posX - cameraX.current;
		int playerScreenY = BattleView.player.posY - cameraY.current;
		int topX = ( DisplayManager.width - topWidth ) >> 1;
		int bottomX = ( DisplayManager.width - bottomWidth ) >> 1;
		// Rows sit just above the bottom bar and margin, the bottom row one item and gap lower
		// than the top.
		int topY = DisplayManager.height - StateLayout.margin - bottomBarHeight - 5 - itemSize - spacing;
		int bottomY = topY + itemSize + spacing;
		for ( int i = 0; i < items.length; i++ ) {
			// Each item starts at the player's screen position and is given its row slot as left
			// and top.
			items[ i ].x = playerScreenX;
			items[ i ].y = playerScreenY;
			// topWidth above spacing means the rows were split, so the first half goes on top.
			if ( topWidth > spacing && i < items.length / 2 ) {
				items[ i ].left = topX;
				topX += itemSize + spacing;
				items[ i ].top = topY;
			} else {
				items[ i ].left = bottomX;
				bottomX += itemSize + spacing;
				items[ i ].top = bottomY;
			}
			items[ i ].setFocused( i == 0 );
			menuForm.addItem( items[ i ] );
		}
		menuForm.layout( true );
		display.show( menuForm );
		menuOpen = true;
	}
	public void onMenuOpen() {
	}
	public void onReset() {
	}
	/**
	 * active becomes false whatever the argument.
	 */
	public final void onPause( boolean paused ) {
		active = false;
	}
	public final void disableTips( boolean disable ) {
		// showTips becomes false whatever the argument, after which buildMenu returns at once.
		showTips = false;
	}
	/**
	 * Probes one step ahead and moves only if the map is passable there. The probe adds the
	 * player's offsets, plus the bounds width for a right step, so the leading edge is tested.
	 * With radius 8 and joyOffset 5, a left step probes posX - 3.
	 */
	private void stepPlayer( int direction ) {
		StateActor player = BattleView.player;
		int x = 0;
		int y = 0;
		int offsetX = 0;
		switch ( direction ) {
			case 0:
				x = player.posX;
				y = player.posY - player.radius + joyOffset;
				offsetX = 0;
				break;
			case 1:
				x = player.posX;
				y = player.posY + player.radius - joyOffset;
				offsetX = 0;
				break;
			case 2:
				x = player.posX - player.radius + joyOffset;
				y = player.posY;
				offsetX = player.offsetX;
				break;
			case 3:
				x = player.posX + player.radius - joyOffset;
				y = player.posY;
				Rect bounds = player.bounds;
				offsetX = player.offsetX + bounds.extent.x;
				break;
		}
		if ( map.isPassable( x + offsetX, y + player.offsetY ) ) {
			player.moveTo( x, y );
		}
	}
	public final void onEvent( Dialog dialog ) {
		// Clears keys after a dialog event so a direction held before it does not keep moving the
		// player.
		super.onEvent( dialog );
		clearKeys();
	}
	public final void onShow() {
		// Clears keys on show so no earlier press carries over.
		super.onShow();
		clearKeys();
	}
	public static void cinitclone() {
		selectedName = "";
		scoreText = "";
	}
	/**
	 * Nulls both HUD strings; refreshSelection or cinitclone sets them again.
	 */
	public static void clears() {
		selectedName = null;
		scoreText = null;
	}
}
