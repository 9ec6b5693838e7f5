package app.io;

import java.nio.charset.Charset;

/**
 * Gives the Charset to decode with, by name or as it is.
 */
public class Charsets {

    /**
     * @throws java.nio.charset.UnsupportedCharsetException if the named charset is not available
     */
    public static Charset of(String name) {
        return Charset.forName(name);
    }

    public static Charset of(Charset charset) {
        return charset;
    }
}
