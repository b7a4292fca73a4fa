/*
 * Small path helpers plus a blocking HTTP download. The download streams into a sibling ".temp"
 * file and renames it onto the target only after the whole body has been copied.
 */
package com.zalrezo.elfin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    public static boolean isFileExits(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static String mkdirs(String path) {
        // The mkdirs result is not checked; the path is returned either way.
        new File(path).mkdirs();
        return path;
    }

    public static String makePath(String dir, String name) {
        return dir + File.separator + name;
    }

    /**
     * 下载文件，先写临时文件，完成后改名
     */
    public static void downloadFile(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // For "update.apk" the temp file is "update.apk.temp" in the same folder.
        File temp = new File(file.getPath() + ".temp");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The connection is disconnected even if reading or writing throws; try-with-resources
            // has closed both streams first.
            conn.disconnect();
        }
        // A failed rename surfaces as an IOException, just as a failed download does.
        if (!temp.renameTo(file)) {
            throw new IOException("rename failed: " + file);
        }
    }
}
