/*
 * Turns a throwable's printed stack trace into a string of lines, capped at 100 lines by default.
 * printStackTrace writes through a PrintWriter into LineWriter, which cuts the characters into
 * lines and hands each one to a LineSink. LimitingSink passes only the first depth lines on to
 * ListSink, which joins them with '\n'. A null throwable, or any exception while rendering, yields
 * an empty string.
 */
package ad.network.bidding.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

class StackTraces {
    public static String getStackTrace(final Throwable e) {
        return getStackTraceLimited(e, 100);
    }

    public static String getStackTraceLimited(final Throwable e, final int depth) {
        if (e == null) {
            return "";
        }
        try {
            final ListSink accumulator = new ListSink();
            final LineSink sink;
            // A negative depth keeps every line, and a depth of 0 keeps none.
            if (depth >= 0) {
                sink = new LimitingSink(accumulator, depth);
            } else {
                sink = accumulator;
            }
            final Writer writer = new LineWriter(sink);
            final PrintWriter out = new PrintWriter(writer);

            e.printStackTrace(out);
            sink.flush();
            return accumulator.toString();
        } catch (final Exception e2) {
            return "";
        }
    }

    private interface LineSink {
        public void accept(final String line);

        public void flush();
    }

    private static class LineWriter extends Writer {
        final LineSink sink;

        /**
         * Holds the current line; count is how many of its 1024 slots are filled.
         */
        char buffer[];
        int count;

        LineWriter(final LineSink sink) {
            this.sink = sink;
            buffer = new char[1024];
        }

        /**
         * Passes the buffered characters on as one line, then resets count so the buffer is reused
         * for the next line.
         */
        private void flushLine() {
            sink.accept(new String(buffer, 0, count));
            count = 0;
        }

        @Override
        public void close() {
            flush();
        }

        /**
         * Emits only a non-empty pending line, so a flush right after a newline adds no empty
         * line.
         */
        @Override
        public void flush() {
            if (count > 0) {
                flushLine();
            }
        }

        @Override
        public void write(final char[] cbuf, final int off, final int len)
                throws IOException {
            for (int i = off; i < off + len; ++i) {
                // A newline or a full buffer ends the line; the current character is not kept.
                if (cbuf[i] != '\n' && count != buffer.length) {
                    buffer[count++] = cbuf[i];
                } else {
                    flushLine();
                }
            }
        }
    }

    private static class LimitingSink implements LineSink {
        final LineSink sink;
        int remaining;

        LimitingSink(final LineSink sink, final int limit) {
            this.sink = sink;
            remaining = limit;
        }

        @Override
        public void flush() {
            sink.flush();
        }

        @Override
        public void accept(final String line) {
            if (remaining > 0) {
                sink.accept(line);
                remaining -= 1;
            }
        }
    }

    private static class ListSink implements LineSink {
        /**
         * Keeps the lines in arrival order, which is the order of the trace.
         */
        final Collection<String> lines = new ArrayList<String>();

        @Override
        public void flush() {
        }

        @Override
        public void accept(final String line) {
            lines.add(line);
        }

        @Override
        public String toString() {
            // Every line, including the last, gets a trailing '\n', and an empty list gives "".
            final StringBuilder builder = new StringBuilder();
            for (final String line : lines) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        }
    }
}
