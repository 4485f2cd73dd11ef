/*
 * Block cipher over int arrays in which word 0 is skipped and each following pair of words forms
 * one block, run for 32 rounds with a 4-word key built from a 64-bit seed. PacketWriter stores the
 * plain length in word 0, packs the bytes into the rest with packBytes, encrypts the array, and
 * turns the words back into bytes with unpackBytes.
 */
package game;

public final class XteaCipher {

    private int[] key = new int[4];

    public XteaCipher(long seed) {
        // the 8 seed bytes are used twice to fill the 16-byte key
        byte[] keyBytes = new byte[16];
        keyBytes[0] = (byte)((int)(255L & seed >> 56));
        keyBytes[1] = (byte)((int)(255L & seed >> 48));
        keyBytes[2] = (byte)((int)(255L & seed >> 40));
        keyBytes[3] = (byte)((int)(255L & seed >> 32));
        keyBytes[4] = (byte)((int)(255L & seed >> 24));
        keyBytes[5] = (byte)((int)(255L & seed >> 16));
        keyBytes[6] = (byte)((int)(255L & seed >> 8));
        keyBytes[7] = (byte)((int)(255L & seed));
        keyBytes[8] = (byte)((int)(255L & seed >> 56));
        keyBytes[9] = (byte)((int)(255L & seed >> 48));
        keyBytes[10] = (byte)((int)(255L & seed >> 40));
        keyBytes[11] = (byte)((int)(255L & seed >> 32));
        keyBytes[12] = (byte)((int)(255L & seed >> 24));
        keyBytes[13] = (byte)((int)(255L & seed >> 16));
        keyBytes[14] = (byte)((int)(255L & seed >> 8));
        keyBytes[15] = (byte)((int)(255L & seed));
        int pos = 0;

        for(int i = 0; i < 4; ++i) {
            // Each group of 4 key bytes becomes one word in little-endian order, so key[0] is the
            // seed's top four bytes reversed. Because the seed bytes repeat, key[2] and key[3]
            // equal key[0] and key[1].
            this.key[i] = keyBytes[pos++] & 255 | (keyBytes[pos++] & 255) << 8 | (keyBytes[pos++] & 255) << 16 | (keyBytes[pos++] & 255) << 24;
        }

    }

    // words[0] is left untouched; the rest is processed in pairs
    final void encrypt(int[] words) {
        // An even-length array is left unchanged, since with word 0 reserved only an odd length
        // leaves whole pairs.
        if(words.length % 2 == 1) {
            for(int i = 1; i < words.length; i += 2) {
                int rounds = 32;
                int v0 = words[i];
                int v1 = words[i + 1];
                int sum = 0;

                while(rounds-- > 0) {
                    // sum falls by 1640531527 each round, wrapping in int arithmetic.
                    sum -= 1640531527;
                    v0 += ((v1 << 4) + this.key[0] ^ v1) + (sum ^ v1 >>> 5) + this.key[1];
                    v1 += ((v0 << 4) + this.key[2] ^ v0) + (sum ^ v0 >>> 5) + this.key[3];
                }

                words[i] = v0;
                words[i + 1] = v1;
            }
        }

    }

    final void decrypt(int[] words) {
        if(words.length % 2 == 1) {
            for(int i = 1; i < words.length; i += 2) {
                int rounds = 32;
                int v0 = words[i];
                int v1 = words[i + 1];
                // The start value is where sum ends after 32 encryption rounds: 32 times
                // -1640531527 wraps to -957401312. The rounds then undo v1 before v0, in reverse
                // order, so the same key restores the input.
                int sum = -957401312;

                while(rounds-- > 0) {
                    v1 -= ((v0 << 4) + this.key[2] ^ v0) + (sum ^ v0 >>> 5) + this.key[3];
                    v0 -= ((v1 << 4) + this.key[0] ^ v1) + (sum ^ v1 >>> 5) + this.key[1];
                    sum += 1640531527;
                }

                words[i] = v0;
                words[i + 1] = v1;
            }
        }

    }

    static void packBytes(byte[] bytes, int[] words, int offset) {
        // Words are filled from offset, most significant byte first, and a trailing partial word
        // keeps zeros in its low bytes. For example, 10 bytes at offset 1 fill words 1 and 2 and
        // the top two bytes of word 3. If the size check fails, nothing is written.
        if(offset + (bytes.length >> 2) <= words.length) {
            int index = 0;
            int shift = 24;
            int word = offset;
            words[offset] = 0;

            for(; index < bytes.length; ++index) {
                words[word] |= (bytes[index] & 255) << shift;
                if(shift == 0) {
                    shift = 24;
                    ++word;
                    if(word < words.length) {
                        words[word] = 0;
                    }
                } else {
                    shift -= 8;
                }
            }
        }

    }

    static byte[] unpackBytes(int[] words, int offset, int length) {
        // The shift binds more loosely than the subtraction, so this compares length with
        // (words.length - offset) * 4; asking for more bytes than that returns null.
        if(length <= words.length - offset << 2) {
            byte[] bytes = new byte[length];
            int word = offset;
            int byteInWord = 0;

            for(int i = 0; i < length; ++i) {
                // Bytes come out most significant first, matching the order packBytes uses.
                bytes[i] = (byte)(words[word] >> 24 - (byteInWord << 3));
                ++byteInWord;
                if(byteInWord == 4) {
                    byteInWord = 0;
                    ++word;
                }
            }

            return bytes;
        } else {
            return null;
        }
    }
}
