/*
 * Reads and writes whole files and raw resources as bytes or strings. Each read goes through
 * readStream, which drains an InputStream into memory. readRawResource always passes the bytes to
 * CryptoUtils.decryptBase64, and readFile does so only when asked. readFilesDirFile is readFile on
 * a name under the app's files directory, with decoding on. The writers create any missing file
 * first, overwrite instead of append, and report success as a boolean instead of throwing. Each
 * method that opens a stream closes it, and writeStream also closes the stream it is given.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ConfigFileUtils {

    /**
     * Returns an in-memory copy of everything left in the stream, read in 1024-byte chunks. It
     * does not close the stream, so callers close it. Errors are swallowed, so a failed read
     * yields only the bytes gathered before it, possibly none.
     */
    private static ByteArrayOutputStream readStream(InputStream in) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = -1;
        // The loop ends at end of stream (-1) or on the first read error, so short reads lead to
        // another read.
        do {
            try {
                len = in.read(buffer);
                if (len > 0) {
                    outStream.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                len = -1;
            }
        } while (len != -1);

        return outStream;
    }

    /**
     * 把字符串写入文件
     */
    public static boolean writeString(File file, String context) {
        // 文件不存在
        if (!file.exists()) {
            // A bare relative name has no parent, hence the null check before mkdirs.
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

            // 创建新文件
            try {
                // A failure here is only logged. Opening the FileOutputStream below also creates
                // the file, so the write decides the result.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        boolean result = false;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // Encodes with the platform default charset, which is UTF-8 on Android, and replaces
            // any earlier content. A null string throws here, and the method returns false.
            fos.write(context.getBytes());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // Helper function to write an input stream to a file
    public static boolean writeStream(InputStream inputStream, String filePath) {
        // A null stream returns false before any file is touched.
        if (inputStream == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();

            // 创建新文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream = null;
        boolean result = false;
        try {
            // Opening by path truncates any existing file.
            outputStream = new FileOutputStream(filePath);

            // Copies in 1444-byte chunks until read returns -1. Unlike readStream, any read or
            // write error stops the copy and leaves result false, with the partly written file
            // left on disk.
            byte[] buffer = new byte[1444];

            while (true) {
                int byteCount = inputStream.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                outputStream.write(buffer, 0, byteCount);
            }

            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                // The given stream is closed here as well, so the caller hands over ownership of
                // it.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the decoded content of a raw resource. It returns null when context is null or when
     * opening the resource throws. If decryptBase64 throws, the raw, undecoded bytes come back.
     */
    public static byte[] readRawResource(Context context, int resourceId) {
        byte[] contextBytes = null;

        if (context != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().openRawResource(resourceId);
                if (inputStream != null) {
                    contextBytes = readStream(inputStream).toByteArray();
                    if (contextBytes != null) {
                        contextBytes = CryptoUtils.decryptBase64(contextBytes);
                    }
                }
            } catch (Exception e) {
                // ignored, returns what was read so far
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contextBytes;
    }


    /**
     * Reads filename under context.getFilesDir() and always decodes it. context must not be null.
     */
    public static byte[] readFilesDirFile(Context context, String filename) {
        return readFile(new File(context.getFilesDir(), filename), true);
    }

    public static byte[] readFile(File file, boolean needDecrypt) {
        byte[] contextBytes = null;
        FileInputStream inputStream = null;
        try {
            // isFile already implies exists. A directory or a missing path is logged, and the
            // method returns null.
            if (file.isFile() && file.exists()) {
                inputStream = new FileInputStream(file);
                contextBytes = readStream(inputStream).toByteArray();
                if (needDecrypt) {
                    // If decoding throws, the catch below leaves contextBytes holding the raw
                    // bytes that were read.
                    contextBytes = CryptoUtils.decryptBase64(contextBytes);
                }
            } else {
                inputStream = null;
                GoldenEyeLogger.debug("找不到指定的文件");
            }
        } catch (Exception e) {
            GoldenEyeLogger.debug("读取文件内容出错");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return contextBytes;
    }

}
