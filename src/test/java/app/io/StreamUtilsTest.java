/*
 * Checks StreamUtils: readString must decode with the charset named by its caller, LINE_SEPARATOR
 * must match the platform's, and both copyToInt overloads, one for byte streams and one for
 * character readers, must copy every unit and return the total count.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class StreamUtilsTest {

    @Test
    public void readStringDecodesWithTheNamedCharset() throws Exception {
        byte[] utf8 = "Zürich – São Paulo".getBytes(StandardCharsets.UTF_8);
        assertEquals("Zürich – São Paulo", StreamUtils.readString(new ByteArrayInputStream(utf8), "UTF-8"));
        // ISO-8859-1 maps each byte to one char, so the multi-byte UTF-8 sequences come out as
        // several chars here; matching this string shows readString decodes with the named charset
        // and not a default.
        assertEquals(new String(utf8, StandardCharsets.ISO_8859_1),
                StreamUtils.readString(new ByteArrayInputStream(utf8), "ISO-8859-1"));
        assertEquals(System.lineSeparator(), StreamUtils.LINE_SEPARATOR);
    }

    @Test
    public void copiesCountEveryByteAndCharAcrossBuffers() throws Exception {
        // 10000 bytes, so a copy whose buffer is smaller than the input must read several times,
        // and the returned count must be the sum of all reads, not the last one.
        byte[] data = new byte[10000];
        Arrays.fill(data, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(10000, StreamUtils.copyToInt(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());

        char[] text = new char[5000];
        Arrays.fill(text, 'x');
        CharArrayWriter writer = new CharArrayWriter();
        // The Reader overload must count chars, not bytes: 5000 'x' chars give 5000.
        assertEquals(5000, StreamUtils.copyToInt(new StringReader(new String(text)), writer));
        assertArrayEquals(text, writer.toCharArray());
        // An empty stream must give 0, so the count must not take in the -1 that a read returns at
        // the end of the stream.
        assertEquals(0, StreamUtils.copyToInt(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream()));
    }
}
