package com.ixrilia.slaughter.util2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 alphabet) on BaseEncoder: 57 input bytes, that is 76 characters, per line,
 * every 3 bytes written as 4 characters and a short last group padded with '='.
 */
public class Base64Encoder extends BaseEncoder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int blockSize() {
        return 57;
    }

    @Override
    protected int unitSize() {
        return 3;
    }

    @Override
    protected void writeUnit(OutputStream aStream, byte[] data, int offset, int length) throws IOException {
        int b0 = data[offset] & 0xff;
        int b1 = length > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = length > 2 ? data[offset + 2] & 0xff : 0;
        aStream.write(ALPHABET[b0 >>> 2]);
        aStream.write(ALPHABET[((b0 << 4) & 0x30) | (b1 >>> 4)]);
        aStream.write(length > 1 ? ALPHABET[((b1 << 2) & 0x3c) | (b2 >>> 6)] : '=');
        aStream.write(length > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }

    public String encode(byte[] data) {
        return encodeBytes(data);
    }
}
