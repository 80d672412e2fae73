/*
 * Subclass of ShowableException for write failures that passes its header and message unchanged.
 */
package main.exceptions;

public class FileWritingException extends ShowableException {

    public FileWritingException(String header, String message) {
        super(header, message);
    }
}
