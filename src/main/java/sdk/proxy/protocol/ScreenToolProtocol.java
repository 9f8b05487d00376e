package sdk.proxy.protocol;

public interface ScreenToolProtocol {
    /** True in landscape */
    boolean screenOrientation();

    /** width*height in pixels */
    String getScreen();
}
