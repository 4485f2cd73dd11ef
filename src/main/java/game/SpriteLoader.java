/*
 * Parses a binary sprite description from a DataInputStream in a fixed order: override slot count,
 * regions, frames, then animations, and then closes the stream. Each animation keeps a reference
 * to this loader, so AnimationPlayer resolves frame and region indices through its arrays. Every
 * count and index is one signed byte. Values above 127 read as negative, which makes array
 * creation or indexing throw.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;

public final class SpriteLoader {

    /** Number of override slots in each frame. */
    private int slotCount;
    /** Cached regions parsed from the sprite data. */
    public RegionRect[] regions;

    /** Cached frame definitions parsed from the sprite data. */
    public FrameData[] frames;
    /** Cached animations parsed from the sprite data. */
    public Animation[] animations;

    /**
     * Loads region, frame, and animation data from a sprite stream.
     */
    public final void load(DataInputStream in) {
        try {
            // Sizes the override table of every frame read below.
            this.slotCount = in.readByte();
            byte regionCount = in.readByte();
            this.regions = new RegionRect[regionCount];
            for (int i = 0; i < regionCount; i++) {
                // Each region is four big-endian ints: x, y, width, height.
                this.regions[i] = new RegionRect();
                this.regions[i].x = in.readInt();
                this.regions[i].y = in.readInt();
                this.regions[i].width = in.readInt();
                this.regions[i].height = in.readInt();
            }
            byte frameCount = in.readByte();
            this.frames = new FrameData[frameCount];
            for (int i = 0; i < frameCount; i++) {
                this.frames[i] = new FrameData();
                FrameData frame = this.frames[i];
                // One byte per frame is read and thrown away to keep the stream aligned.
                in.readByte();
                byte partCount = in.readByte();
                frame.partRegions = new byte[partCount];
                frame.partX = new int[partCount];
                frame.partY = new int[partCount];
                frame.partTransforms = new byte[partCount];
                // A part record is 10 bytes: region index byte, x int, y int, transform byte.
                for (int part = 0; part < partCount; part++) {
                    frame.partRegions[part] = in.readByte();
                    frame.partX[part] = in.readInt();
                    frame.partY[part] = in.readInt();
                    frame.partTransforms[part] = in.readByte();
                }
                // Every frame gets slotCount zeroed rows, so slots not listed keep flag 0.
                frame.partOverrides = new int[this.slotCount][3];
                byte overrideCount = in.readByte();
                for (int j = 0; j < overrideCount; j++) {
                    // The slot must be below slotCount or indexing throws. A repeated slot
                    // overwrites the earlier values.
                    byte slot = in.readByte();
                    frame.partOverrides[slot][0] = 1;
                    frame.partOverrides[slot][1] = in.readInt();
                    frame.partOverrides[slot][2] = in.readInt();
                }
            }
            byte animationCount = in.readByte();
            this.animations = new Animation[animationCount];
            for (int i = 0; i < animationCount; i++) {
                this.animations[i] = new Animation();
                this.animations[i].loader = this;
                Animation anim = this.animations[i];
                // Skips one more unread byte before the animation id.
                in.readByte();
                anim.id = in.readInt();
                byte animFrameCount = in.readByte();
                anim.frameCount = animFrameCount;
                anim.frameIndices = new byte[animFrameCount];
                anim.durations = new int[animFrameCount];
                for (int f = 0; f < animFrameCount; f++) {
                    anim.frameIndices[f] = in.readByte();
                    anim.durations[f] = in.readInt();
                    // A duration of -1 takes the animation id instead: with id 120, that frame
                    // lasts 120 ms.
                    if (anim.durations[f] == -1) {
                        anim.durations[f] = anim.id;
                    }
                }
            }
            in.close();
        } catch (IOException ex) {
            // After an IOException the stack trace is printed, and arrays already assigned stay
            // partly filled with nulls.
            ex.printStackTrace();
        }
    }
}
