package sdk.proxy.protocol;

public interface CheckToolProtocol {
    boolean checkIsRoot();

    boolean checkIsXposedExist();

    /** Checks a plugin's params from sdk.xml and logs what is missing */
    void checkComponentParams(String name, String json);
}
