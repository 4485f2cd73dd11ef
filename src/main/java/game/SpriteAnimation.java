/*
 * Plays animations from the shared ImageCache tables for a subclass that supplies the position,
 * the flip and the movement. start picks an animation and shows its first step, and then advance
 * is called once per tick to hold, step, loop or end it. paint draws the current frame's parts at
 * getX/getY. Each step entered moves the subclass through moveBy, mirrored by the current flip,
 * and onEnd fires when an animation with a negative loop target runs out.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*This class is used to implement several methods like paint, moveBy for our image animation.*/

public abstract class SpriteAnimation {                           
	private ImageCache data;
    /**
     * The fields hold the following: frame is the animation index; step is the position within it;
     * tick counts the advances spent on the step; frameOffset is the frame id that paint draws;
     * frameCount is the number of steps; loopTarget is the step to wrap to.
     */
    private int frameOffset,
                step, 
                frame, 
                tick, 
                frameCount, 
                loopTarget;

    public SpriteAnimation( ImageCache data ) {
        this.data = data;
    }
                                                                 
    public final void start( int animation ) {
        this.frame = animation;
        // frameTable holds an inclusive first and last frameData index per animation. For example,
        // first 10 and last 13 give 4 steps.
        this.frameCount = data.frameTable[ ( frame << 1 ) + 1 ] - 
                          data.frameTable[ ( frame << 1 ) ] + 1;

        this.seek( 0 );
        this.onFrame();
    }

    public final void seek( int offset ) {
        this.step = offset;
        this.tick = 0;
        // frameData keeps four shorts per step: frame id, hold duration, dx and dy. Slot 0 becomes
        // the frame that paint draws.
        this.frameOffset = 
                data.frameData[ ( data.frameTable[ frame << 1 ] + offset ) << 2 ];
    }

    /**
     * The field starts at 0, so until this is called an animation wraps back to step 0. A negative
     * value makes it end instead.
     */
    public final void resetLoop( int step ) {
        loopTarget = step;
    }

    public final void advance( ) {
        int offset = data.frameTable[ ( frame << 1 ) ] + step;
        
        // Slot 1 is the hold. A step change leaves tick at 1, so with a hold of 2 a later step
        // lasts 2 advances, while the first step after start lasts 3. A hold of 0 changes step on
        // every call.
        if( tick < data.frameData[ ( offset << 2 ) + 1 ] ) {
            tick++;
        } else {
            // On the last step the animation either ends or wraps. Setting step to loopTarget
            // minus 1 makes the seek below land on loopTarget: with 4 steps and loopTarget 1, step
            // 3 goes to step 1.
            if( step >= frameCount - 1 ) {
                if( loopTarget < 0 ) {
                    onEnd( );
                    // step and tick stay unchanged, so each later advance calls onEnd again.
                    return;
                }

                step = loopTarget - 1;
            }
            
            this.seek( step + 1 );

            // The offset is recomputed so that dx and dy come from the step just entered. start
            // applies no movement for step 0.
            offset = data.frameTable[ ( frame << 1 ) ] + step;
            short dx = data.frameData[ ( offset << 2 ) + 2 ];
            short dy = data.frameData[ ( offset << 2 ) + 3 ];

            // Flip 1 negates dx and flip 2 negates dy.
            this.moveBy( ( getFlip( ) == 1 ) ? -dx : dx,
                ( getFlip( ) == 2 ) ? -dy : dy );

            tick++;
        }
    }

    public final void paint( Graphics g ) {
        // animRanges holds a start and an end ops index per frame id. Each part takes four ops
        // entries: resource id, dx, dy and the op byte.
        int i = data.animRanges[ ( frameOffset << 1 ) ];
        int bound = data.animRanges[ ( frameOffset << 1 ) + 1 ];
        int clipX = g.getClipX( ), clipY = g.getClipY( ),
            clipW = g.getClipWidth( ), clipH = g.getClipHeight( );

        while( i < bound ) {
            int resId = data.ops[ i++ ];
            int dx = data.ops[ i++ ];
            int dy = data.ops[ i++ ];
            // a clear low bit marks an image part, otherwise the whole byte selects the shape
            byte op = ( byte ) data.ops[ i++ ];
            // Bits 3 to 7 choose the image list, and bits 1 to 2 hold the part's own flip.
            byte type = ( byte ) ( ( op & 0xf8 ) >> 3 );
            byte flip = ( byte )( ( op & 7 ) >> 1 );
            
            int x0, y0, ref_x, ref_y, w, h;
            if( ( op & 1 ) == 0 ) {
                // imageRefs keeps four values per resource: x and y within the sheet, then width
                // and height.
                ref_x = data.imageRefs[ ( resId << 2 ) + 0 ];
                ref_y = data.imageRefs[ ( resId << 2 ) + 1 ];
                w = data.imageRefs[ ( resId << 2 ) + 2 ];
                h = data.imageRefs[ ( resId << 2 ) + 3 ];
            
                byte curFlip = getFlip( );
                // A part flip and a sprite flip on different axes are not combined, so such a part
                // is skipped.
                if( flip != curFlip && flip != 0 && curFlip != 0 ) {
                    System.out.println( "FLIP H and FLIP V, cannot be used at a same time, use your own implementation" );
                    g.setClip( clipX, clipY, clipW, clipH );
                    continue;
                }

                // Equal flips cancel to 0. Otherwise one of the two is 0, and the other becomes
                // the flip used.
                byte modFlip = ( byte )( ( flip != curFlip ) ? 
                    ( flip + curFlip ) : 0 );
    
                if( curFlip == 1 ) {
                    // The offset is mirrored about the sprite origin: dx 5 with width 10 becomes
                    // -15, so the part covers -15 to -5.
                    dx = -dx - w;
                } else if( curFlip == 2 ) {
                    dy = -dy - h;
                }
                
                if( data.bitmapMode == true ) {
                    // In bitmap mode each resource is its own image, indexed by its id minus the
                    // list's first id.
                    Image img = ( ( Image[][] )data.imageLists.elementAt( type ) )
                        [ resId - data.imageOffsets[ type ] ][ 0 ];

				    if( modFlip == 0 ) {
					    x0 = dx + getX( );
					    y0 = dy + getY( );

					    g.drawImage( img, x0, y0, Graphics.TOP | Graphics.LEFT );
				    } else if( modFlip == 1 ) {
					    x0 = dx + getX( );
					    y0 = dy + getY( );

					    g.drawRegion( img, 0, 0, w, h, Sprite.TRANS_MIRROR, 
                              x0, y0, Graphics.TOP | Graphics.LEFT );
				    } else if( modFlip == 2 ) {
					    x0 = dx + getX( );
					    y0 = dy + getY( );

					    g.drawRegion( img, 0, 0, w, h, Sprite.TRANS_MIRROR_ROT180, 
                              x0, y0, Graphics.TOP | Graphics.LEFT );
				    }
                } else {
				    // Here the list's first image is a sheet, and a mirrored draw moves the part's
				    // spot in it: a 10-wide part at 20 in a 100-wide sheet is found at 70.
				    Image[ ] iRes = ( Image[ ] )data.imageLists.elementAt( type );
                    if( modFlip == 1 ) {
                        ref_x = iRes[ 0 ].getWidth( ) - w - ref_x;
                    } else if( modFlip == 2 ) {
                        ref_y = iRes[ 0 ].getHeight( ) - h - ref_y;
                    }
    
                    x0 = dx + getX( );
                    y0 = dy + getY( );
    
                    // The clip is narrowed to the part's box, so the whole sheet can be drawn
                    // shifted and only that part shows. clipRect only narrows the clip, hence the
                    // restore at the loop end.
                    g.clipRect( x0, y0, w, h );
    
                    if( modFlip == 0 ) {
    				    g.drawImage( iRes[ 0 ], 
                            x0 - ref_x, y0 - ref_y, Graphics.TOP | Graphics.LEFT );
				    } else if( modFlip == 1 ) {
    				    g.drawRegion( iRes[ 0 ], 0, 0, iRes[ 0 ].getWidth( ), 
                            iRes[ 0 ].getHeight( ), Sprite.TRANS_MIRROR,
                            x0 - ref_x, y0 - ref_y, Graphics.TOP | Graphics.LEFT );
				    } else if( modFlip == 2 ) {
    				    g.drawRegion( iRes[ 0 ], 0, 0, iRes[ 0 ].getWidth( ), 
                            iRes[ 0 ].getHeight( ), Sprite.TRANS_MIRROR_ROT180, x0 - ref_x, y0 - ref_y,
                            Graphics.TOP | Graphics.LEFT );
			    	}
                }
            } else {
                int x1, y1, color;
                // Shapes switch on the whole op byte, ignoring the decoded type and part flip.
                // Their mirroring comes only from getFlip.
                switch( op ) {
                    case 1:
                    case 3:
                        // Five values per resource: width, height, start angle, arc angle and
                        // color. Op 3 fills.
                        w = data.roundRectData[ ( resId * 5 ) + 0 ];
                        h = data.roundRectData[ ( resId * 5 ) + 1 ];
                        ref_x = data.roundRectData[ ( resId * 5 ) + 2 ];
                        ref_y = data.roundRectData[ ( resId * 5 ) + 3 ];
                        color = data.roundRectData[ ( resId * 5 ) + 4 ];

                        boolean fill = ( op == 3 );
                    
                        if( ( flip = getFlip( ) ) == 1 ) {
                            dx = -dx - w;
                        } else if( flip == 2 ) {
                            dy = -dy - h;
                        }

                        x0 = dx + getX( );
                        y0 = dy + getY( );

					    g.setColor( color );
					    if( fill == true ) {
					    	g.fillArc( x0, y0, w, h, ref_x, ref_y );
					    } else {
						    g.drawArc( x0, y0, w, h, ref_x, ref_y );
					    }
                        break;
                    case 5:
                        // Three values per resource: the end point relative to the origin, and the
                        // color. The part's dx and dy give the start point, and a flip negates
                        // both points on its axis.
                        x0 = data.lineData[ ( resId * 3 ) + 0 ];
                        y0 = data.lineData[ ( resId * 3 ) + 1 ];
                        color = data.lineData[ ( resId * 3 ) + 2 ];
                            
                        x1 = x0;
                        y1 = y0;

                        if( ( flip = getFlip( ) ) == 1 ) {
                            dx = -dx;
                            x1 = -x1;
                        } else if( flip == 2 ) {
                            dy = -dy;
                            y1 = -y1;
                        }

                        x0 = dx + getX( );
                        y0 = dy + getY( );
                        x1 += getX( );
                        y1 += getY( );

                        g.setColor( color );
                        g.drawLine( x0, y0, x1, y1 );
                        break;
                    case 7:
                    case 9:
                        // Three values per resource: width, height and color. Op 9 fills.
                        w = data.rectData[ ( resId * 3 ) + 0 ];
                        h = data.rectData[ ( resId * 3 ) + 1 ];
                        color = data.rectData[ ( resId * 3 ) + 2 ];
                            
                        fill = ( op == 9 );

                        g.setColor( color );
                        if( ( flip = getFlip( ) ) == 1 ) {
                            dx = -dx - w;
                        } else if( flip == 2 ) {
                            dy = -dy - h;
                        }
                            
                        x0 = dx + getX( );
                        y0 = dy + getY( );
                        if( fill == true ) {
                            g.fillRect( x0, y0, w, h );
                        } else {
                            g.drawRect( x0, y0, w, h );
                        }
                        break;
                    case 11:
                    case 13:
                        // Five values per resource: width, height, corner arc width, corner arc
                        // height and color. Op 13 fills.
                        w = data.arcData[ ( resId * 5 ) + 0 ];
                        h = data.arcData[ ( resId * 5 ) + 1 ];
                        ref_x = data.arcData[ ( resId * 5 ) + 2 ];
                        ref_y = data.arcData[ ( resId * 5 ) + 3 ];
                        color = data.arcData[ ( resId * 5 ) + 4 ];

                        fill = ( op == 13 );
                    
                        if( ( flip = getFlip( ) ) == 1 ) {
                            dx = -dx - w;
                        } else if( flip == 2 ) {
                            dy = -dy - h;
                        }

                        x0 = dx + getX( );
                        y0 = dy + getY( );

					    g.setColor( color );
					    if( fill == true ) {
					    	g.fillRoundRect( x0, y0, w, h, ref_x, ref_y );
					    } else {
						    g.drawRoundRect( x0, y0, w, h, ref_x, ref_y );
					    }
                        break;
                    default:
                        break;
                }
            }
            // Restores the clip saved before the loop, so that each part starts from the caller's
            // clip.
            g.setClip( clipX, clipY, clipW, clipH );
        }
    }

    protected abstract int getX( );

    protected abstract int getY( );

    protected abstract void moveBy( int dx, int dy );

    /**
     * 0 means unflipped, 1 mirrors horizontally and 2 mirrors vertically, as the drawing code
     * reads it.
     */
    protected abstract byte getFlip( );

    protected abstract void onFrame( );

    /**
     * Called from advance whenever the last step expires while loopTarget is negative.
     */
    protected abstract void onEnd( );
}
