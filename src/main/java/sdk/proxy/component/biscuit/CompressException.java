package sdk.proxy.component.biscuit;

/** An image that could not be read or written */
public class CompressException extends Exception {
    public CompressException(String message) {
        super(message);
    }
}
