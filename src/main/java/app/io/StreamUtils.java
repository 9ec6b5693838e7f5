package app.io;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.StringBuilderWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class StreamUtils {
    /**
     * The system separator char.
     */
    public static final char SEPARATOR_CHAR = File.separatorChar;
    /**
     * The system line separator.
     */
    public static final String LINE_SEPARATOR;

    static {
        // One println into an in-memory writer makes LINE_SEPARATOR hold exactly what PrintWriter
        // emits as a line end on this platform.
        StringBuilderWriter writer = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(writer);
        out.println();
        LINE_SEPARATOR = writer.toString();
        out.close();
    }

    /**
     * Copies data from the given input to the given output.  This
     * method calls {@link #copyLong}.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in or out is null
     * @returns the number of bytes copied, or -1 if the count is greater
     *          than <tt>Integer.MAX_VALUE</tt>.
     */
    public static int copyToInt(InputStream in, OutputStream out)
            throws IOException {
        // Delegates with a fresh 4096-byte buffer; the long count is narrowed below.
        long r = copyLong(in, out);
        // Counts above Integer.MAX_VALUE become -1 instead of a wrapped value: 3,000,000,000 bytes
        // would cast to -1,294,967,296.
        return (r > Integer.MAX_VALUE) ? -1 : (int) r;
    }

    /**
     * Copies data from the given input to the given output.  This
     * method calls {@link #copyLong}.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in or out is null
     * @returns the number of chars copied, or -1 if the count is greater
     *          than <tt>Integer.MAX_VALUE</tt>.
     */
    public static int copyToInt(Reader in, Writer out) throws IOException {
        long r = copyLong(in, out);
        // Same narrowing as the byte version, applied to a char count.
        return (r > Integer.MAX_VALUE) ? -1 : (int) r;
    }

    /**
     * Copies data from the given input to the given output, using
     * the given buffer to transfer data between streams.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in, out, or buffer is null
     * @returns the number of bytes copied
     */
    public static long copyBuffered(InputStream in, OutputStream out,
                                    byte[] buffer)
            throws IOException {
        // The count is a long so totals past 2 GB do not overflow. Neither stream is closed here.
        long count = 0;
        for (; ; ) {
            // The buffer must have at least one element: reading into an empty array returns 0,
            // never -1, so the loop would not end.
            int r = in.read(buffer);
            if (-1 != r) {
                // Only the r elements just read are written, so leftovers from an earlier, longer
                // read are never copied.
                out.write(buffer, 0, r);
                count += r;
            } else {
                return count;
            }
        }
    }

    /**
     * Copies data from the given input to the given output, using
     * the given buffer to transfer data between streams.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in, out, or buffer is null
     * @returns the number of chars copied
     */
    public static long copyBuffered(Reader in, Writer out,
                                    char[] buffer)
            throws IOException {
        // Same loop as the byte version; the buffer must be non-empty for the loop to end.
        long count = 0;
        for (; ; ) {
            int r = in.read(buffer);
            if (-1 != r) {
                out.write(buffer, 0, r);
                count += r;
            } else {
                return count;
            }
        }
    }

    /* Convenience encoding-related methods */

    /**
     * Reads all of the given input into a string, decoding it with
     * the named charset.
     * @throws IOException if a read error occurs
     */
    public static String readString(InputStream in, String charset)
            throws IOException {
        return readString(in, Charsets.toCharset(charset));
    }

    /**
     * Reads all of the given input into a string, decoding it with
     * the given charset.
     * @throws IOException if a read error occurs
     */
    public static String readString(InputStream in, Charset charset)
            throws IOException {
        // copyDecoded takes this as the Writer, so the decoded characters collect here and
        // toString returns them.
        StringBuilderWriter out = new StringBuilderWriter();
        copyDecoded(in, out, charset);
        return out.toString();
    }

    /**
     * Decodes the given input with the given charset and writes the
     * characters to the given Writer, until all available input is
     * consumed or an error occurs. Both streams remain open.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in or out is null
     */
    public static void copyDecoded(InputStream in, Writer out, Charset cs)
            throws IOException {

        // The reader is left unclosed on purpose, because closing an InputStreamReader also closes
        // in.
        Reader reader = new InputStreamReader(in, Charsets.toCharset(cs));
        // The char count is discarded; a count over Integer.MAX_VALUE still copies everything.
        copyToInt(reader, out);
    }

    /**
     * Copies data from the given input to the given output.  This
     * method calls {@link #copyBuffered} with
     * a new 4096-byte buffer.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in or out is null
     * @returns the number of bytes copied
     */
    public static long copyLong(InputStream in, OutputStream out)
            throws IOException {
        // A new buffer on each call means concurrent copies share no state.
        return copyBuffered(in, out, new byte[4096]);
    }

    /**
     * Copies data from the given input to the given output.  This
     * method calls {@link #copyBuffered} with
     * a new 4096-char buffer.
     * @throws IOException if a read or write error occurs
     * @throws NullPointerException if in or out is null
     * @returns the number of chars copied
     */
    public static long copyLong(Reader in, Writer out) throws IOException {
        return copyBuffered(in, out, new char[4096]);
    }


}
