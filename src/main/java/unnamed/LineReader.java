package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reads lines of text and keeps the file offset (in bytes) just after the last line read, so a
 * reader can be opened again at that offset to read the lines appended since.
 * Lines end with "\n", "\r" or "\r\n".
 */
public final class LineReader {

    private final Reader reader;
    private final char[] buffer;
    /**
     * bufPos is the next unread char; the buffer is used up when bufPos reaches bufLen.
     */
    private int bufPos = 0;
    private int bufLen = 0;

    /** Charset used to count the bytes of the characters read, null to count one byte a character */
    private final Charset charset;

    /** Whether the charset uses two bytes for each character unit */
    private final boolean twoBytesPerChar;

    /** File offset just after the last line read */
    private long offset;

    /** Whether the last line read was ended by the end of the data rather than by a line terminator */
    private boolean endOfFileReached = false;

    /**
     * @param reader the reader of the data; when it is an InputStreamReader, its charset is used to
     *        count the bytes of each line
     * @param bufferSize the size of the read buffer, in characters
     * @param startOffset the file offset at which the reader starts
     */
    public LineReader(Reader reader, int bufferSize, long startOffset) {
        this.reader = reader;
        this.buffer = new char[bufferSize];
        this.offset = startOffset;
        Charset cs = null;
        if (reader instanceof InputStreamReader) {
            try {
                // An encoding name Charset does not know falls back to counting one byte a
                // character.
                cs = Charset.forName(((InputStreamReader) reader).getEncoding());
            } catch (Exception e) {
                cs = null;
            }
        }
        this.charset = cs;
        // Every UTF-16 variant takes two bytes per char unit, so lengths are doubled instead of
        // encoded.
        this.twoBytesPerChar = cs != null && cs.name().startsWith("UTF-16");
    }

    private boolean fill() throws IOException {
        int n;
        // A read of zero chars is retried, so false means the end of the data only.
        do {
            n = reader.read(buffer, 0, buffer.length);
        } while (n == 0);
        if (n < 0) {
            bufLen = 0;
            bufPos = 0;
            return false;
        }
        bufLen = n;
        bufPos = 0;
        return true;
    }

    private long byteCount(CharSequence chars) {
        if (charset == null) {
            // With no charset each char counts as one byte, which is exact only for single-byte
            // encodings.
            return chars.length();
        }
        if (twoBytesPerChar) {
            return 2L * chars.length();
        }
        // The line is encoded again to get its length, e.g. "é" counts 2 bytes in UTF-8.
        return chars.toString().getBytes(charset).length;
    }

    /**
     * Reads the next line.
     *
     * @return the line without its terminator, or null at the end of the data
     * @throws IOException if reading fails
     */
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder(128);
        String terminator = null;
        while (terminator == null) {
            if (bufPos >= bufLen && !fill()) {
                break;
            }
            char c = buffer[bufPos++];
            if (c == '\n') {
                terminator = "\n";
            } else if (c == '\r') {
                terminator = "\r";
                // A '\r' at the end of the buffer refills it to look for a '\n', so a "\r\n" split
                // across two reads is still one terminator.
                if ((bufPos < bufLen || fill()) && buffer[bufPos] == '\n') {
                    bufPos++;
                    terminator = "\r\n";
                }
            } else {
                line.append(c);
            }
        }
        // Data ending just after a terminator gives null, not a last empty line.
        if (terminator == null && line.length() == 0) {
            endOfFileReached = true;
            return null;
        }
        // A last line without a terminator is still returned, but flagged since it may not be
        // complete.
        endOfFileReached = terminator == null;
        // E.g. "abc\r\n" in UTF-8 moves the offset 3 + 2 = 5 bytes.
        offset += byteCount(line);
        if (terminator != null) {
            offset += byteCount(terminator);
        }
        return line.toString();
    }

    /**
     * @return the file offset just after the last line read
     */
    public long getOffset() {
        return offset;
    }

    /**
     * @return true if the last line read was ended by the end of the data (it may still be being
     *         written), false if it was ended by a line terminator
     */
    public boolean getLineState() {
        return endOfFileReached;
    }

    /**
     * Closes the underlying reader.
     *
     * @throws IOException if closing fails
     */
    public void close() throws IOException {
        reader.close();
    }
}
