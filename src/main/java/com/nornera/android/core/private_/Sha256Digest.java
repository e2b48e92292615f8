/*
 * Computes a SHA-256 digest over 64-byte blocks on top of BlockDigest. processFullBlock compresses
 * one block into state and adds 64 to byteCount. finish pads the leftover bytes, compresses the
 * last one or two blocks and returns the eight state words as 32 big-endian bytes. reset reloads
 * state from INITIAL_HASH and zeroes the count; schedule and workingState are scratch arrays
 * rewritten for every block.
 */
package com.nornera.android.core.private_;

import java.nio.ByteBuffer;

public class Sha256Digest extends BlockDigest {

    private static final int BLOCK_SIZE = 64;

    private static final int[] ROUND_CONSTANTS = new int[]
    {
        0x428A2F98, 0x71374491, 0xB5C0FBCF, 0xE9B5DBA5, 0x3956C25B, 0x59F111F1, 0x923F82A4, 0xAB1C5ED5,
        0xD807AA98, 0x12835B01, 0x243185BE, 0x550C7DC3, 0x72BE5D74, 0x80DEB1FE, 0x9BDC06A7, 0xC19BF174,
        0xE49B69C1, 0xEFBE4786, 0x0FC19DC6, 0x240CA1CC, 0x2DE92C6F, 0x4A7484AA, 0x5CB0A9DC, 0x76F988DA,
        0x983E5152, 0xA831C66D, 0xB00327C8, 0xBF597FC7, 0xC6E00BF3, 0xD5A79147, 0x06CA6351, 0x14292967,
        0x27B70A85, 0x2E1B2138, 0x4D2C6DFC, 0x53380D13, 0x650A7354, 0x766A0ABB, 0x81C2C92E, 0x92722C85,
        0xA2BFE8A1, 0xA81A664B, 0xC24B8B70, 0xC76C51A3, 0xD192E819, 0xD6990624, 0xF40E3585, 0x106AA070,
        0x19A4C116, 0x1E376C08, 0x2748774C, 0x34B0BCB5, 0x391C0CB3, 0x4ED8AA4A, 0x5B9CCA4F, 0x682E6FF3,
        0x748F82EE, 0x78A5636F, 0x84C87814, 0x8CC70208, 0x90BEFFFA, 0xA4506CEB, 0xBEF9A3F7, 0xC67178F2
    };

    private static final int[] INITIAL_HASH = new int[]
    {
        0x6A09E667, 0xBB67AE85, 0x3C6EF372, 0xA54FF53A, 0x510E527F, 0x9B05688C, 0x1F83D9AB, 0x5BE0CD19
    };

    /**
     * Its 64 entries also set the round count, because the round loop runs to schedule.length and
     * indexes ROUND_CONSTANTS, which also holds 64 values.
     */
    private final int[] schedule;
    private final int[] state;
    private final int[] workingState;
    private long byteCount;

    public Sha256Digest()
    {
        super(BLOCK_SIZE);
        schedule = new int[BLOCK_SIZE];
        state = new int[8];
        workingState = new int[8];
        byteCount = 0;

        // This loads INITIAL_HASH into state; without it the first block would start from all
        // zeros.
        reset();
    }

    private static int bigSigma0(int value)
    {
        return Integer.rotateRight(value, 2) ^ Integer.rotateRight(value, 13) ^ Integer.rotateRight(value, 22);
    }

    private static int choose(int x, int y, int z)
    {
        return (x & y) | ((~x) & z);
    }

    private static int bigSigma1(int value)
    {
        return Integer.rotateRight(value, 6) ^ Integer.rotateRight(value, 11) ^ Integer.rotateRight(value, 25);
    }

    private static int majority(int x, int y, int z)
    {
        return (x & y) | (x & z) | (y & z);
    }

    private static int smallSigma0(int value)
    {
        return Integer.rotateRight(value, 7) ^ Integer.rotateRight(value, 18) ^ (value >>> 3);
    }

    private static int smallSigma1(int value)
    {
        return Integer.rotateRight(value, 17) ^ Integer.rotateRight(value, 19) ^ (value >>> 10);
    }

    @Override
    public void reset()
    {
        super.reset();

        System.arraycopy(INITIAL_HASH, 0, state, 0, INITIAL_HASH.length);

        byteCount = 0;
    }

    @Override
    protected byte[] finish(byte[] buffer, int bufferPos)
    {
        // Update the byte count before padding.
        byteCount += bufferPos;

        byte[] paddedBuffer = padMessage(buffer, bufferPos);
        int offset = 0;
        // When padding needs two blocks, the first goes through processFullBlock and the second is
        // read at offset 64. The count that call adds comes after padMessage has written the
        // length, so the digest does not change.
        if (paddedBuffer.length > BLOCK_SIZE)
        {
            processFullBlock(paddedBuffer);

            offset += BLOCK_SIZE;
        }

        processBlock(paddedBuffer, offset);

        ByteBuffer result = ByteBuffer.allocate(state.length * 4);
        for (int i : state)
        {
            result.putInt(i);
        }
        return result.array();
    }

    protected void processBlock(byte[] values, int offset)
    {
        ByteBuffer wrapedValues = ByteBuffer.wrap(values, offset, BLOCK_SIZE);
        // ByteBuffer reads big-endian, so each group of 4 bytes forms one word with the first byte
        // highest.
        for (int i = 0; i < 16; i++)
        {
            schedule[i] = wrapedValues.getInt();
        }

        for (int i = 16; i < schedule.length; i++)
        {
            // int addition wraps modulo 2^32, which the word arithmetic relies on.
            schedule[i] = smallSigma1(schedule[i - 2]) + schedule[i - 7] + smallSigma0(schedule[i - 15]) + schedule[i - 16];
        }

        System.arraycopy(state, 0, workingState, 0, state.length);

        for (int i = 0; i < schedule.length; i++)
        {
            int t1 = workingState[7] + bigSigma1(workingState[4]) + choose(workingState[4], workingState[5], workingState[6]) + ROUND_CONSTANTS[i] + schedule[i];
            int t2 = bigSigma0(workingState[0]) + majority(workingState[0], workingState[1], workingState[2]);

            // Shifting one slot right moves words 0 to 6 into 1 to 7 and drops word 7, which t1
            // has already used. Word 4 becomes the old word 3 plus t1, and word 0 becomes t1 plus
            // t2.
            System.arraycopy(workingState, 0, workingState, 1, workingState.length - 1);

            workingState[4] += t1;
            workingState[0] = t1 + t2;
        }

        for (int i = 0; i < state.length; ++i)
        {
            state[i] += workingState[i];
        }
    }

    @Override
    protected void processFullBlock(byte[] data)
    {
        processBlock(data, 0);

        byteCount += BLOCK_SIZE;
    }

    protected byte[] padMessage(byte[] currentBuffer, int bufferPosition)
    {
        // message, the 0x80 marker byte and the 8 byte bit count
        int lengthWithTrailer = bufferPosition + 1 + 8;
        //the remaining bytes to have a size divisible by 512 bits (BLOCK_SIZE bytes)
        int remainingBytes = (BLOCK_SIZE - lengthWithTrailer % BLOCK_SIZE) % BLOCK_SIZE;
        // For bufferPosition 10: 10+1+8=19, plus 45 zero bytes gives 64. For 56: 65, plus 63 zeros
        // gives 128, which is two blocks.
        byte[] finalBuffer = new byte[lengthWithTrailer + remainingBytes];

        System.arraycopy(currentBuffer, 0, finalBuffer, 0, bufferPosition);
        finalBuffer[bufferPosition] = (byte) (1 << 7);

        long bitCount = byteCount * 8;
        // The bit count fills the last 8 bytes big-endian, starting at 10+1+45=56 in the first
        // example.
        ByteBuffer.wrap(finalBuffer, bufferPosition + 1 + remainingBytes, 8).putLong(bitCount);
        return finalBuffer;
    }
}
