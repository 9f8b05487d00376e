package com.obbedex.http.callback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A download saved as a file: destDir/fileName, or the last part of the URL's path when fileName
 * is empty. Errors are told as StringCallback tells them.
 */
public abstract class FileCallback extends Callback<File> {
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /** Writes the answer's body to the file; a partly written file is removed */
    public File saveFile(Response response) throws IOException {
        String name = fileName == null || fileName.isEmpty() ? lastSegment(response) : fileName;
        File file = new File(destDir, name);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream body = response.body().byteStream()) {
            Files.copy(body, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static String lastSegment(Response response) {
        java.util.List<String> segments = response.request().url().pathSegments();
        return segments.get(segments.size() - 1);
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        return saveFile(response);
    }

    public abstract void onResponse(File file);

    /** call is null when the request could not be made */
    public void onError(Call call, Exception e) {
    }

    public void onError(Call call, Response response, Exception e) {
        onError(call, e);
    }
}
