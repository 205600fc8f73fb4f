/*
 * Builds text lines for a UserFile. overwrite places a fixed-width field at a column of the
 * current line buffer. advanceToLine writes the buffer with CRLF and starts a new line. lineCount
 * is a line number the caller moves forward: advanceToLine writes only when moving ahead, and
 * reserveLines raises it without writing.
 */
import java.nio.charset.StandardCharsets;

public final class LinePrinter {
    private UserFile out;
    private String buffer; /* line output buffer */
    private int lineCount;

    public LinePrinter(UserFile out) {
        this.out = out;
        lineCount = 0;
        buffer = "";
    }

    /**
     * A limit of 0 makes the field as wide as str; if the buffer "abcdefgh" gets overwrite("X", 2,
     * 3), the result is "abX  fgh", and if "abc" gets overwrite("XY", 5, 0), it is padded to "abc
     * XY".
     */
    public final void overwrite(String str, int index, int limit) {
        int len;
        String padded;
        String tail;
        len = str.length();
        if (limit == 0) limit = len;

        /* pad or cut the string to the limit */
        if (len < limit) {
            padded = str + spaces(limit - len);
        } else {
            padded = str.substring(0, limit);
        }
    
        len = buffer.length();
        // Keeps any text past the end of the field as tail, so writing in the middle of a line
        // preserves what follows.
        if (index + limit < len) {
            len = limit + index;
            tail = buffer.substring(limit + index);
            buffer = buffer.substring(0, limit + index);
        } else {
            tail = "";
        }
    
        if (index < len) {
            buffer = buffer.substring(0, index);
        } else {
            buffer += spaces(index - len);
        }
    
        buffer += padded + tail;
    }
    
    private static String spaces(int len) {
        StringBuffer sb;
        sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) sb.append(" ");
        return sb.toString();
    }
    
    /**
     * For a lineNo not above lineCount, nothing is written and the buffer is kept.
     */
    public final boolean advanceToLine(int lineNo) {
        if (lineCount < lineNo) {
            write(buffer);
            write("\r\n");
            buffer = new String();
            lineCount = lineNo;
            return true;
        } else {
            return false;
        }
    }

    public final boolean reserveLines(int n) {
        if (lineCount < n) {
            lineCount = n;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes msg on its own and drops the buffer without writing it; lineCount is not changed.
     */
    public final void writeLine(String msg) {
        write(msg);
        write("\r\n");
        buffer = new String();
    }

    /**
     * Characters that ISO-8859-1 cannot encode are replaced by getBytes with '?'.
     */
    private void write(String s) {
        // ISO-8859-1, the charset that the html export's header names.
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
