package sdk.proxy.protocol;

public interface DiskToolProtocol {
    /** Total space in KB, of the external storage when external is true */
    long totalSpace(boolean external);

    long availableSpace(boolean external);
}
