/*
 * Parses a binary animation file from a DataInputStream into regions, then frames, then tracks,
 * reading every count as a signed byte. Frames point into the region table by index, and tracks
 * point into the frame table by index. Each track keeps a reference back to this object so it can
 * reach both tables. An IOException is printed and leaves the arrays filled only as far as the
 * read got.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimData {
	
	public Track[] tracks;

	public Frame[] frames;
	public Region[] regions;
	private int slotCount;
	
	public final void load(DataInputStream stream) {

		//Load in the animation data file
		try {
			
			//Number of override slots per frame
			slotCount = stream.readByte();
			
			// Counts are signed bytes, so each must stay within 0 to 127; a higher value reads as
			// negative and the array allocation throws.
			final byte regionCount = stream.readByte();
			regions = new Region[regionCount];
			for(int i=0; i < regionCount; i++) {
				regions[i] = new Region();
				regions[i].x = stream.readInt();
				regions[i].y = stream.readInt();
				regions[i].width = stream.readInt();
				regions[i].height = stream.readInt();
			}
			
			final byte frameCount = stream.readByte();
			frames = new Frame[frameCount];
			for(int i=0; i < frameCount; i++) {
				
				frames[i] = new Frame();
				
				final Frame frame = frames[i];
				
				//Frame id, unused
				stream.readByte();
				
				final byte regionInFrameCount = stream.readByte();
				
				frame.regionIds = new byte[regionInFrameCount];
				frame.offsetX = new int[regionInFrameCount];
				frame.offsetY = new int[regionInFrameCount];
				frame.transforms = new byte[regionInFrameCount];
				
				//For all regions in the frame
				for(int j=0; j < regionInFrameCount; j++) {
					frame.regionIds[j] = stream.readByte();
					frame.offsetX[j] = stream.readInt();
					frame.offsetY[j] = stream.readInt();
					frame.transforms[j] = stream.readByte();
				}
				
				//Optional per-slot overrides for this frame
				frame.overrides = new int[slotCount][3];
				
				byte overrides = stream.readByte();
				for(int j=0; j < overrides; j++) {
					byte slot = stream.readByte();
					frame.overrides[slot][0] = 1;//has data
					frame.overrides[slot][1] = stream.readInt();
					frame.overrides[slot][2] = stream.readInt();
				}
			}
			
			//Can have multiple tracks
			final byte trackCount = stream.readByte();
			tracks = new Track[trackCount];
			for(int i=0; i < trackCount; i++) {
				
				tracks[i] = new Track();
				// Drawing code uses this back-reference to look up frames and regions.
				tracks[i].data = this;
				
				Track track = tracks[i];
				
				stream.readByte();//Track index, unused
				
				track.defaultDuration = stream.readInt();

				byte trackFrameCount = stream.readByte();
				track.frameCount = trackFrameCount;
				track.frames = new byte[trackFrameCount];
				track.durations = new int[trackFrameCount];
				
				for(int j=0; j < trackFrameCount; j++) {
					track.frames[j] = stream.readByte();
					track.durations[j] = stream.readInt();
					
					// A stored duration of -1 means the track default, so a default of 100 turns
					// -1 into 100.
					if(track.durations[j] == -1) {
						track.durations[j] = track.defaultDuration;
					}
				}
			}
			
			stream.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
