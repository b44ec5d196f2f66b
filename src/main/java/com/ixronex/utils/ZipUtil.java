/*
 * Computes a CRC32 over an archive's central directory. It finds the zip end-of-central-directory
 * record, reads the directory's size and offset from it, and hashes exactly that byte range.
 */
package com.ixronex.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads an archive's central-directory CRC: the CRC32 of the central directory, as computed
 * over the bytes between its start and the end record.
 */
public final class ZipUtil {
    private static final int END_HEADER_SIGNATURE = 0x06054b50;

    private ZipUtil() {
    }

    public static long getZipCrc(File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            // The end record is at least 22 bytes long; the backward scan goes at most 64 KiB
            // further, the largest archive comment that can follow it.
            long scanOffset = raf.length() - 22;
            if (scanOffset < 0) {
                throw new IOException("File too short to be a zip file: " + raf.length());
            }
            long stopOffset = Math.max(0, scanOffset - 0x10000);
            while (true) {
                raf.seek(scanOffset);
                // Zip fields are little-endian while RandomAccessFile reads big-endian, so each
                // int is byte-reversed before use.
                if (Integer.reverseBytes(raf.readInt()) == END_HEADER_SIGNATURE) {
                    break;
                }
                scanOffset--;
                if (scanOffset < stopOffset) {
                    throw new IOException("End Of Central Directory signature not found");
                }
            }
            // Skips the disk numbers and the two entry counts to reach the directory size and
            // offset, which are masked to unsigned 32-bit values.
            raf.skipBytes(2 + 2 + 2 + 2);
            long size = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
            long offset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            raf.seek(offset);
            byte[] buffer = new byte[16384];
            long left = size;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                // A file shorter than the stated range ends the loop early, leaving a CRC over
                // only the bytes actually read.
                if (n < 0) {
                    break;
                }
                crc.update(buffer, 0, n);
                left -= n;
            }
            return crc.getValue();
        } finally {
            raf.close();
        }
    }
}
