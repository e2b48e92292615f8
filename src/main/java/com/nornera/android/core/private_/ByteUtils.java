/*
 * Small byte-array helpers: a big-endian int encoding, joining two arrays into a new one, and an
 * element-wise XOR.
 */
package com.nornera.android.core.private_;

import java.nio.ByteBuffer;

public class ByteUtils {

    public static byte[] intToBytes(int value){
        // ByteBuffer writes big-endian, so 1 becomes {0, 0, 0, 1}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] concat(byte[] first, byte[] second)
    {
        int size1 = first.length;
        int size2 = second.length;
        byte[] joined = new byte[size1 + size2];
        System.arraycopy(first, 0, joined, 0, size1);
        System.arraycopy(second, 0, joined, size1, size2);
        return joined;
    }

    public static byte[] xor(byte[] array1, byte[] array2){
        // The result is as long as the shorter input, so lengths 3 and 5 give 3 bytes.
        byte result[] = new byte[Math.min(array1.length, array2.length)];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (byte) (array1[i] ^ array2[i]);
        }
        return result;
    }

}
