package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The animation data is split between track and frame.
 * This setup allows tracks to use the same frames with different timings.
 * 
 */

public final class SpriteAnimator {
	public Track track;
	public int frameIndex;
	private boolean playing = true;
	private boolean looping = true;
	
	private long lastTime;
	
	public SpriteAnimator(Track track) {
		this.track = track;
	}
	
	public final void reset() {
		lastTime = System.currentTimeMillis();
		frameIndex = 0;
	}
	
	public final void draw(Graphics g, int x, int y, int rot) {
		drawFrame(g, frameIndex, x, y, rot);
	}
	
	public final void update(long time) {
		if(playing && time - lastTime > track.durations[frameIndex]) {
			
			frameIndex++;
			
			lastTime = time;
			
			if(frameIndex > track.frames.length - 1) {
				frameIndex = 0;
				if(!looping) {
					playing = false;
				}
			}
		}
	}
	
	public final void updateAndDraw(Graphics g, int x, int y, int rot) {
		if(playing) {
			long currentTime = System.currentTimeMillis();
			if(currentTime - lastTime > track.durations[frameIndex]) {
				
				frameIndex++;
				
				lastTime = currentTime;
				
				if(frameIndex > track.frames.length - 1) {
					frameIndex = 0;
					if(!looping) {
						playing = false;
					}
				}
			}
		}
		//Always drawn without rotation
		drawFrame(g, frameIndex, x, y, 0);
	}
	
	private void drawFrame(Graphics g, int trackFrame, int x, int y, int rot) {
		
		final Frame frame = track.data.frames[track.frames[trackFrame]];
		
		//For all regions
		for(int i=0; i < frame.regionIds.length; i++) {
		
			//Get the region
			final Region region = track.data.regions[frame.regionIds[i]];
			
			//TODO
			//if rot = 0 -> offset as is
			//if rot = 1 -> upside downy
			//if rot = 2 -> rightside leftly
			
			//This is hacky
			int offsetX =  (rot & 2) == 0  ? frame.offsetX[i] + x : -frame.offsetX[i] - region.width + x;
			int offsetY =  (rot & 1) == 0  ? frame.offsetY[i] + y : -frame.offsetY[i] - region.height + y;
			
			int transformReg = frame.transforms[i];
			if(rot == 2) {
				// a rotated region (bit 4) mirrors across the other axis bit
				transformReg = frame.transforms[i] ^ ((frame.transforms[i] & 4) == 0 ? 2 : 1);
			} else if(rot == 1) {
				transformReg = frame.transforms[i] ^ ((frame.transforms[i] & 4) == 0 ? 1 : 2);
			}
			
			//Draw the region from the source image with offsets from the frame
			g.drawRegion(track.image, region.x, region.y, region.width, region.height, transformReg, offsetX, offsetY, 0);
		}
	}
}
