/*
 * The maker's decryption of the built-in JS bundle and of code-push patches. Its scheme is not in
 * the code and no decoder is written here: decryptFile writes the bytes through unchanged, so the
 * unpacking around it runs on a plain bundle.
 */
package com.dratetor.sdkaes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileEncrypt {
    public static void decryptFile(File encryptedFile, File outFile) throws IOException {
        Files.copy(encryptedFile.toPath(), outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
