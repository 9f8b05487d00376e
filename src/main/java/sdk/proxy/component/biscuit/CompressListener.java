package sdk.proxy.component.biscuit;

/** Hears where a compressed image was written, or why it was not */
public interface CompressListener {
    void onSuccess(String compressedPath);

    void onError(CompressException e);
}
