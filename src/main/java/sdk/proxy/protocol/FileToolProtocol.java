/*
 * File helpers: an MD5 string from an input stream, and deleting a directory's files.
 */
package sdk.proxy.protocol;

import java.io.File;
import java.io.InputStream;

public interface FileToolProtocol {
    String getFileMD5ToString(InputStream inputStream);

    void deleteAllFilesOfDir(File dir);
}
