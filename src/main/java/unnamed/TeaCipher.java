/*
 * Block cipher over pairs of 32-bit words with a 128-bit key built from a timestamp. encrypt and
 * decrypt work in place on arrays whose word 0 is a length kept in clear. bytesToInts and
 * intsToBytes convert between byte arrays and words, most significant byte first, for the send and
 * receive loops.
 */
package unnamed;

public final class TeaCipher {

	private int[] key;

	/**
	 * The eight timestamp bytes appear twice, most significant first, and each group of four is
	 * packed with its first byte lowest, so key[2] and key[3] repeat key[0] and key[1].
	 */
	public TeaCipher(long timestamp) {
		key = new int[4];
		byte keyBuffer[] = new byte[16];
		keyBuffer[0] = (byte)(int)(255L & timestamp >> 56);
		keyBuffer[1] = (byte)(int)(255L & timestamp >> 48);
		keyBuffer[2] = (byte)(int)(255L & timestamp >> 40);
		keyBuffer[3] = (byte)(int)(255L & timestamp >> 32);
		keyBuffer[4] = (byte)(int)(255L & timestamp >> 24);
		keyBuffer[5] = (byte)(int)(255L & timestamp >> 16);
		keyBuffer[6] = (byte)(int)(255L & timestamp >> 8);
		keyBuffer[7] = (byte)(int)(255L & timestamp);
		keyBuffer[8] = (byte)(int)(255L & timestamp >> 56);
		keyBuffer[9] = (byte)(int)(255L & timestamp >> 48);
		keyBuffer[10] = (byte)(int)(255L & timestamp >> 40);
		keyBuffer[11] = (byte)(int)(255L & timestamp >> 32);
		keyBuffer[12] = (byte)(int)(255L & timestamp >> 24);
		keyBuffer[13] = (byte)(int)(255L & timestamp >> 16);
		keyBuffer[14] = (byte)(int)(255L & timestamp >> 8);
		keyBuffer[15] = (byte)(int)(255L & timestamp);
		int i = 0;
		for (int j = 0; j < 4; j++) {
			key[j] = (keyBuffer[i++] & 255) | ((keyBuffer[i++] & 255) << 8) | ((keyBuffer[i++] & 255) << 16)
					| ((keyBuffer[i++] & 255) << 24);
		}
	}

	// word 0 is left untouched, the following pairs are enciphered in place
	final void encrypt(int block[]) {
		// An even length has no length word plus whole pairs, so the array is left unchanged.
		if (block.length % 2 != 1) {
			return;
		}
		for (int i = 1; i < block.length; i += 2) {
			int left = block[i];
			int right = block[i + 1];
			int sum = 0;
			// 32 rounds; each moves sum by a fixed step and mixes one half into the other with two
			// key words.
			for (int rounds = 32; rounds-- > 0;) {
				sum -= 0x61c88647;
				left += (((right << 4) + key[0]) ^ right) + (sum ^ (right >>> 5)) + key[1];
				right += (((left << 4) + key[2]) ^ left) + (sum ^ (left >>> 5)) + key[3];
			}
			block[i] = left;
			block[i + 1] = right;
		}
	}

	final void decrypt(int block[]) {
		if (block.length % 2 != 1)
			return;
		for (int i = 1; i < block.length; i += 2) {
			int left = block[i];
			int right = block[i + 1];
			// Starts from the sum that encrypt ends with after 32 rounds and undoes each round in
			// reverse order, right half first.
			int sum = 0xC6EF3720;
			for (int rounds = 32; rounds-- > 0; ) {
				right -= (((left << 4) + key[2]) ^ left) + (sum ^ (left >>> 5)) + key[3];
				left -= (((right << 4) + key[0]) ^ right) + (sum ^ (right >>> 5)) + key[1];
				sum += 0x61c88647;
			}
			block[i] = left;
			block[i + 1] = right;
		}
	}

	static void bytesToInts(byte buffer[], int dest[], int destIndex) {
		// Returns without writing if the whole words would not fit.
		if (destIndex + buffer.length / 4 > dest.length) {
			return;
		}
		dest[destIndex] = 0;
		// Packs bytes most significant first, so a trailing partial word keeps its bytes high and
		// zeros below: bytes 0x41 0x42 become 0x41420000.
		for (int wordIndex = destIndex, shift = 24, j = 0; j < buffer.length; j++) {
			dest[wordIndex] |= (buffer[j] & 255) << shift;
			if (shift == 0) {
				shift = 24;
				wordIndex++;
				if (wordIndex < dest.length)
					dest[wordIndex] = 0;
			} else {
				shift -= 8;
			}
		}
	}

	static byte[] intsToBytes(int src[], int srcIndex, int numBytes) {
		// Returns null if fewer than numBytes bytes remain from srcIndex; since it stops at
		// numBytes, the count need not be a multiple of four.
		if (numBytes > (src.length - srcIndex) << 2) {
			return null;
		}
		byte bytes[] = new byte[numBytes];
		int wordIndex = srcIndex,
			byteInWord = 0;
		for (int j = 0; j < numBytes;) {
			bytes[j] = (byte)(src[wordIndex] >> 24 - (byteInWord << 3));
			if (++byteInWord == 4) {
				byteInWord = 0;
				wordIndex++;
			}
			j++;
		}
		return bytes;
	}
}
