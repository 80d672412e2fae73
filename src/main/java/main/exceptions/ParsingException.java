/*
 * Subclass of ShowableException that hands its header and message straight to it.
 */
package main.exceptions;

public class ParsingException extends ShowableException {

    public ParsingException(String header, String message) {
        super(header, message);
    }
}
