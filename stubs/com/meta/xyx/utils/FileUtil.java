package com.meta.xyx.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the host's small-file helper.
 */
public class FileUtil {
    /** The file's text, trimmed; "" when there is none. */
    public static String readTimeFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeText(String text, File file, boolean append) {
        com.meta.xyx.data.FileUtil.writeText(text, file, append);
    }
}
