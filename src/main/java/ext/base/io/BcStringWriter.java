/*
 * Keeps written text in memory like a plain StringWriter and, after every write or append, passes
 * only the text added since the previous pass to the output hook. The preLength field marks how
 * much of the buffer has already been handed on, so a subclass overriding output sees each piece
 * of text once, in the order it was written.
 */
package ext.base.io;

import java.io.StringWriter;

public class BcStringWriter extends StringWriter {
    /**
     * Buffer length already passed to output; it only grows along with the buffer.
     */
    private int preLength;

    public BcStringWriter() {
        super();
    }

    public BcStringWriter(
            int initialSize
    ) {
        super(initialSize);
    }

    @Override
    public void write(int c) {
        super.write(c);

        temp();
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        super.write(cbuf, off, len);

        temp();
    }

    @Override
    public void write(String str) {
        super.write(str);

        temp();
    }

    @Override
    public void write(String str, int off, int len) {
        super.write(str, off, len);

        temp();
    }

    @Override
    public StringWriter append(CharSequence csq) {
        StringWriter stringWriter = super.append(csq);

        temp();

        return stringWriter;
    }

    @Override
    public StringWriter append(CharSequence csq, int start, int end) {
        StringWriter stringWriter = super.append(csq, start, end);

        temp();

        return stringWriter;
    }

    @Override
    public StringWriter append(char c) {
        StringWriter stringWriter = super.append(c);

        temp();

        return stringWriter;
    }

    protected void temp() {
        // Example: buffer "ab" with preLength 2, then "cd" is written; line is "cd" and preLength
        // becomes 4. If nothing was added since the last pass, line is empty.
        String line = getBuffer().substring(preLength, getBuffer().length());
        preLength = getBuffer().length();

        output(line);
    }

    protected void output(String line) {
    }
}
