// Stands in for Media3's ParsableBitArray: reads bits most significant first within limitBytes.
package unnamed;

public final class BitReader {
    private final byte[] data;
    private final int limitBits;
    private int position;

    public BitReader(byte[] data, int limitBytes) {
        this.data = data;
        this.limitBits = limitBytes * 8;
    }

    public int readBits(int count) {
        skipBits(count);
        int value = 0;
        for (int p = position - count; p < position; p++) {
            value = value << 1 | (data[p >> 3] >> (7 - (p & 7)) & 1);
        }
        return value;
    }

    public boolean readBit() {
        return readBits(1) == 1;
    }

    public void skipBit() {
        skipBits(1);
    }

    public void skipBits(int count) {
        // Past the limit this throws before moving the position; ParsableBitArray moves first and
        // then fails its offset check.
        if (position + count > limitBits) {
            throw new IllegalStateException("read past the limit");
        }
        position += count;
    }
}
