/*
 * Reads and writes string values by key. One getString overload takes a default.
 */
package sdk.proxy.protocol;

/**
 * The SDK's SharedPreferences.
 */
public interface SpToolProtocol {
    String getString(String key);

    String getString(String key, String defValue);

    void setString(String key, String value);
}
