package app.common.util.io.output;

import java.io.CharArrayWriter;

/**
 * An in-memory Writer: what is written collects in a growing buffer and toString returns it.
 */
public class ByteArrayStream extends CharArrayWriter {

    public ByteArrayStream() {
        super();
    }

    /**
     * @param initialSize Initial capacity of the buffer, in chars.
     */
    public ByteArrayStream(int initialSize) {
        super(initialSize);
    }
}
