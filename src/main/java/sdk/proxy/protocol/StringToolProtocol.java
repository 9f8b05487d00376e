package sdk.proxy.protocol;

public interface StringToolProtocol {
    /** True for null, "" and "null" */
    boolean isEmpty(String text);

    /** The MD5 of the text, in lower-case hex */
    String MD5(String text);
}
