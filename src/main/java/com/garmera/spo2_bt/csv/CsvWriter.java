package com.garmera.spo2_bt.csv;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;

/**
 * Builds each record in a buffer and writes it only on endRecord, so columns written after the
 * last endRecord never reach the writer.
 */
public class CsvWriter {
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy");
	private Writer writer;
    private PrintWriter printWriter;
    private char separator;
    private char quoteChar;
    private char escapeChar;
    private String lineEnd;
    private int columnCount;
    private StringBuffer buffer;

    /**
     * Creates an instance of this class to write to a writer using a comma as the separator
     * character.
     */
    public CsvWriter(Writer writer) {
		this(writer, ',');
	}

	/**
	 * Creates an instance of this class to write to a writer using the specified separator
	 * character.
	 */
	public CsvWriter(Writer writer, char separator) {
		this(writer, separator, '"');
	}

	/**
	 * Creates an instance of this class to write to a writer using the specified separator
	 * character and quote character.
	 */
	public CsvWriter(Writer writer, char separator, char quoteChar) {
		this(writer, separator, quoteChar, '"');
	}

	/**
	 * Creates an instance of this class to write to a writer using the specified separator
	 * character, quote character, and escape character.
	 */
	public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar) {
		this(writer, separator, quoteChar, escapeChar, "\n");
	}

	/**
	 * Creates an instance of this class to write to a writer using the specified separator
	 * character, quote character, escape character, and line end string.
	 */
	public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar, String lineEnd) {
		this.writer = writer;
		this.printWriter = new PrintWriter(writer);
		this.separator = separator;
		this.quoteChar = quoteChar;
		this.escapeChar = escapeChar;
		this.lineEnd = lineEnd;
        this.columnCount = 0;
        this.buffer = new StringBuffer();
	}

	/**
	 * Ends the current record and writes it out.
	 */
	public void endRecord() {
		// Writes the whole record in one call, then empties the buffer and resets columnCount so
		// the next record has no leading separator.
		this.buffer.append(this.lineEnd);
        this.printWriter.write(buffer.toString());
        buffer.delete(0, buffer.length());
        this.columnCount = 0;
	}

	/**
	 * Writes a column to the CSV file.
	 */
	public void writeColumn(String column) {
		this.writeColumn(column, true);
	}

	/**
	 * Writes a column to the CSV file. Though you may explicitly set this column to be quoted,
	 * if there is any special character in it such as a separator character or quote character,
	 * it will be quoted regardless.
	 */
	public void writeColumn(String column, boolean quote) {
        // A separator goes before every column except the first of a record; a null column still
        // counts, giving an empty field.
        if (this.columnCount > 0) {
            this.buffer.append(this.separator);
		}
        this.columnCount++;

        if (column != null) {
			// If the column contains any of the special characters, it is forced to be quoted.
			if ((this.quoteChar != '\0' && column.contains("" + this.quoteChar)) || column.contains("" + this.separator)
					|| (this.escapeChar != '\0' && column.contains("" + this.escapeChar)) || column.contains("" + this.lineEnd)) {
				quote = true;
			}

			// With quoteChar set to '\0' no quoting is done at all.
			if (this.quoteChar != '\0' && quote) {
				this.buffer.append(quoteChar);
			}

			// Adds the column, escaping embedded quote and escape characters.
			for (int i = 0; i < column.length(); i++) {
				char c = column.charAt(i);
				// With the defaults a quote is doubled: a"b is written as "a""b".
				if (this.escapeChar != '\0' && c == this.quoteChar) {
					this.buffer.append(this.escapeChar).append(c);
				} else if (this.escapeChar != '\0' && c == this.escapeChar) {
					this.buffer.append(this.escapeChar).append(c);
				} else {
					this.buffer.append(c);
				}
			}

			if (this.quoteChar != '\0' && quote) {
				this.buffer.append(quoteChar);
			}
		}
	}

	/**
	 * Flushes and closes the underlying writers.
	 */
	public void close() throws IOException {
		// PrintWriter reports write errors without throwing, so its error flag is read once it is
		// closed, and a failed write is thrown here like a failed close of writer.
		this.printWriter.flush();
		this.printWriter.close();
		this.writer.close();
		if (this.printWriter.checkError()) {
			throw new IOException("CSV write failed");
		}
	}

}
