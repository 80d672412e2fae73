/*
 * Subclass of ShowableException that only forwards a header and a message to it.
 */
package main.exceptions;

public class FileReadingException extends ShowableException {

    public FileReadingException(String header, String message) {
        super(header, message);
    }
}
