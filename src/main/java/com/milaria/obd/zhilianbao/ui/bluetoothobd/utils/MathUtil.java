/*
 * Stateless static helpers that read hex text two characters per byte, or turn it into bits,
 * signed decimals or a joined byte array. None checks its input: asciiHex2Str and hex2Bigdecimal
 * throw NumberFormatException on non-hex text.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.utils;

import java.math.BigDecimal;

/** Hex-string helpers for the Bluetooth OBD packets (two hex characters per byte). */
public class MathUtil {

    /** Reads each byte as an ASCII character: "4131" gives "A1". */
    public static String asciiHex2Str(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() / 2);
        // An odd trailing character is skipped: "413" gives "A".
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /** Four bits per hex digit, most significant first and zero-padded: "8A" gives "10001010". */
    public static String hex2Binary(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() * 4);
        for (int i = 0; i < hex.length(); i++) {
            // Digit values 0 to 15 give one to four bits, and the loop below pads them on the left
            // to exactly four.
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            for (int j = bits.length(); j < 4; j++) {
                sb.append('0');
            }
            sb.append(bits);
        }
        return sb.toString();
    }

    /**
     * A signed (two's complement) reading in thousandths, as the motion sensor sends its
     * acceleration in milli-g: "03E8" gives 1.000, "FC18" gives -1.000.
     */
    public static BigDecimal hex2Bigdecimal(String hex) {
        int bits = hex.length() * 4;
        long value = Long.parseLong(hex, 16);
        // Tests the top bit of the width given by the text length; for "FC18" that is 16 bits, so
        // 64536 becomes 64536 - 65536 = -1000.
        if (bits < 64 && (value & (1L << (bits - 1))) != 0) {
            value -= 1L << bits;
        }
        // Scale 3 places the decimal point, so -1000 becomes -1.000.
        return BigDecimal.valueOf(value, 3);
    }

    /** The two arrays joined, first then second. */
    public static byte[] byteCombine(byte[] first, byte[] second) {
        // The result is always a new array; neither input may be null.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
