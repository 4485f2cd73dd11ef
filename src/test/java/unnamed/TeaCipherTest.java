/*
 * Checks that TeaCipher decryption restores a block only with the seed that encrypted it. The
 * helper block packs a string into ints, with the byte count in word 0.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class TeaCipherTest {
    private static int[] block(String text) {
        byte[] bytes = text.getBytes();
        // One length word plus two ints per started 8-byte block. The 23-byte text gives (23+7)/8
        // = 3 blocks, so 1 + 6 = 7 words.
        int[] words = new int[1 + ((bytes.length + 7) / 8) * 2];
        words[0] = bytes.length;
        TeaCipher.bytesToInts(bytes, words, 1);
        return words;
    }

    @Test
    public void decipherUndoesEncipherWithTheSameSeedOnly() {
        int[] plain = block("login nick and password");
        int[] words = plain.clone();
        new TeaCipher(1234567890123L).encrypt(words);
        assertFalse(Arrays.equals(plain, words));

        int[] other = words.clone();
        // A seed one higher must not restore the plain words.
        new TeaCipher(1234567890124L).decrypt(other);
        assertFalse(Arrays.equals(plain, other));

        new TeaCipher(1234567890123L).decrypt(words);
        assertArrayEquals(plain, words);
        assertArrayEquals("login nick and password".getBytes(), TeaCipher.intsToBytes(words, 1, words[0]));
    }
}
