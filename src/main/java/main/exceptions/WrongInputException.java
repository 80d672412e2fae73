/*
 * Subclass of ShowableException whose constructor only forwards header and message text.
 */
package main.exceptions;

public class WrongInputException extends ShowableException {

    public WrongInputException(String header, String message) {
        super(header, message);
    }
}
