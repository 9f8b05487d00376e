package sdk.proxy.protocol;

public interface StringToolProtocol {
    /** True for null, "" and "null" */
    boolean isEmpty(String text);
}
