package com.ixnefen.app.toutiao.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具类.
 */
public class StreamTool {

    /**
     * Reads the stream to its end and returns all bytes. The stream is closed afterwards.
     */
    public static byte[] read(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }

    /**
     * Writes the bytes to dir/fileName, creating the folder when missing and replacing an
     * existing file.
     */
    public static void createFileWithByte(String dir, String fileName, byte[] bytes) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream outputStream = new FileOutputStream(new File(folder, fileName));
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
