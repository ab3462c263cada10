/*
 * Converts bytes to standard Base64 text and back, using the A–Z, a–z, 0–9, '+' and '/' alphabet
 * with '=' padding. Encoding turns each group of three bytes into four characters. Decoding reads
 * four characters at a time into an array sized from the text length.
 */
package unnamed;

public final class Base64 {
    /**
     * Maps a Base64 character to its 6-bit value. '=' counts as 0 so padding adds no bits, and any
     * other character yields -1.
     */
    private static int base64Value(char c) {
        if (c >= 'A' && c <= 'Z')
            return c - 65;
        if (c >= 'a' && c <= 'z')
            return (c - 97) + 26;
        if (c >= '0' && c <= '9')
            return (c - 48) + 52;
        if (c == '+')
            return 62;
        if (c == '/')
            return 63;
        if (c == '=')
            return 0;
        else
            return -1;
    }

    public static String encodeBase64(byte data[], int len) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < len; i += 3)
            buf.append(encodeBlock(data, len, i));

        return buf.toString();
    }

    private static char[] encodeBlock(byte data[], int len, int pos) {
        int buf = 0;
        // off is the number of bytes after pos: 2 or more means a full group, 1 means two bytes
        // remain and 0 means one byte remains.
        int off = len - pos - 1;
        int maxi = off >= 2 ? 2 : off;
        for (int i = 0; i <= maxi; i++) {
            byte b = data[pos + i];
            int n = b;
            // Negative bytes are lifted by 256 so each is packed into the 24-bit buffer as an
            // unsigned value from 0 to 255.
            if (b < 0)
                n += 256;
            buf += n << (8 * (2 - i));
        }

        char output[] = new char[4];
        for (int i = 0; i < output.length; i++) {
            int m = buf >>> (6 * (3 - i)) & 0x3f;
            if (m >= 0 && m <= 25)
                output[i] = (char) (m + 65);
            else if (m >= 26 && m <= 51)
                output[i] = (char) (97 + (m - 26));
            else if (m >= 52 && m <= 61)
                output[i] = (char) (48 + (m - 52));
            else if (m == 62)
                output[i] = '+';
            else if (m == 63)
                output[i] = '/';
            else
                output[i] = '?';
        }

        // For input "Ma" (off 1) only the fourth character becomes '='; for "M" (off 0) both of
        // the last two do.
        if (off < 1)
            output[2] = '=';
        if (off < 2)
            output[3] = '=';
        return output;
    }

    public static byte[] decodeBase64(String encoded) {
        int pos;
        for (pos = encoded.length() - 1; encoded.charAt(pos) == '='; pos--)
            ;
        // Each character carries 6 bits, and each trailing '=' removes one byte, so "TWE=" gives 4
        // * 6 / 8 - 1 = 2 bytes.
        byte data[] = new byte[((encoded.length() * 6) / 8) - (encoded.length() - 1 - pos)];
        pos = 0;
        for (int i = 0; i + 3 < encoded.length(); i += 4) {
            int value = (base64Value(encoded.charAt(i)) << 18)
                    + (base64Value(encoded.charAt(i + 1)) << 12)
                    + (base64Value(encoded.charAt(i + 2)) << 6)
                    + base64Value(encoded.charAt(i + 3));
            // The bound check drops the bytes that padding would add in the final group.
            for (int b = 0; b < 3; b++)
                if (pos + b < data.length)
                    data[pos + b] = (byte) (value >> (16 - (b * 8)));

            pos += 3;
        }

        return data;
    }

}
