package main.exceptions;

/**
 * Exception carrying a header and a message, shown to the user as the title and text of a dialog.
 */
public class ShowableException extends Exception {

    private String title;

    public ShowableException(String header, String message) {
        super(message);
        this.title = header;
    }

    public String getTitle() {
        return title;
    }
}
