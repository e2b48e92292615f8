// Stand-in for the vendor ad SDK (com.nornera, not served here): a hash that works through fixed-size
// blocks; subclasses handle each full block and the padded end.
package com.nornera.android.core.private_;

public abstract class BlockDigest {

    private final byte[] buffer;
    private int bufferPos;

    protected BlockDigest(int blockSize) {
        buffer = new byte[blockSize];
    }

    public void reset() {
        bufferPos = 0;
    }

    public void update(byte[] data) {
        for (byte b : data) {
            buffer[bufferPos++] = b;
            if (bufferPos == buffer.length) {
                processFullBlock(buffer);
                bufferPos = 0;
            }
        }
    }

    public byte[] digest() {
        byte[] result = finish(buffer, bufferPos);
        reset();
        return result;
    }

    protected abstract void processFullBlock(byte[] data);

    protected abstract byte[] finish(byte[] buffer, int bufferPos);
}
