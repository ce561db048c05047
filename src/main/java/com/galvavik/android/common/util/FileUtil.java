/*
 * Wraps java.io for common file tasks: copying, existence and size checks, splitting paths,
 * creating parent folders, writing or appending text, reading text, and deleting files or whole
 * folder trees. The write methods first call makeDirs, which creates the parent folder of the
 * target path, and then open a FileWriter. deleteFileExceptName lists a folder with getFilePath
 * and then removes unmatched entries with deleteFile. deleteFile recurses into subfolders. Most
 * methods treat a null or empty path as a no-op and signal the outcome with a boolean, -1 or null.
 * The write and read methods wrap an IOException in a RuntimeException.
 */
package com.galvavik.android.common.util;

import android.text.TextUtils;

import com.galvavik.android.common.log.SPDLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Copy file.
     *
     * @param f1
     *            source file
     * @param f2
     *            destination file
     */
    public static void copy(File f1, File f2) {
        // Errors in opening, reading or writing are only logged, so the caller gets no signal of
        // failure. FileOutputStream creates or truncates f2 but does not create its parent
        // folders.
        InputStream in = null;
        OutputStream outStream = null;
        try {
            in = new FileInputStream(f1);
            outStream = new FileOutputStream(f2);
            // Copies in 10 KiB chunks, writing only the byteRead bytes filled by each read.
            byte[] buffer = new byte[1024  * 10];
            int byteRead;
            while ((byteRead = in.read(buffer)) != -1)
                outStream.write(buffer, 0, byteRead);

            SPDLog.d(TAG, "copy f1=" + f1.getPath() + " f2=" + f2.getPath());
            outStream.flush();
        } catch (Exception e) {
            SPDLog.e(TAG, "copy", e);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
            if (outStream != null)
                try {
                    outStream.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Check if file is exist.
     */
    public static boolean isFileExist(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Returns false for a directory as well as for a missing path.
            if (file != null && file.exists() && file.isFile()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Get file name.
     */
    public static String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // For "a/b/c.txt" on Android's "/" separator, this gives "c.txt". A path without a
            // separator, or a null or empty path, is returned unchanged.
            int filePosi = filePath.lastIndexOf(File.separator);
            if (filePosi != -1) {
                filePath = filePath.substring(filePosi + 1);
            }
        }
        return filePath;
    }

    /**
     * Get folder name.
     */
    public static String getFolderName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int filePosi = filePath.lastIndexOf(File.separator);
            // For "a/b/c.txt" this gives "a/b". A bare name such as "c.txt" gives "", and a null
            // or empty path is returned as is.
            filePath = (filePosi == -1) ? "" : filePath.substring(0, filePosi);
        }
        return filePath;
    }

    /**
     * Create dirs.
     */
    public static boolean makeDirs(String filePath) {
        // Only the parent part of filePath is created; for example, "a/b" creates "a", not "a/b".
        // A path with no separator returns false and creates nothing.
        String fileDirs = getFolderName(filePath);
        boolean result = false;
        if (TextUtils.isEmpty(fileDirs)) {
            result = false;
        } else {
            File dirs = new File(fileDirs);
            if (dirs != null && dirs.exists() && dirs.isDirectory()) {
                result = true;
            } else {
                // mkdirs creates every missing ancestor and returns false if the folder could not
                // be created.
                result = dirs.mkdirs();
            }
        }
        return result;
    }

    /**
     * Write to file, create new file if not exist.
     */
    public static boolean writeFile(String filePath, String content) {
        boolean result = false;
        // Empty or null content returns false without touching the file, so an existing file is
        // not truncated.
        if (!TextUtils.isEmpty(content)) {
            result = true;
            FileWriter fileWriter = null;
            try {
                // The result of makeDirs is ignored; if the folder is still missing, FileWriter
                // throws and the exception is rethrown as a RuntimeException.
                makeDirs(filePath);
                fileWriter = new FileWriter(filePath);
                fileWriter.write(content);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        // A failure while closing is only printed, and the method still returns
                        // true.
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Write to file append, create new file if not exist.
     */
    public static boolean writeFileAppend(String filePath, String content) {
        boolean result = true;
        if (TextUtils.isEmpty(content)) {
            result = false;
        } else {
            FileWriter fileWriter = null;
            try {
                makeDirs(filePath);
                // The true flag opens the file for appending, so existing content is kept, and the
                // file is created if it is absent.
                fileWriter = new FileWriter(filePath, true);
                fileWriter.write(content);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Read file.
     *
     * @throws IOException
     */
    public static StringBuilder readFile(String filePath, String charsetName)
            throws IOException {
        File file = new File(filePath);
        StringBuilder fileContent = new StringBuilder("");
        // Returns null when the path is missing or is a directory, instead of throwing.
        if (file == null || !file.isFile()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(
                    file), charsetName);
            reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A separator is added only once the builder is non-empty, so lines come out
                // joined by "\r\n" without a trailing one, and leading blank lines add no
                // separators.
                if (!fileContent.toString().equals("")) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
        } catch (IOException e) {
            // Open and read errors are rethrown unchecked; only an IOException from the close in
            // finally propagates as a checked IOException.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return fileContent;
    }

    /**
     * Delete file.
     */
    public static boolean deleteFile(String path) {
        boolean result = true;
        // An empty path, or a path that does not exist, counts as success and returns true.
        if (!TextUtils.isEmpty(path)) {

            File dirFile = new File(path);
            if (dirFile != null && dirFile.exists()) {
                if (dirFile.isFile()){
                    result = dirFile.delete();
                } else if (dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    // The results of child deletions are ignored. If any child remains, the final
                    // delete of the folder fails and returns false.
                    for(File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        } else if (file.isDirectory()) {
                            // Subfolders are emptied by recursion before the enclosing folder is
                            // deleted.
                            deleteFile(file.getAbsolutePath());
                        }
                    }
                    result = dirFile.delete();
                }else{
                    result = false;
                }
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the absolute paths of a folder's direct children, without recursing. The list is
     * empty for an empty folder, and the method returns null for an empty path, a missing path or
     * a regular file.
     */
    public static ArrayList<String> getFilePath(String path) {
        ArrayList<String> paths = new ArrayList<String>();

        if (!TextUtils.isEmpty(path)) {
            File dirFile = new File(path);
            if (dirFile != null && dirFile.exists()) {

                if (dirFile.isFile()) {
                    paths = null;
                } else if (dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    for (File file : files) {
                        paths.add(file.getAbsolutePath());
                    }
                } else {
                    paths = null;
                }

            } else {
                paths = null;
            }
        } else {
            paths = null;
        }

        return paths;
    }

    /**
     * Delete the entries of a folder whose path does not contain the given name.
     */
    public static void deleteFileExceptName(String path, String savedFileName) {

        ArrayList<String> strList = getFilePath(path);
        if (strList != null && strList.size() > 0) {

            int size = strList.size();
            for (int i = 0; i < size; i++) {
                // The match is a substring test on the full absolute path, so if savedFileName
                // appears in the folder path itself, or is empty, every entry matches and nothing
                // is deleted.
                if (!strList.get(i).contains(savedFileName)) {
                    deleteFile(strList.get(i));
                }
            }
        }
    }

    /**
     * Write to file.
     *
     * @throws IOException
     */
    public static boolean writeFile(String filePath, String content,
            boolean isAppend) throws IOException {
        boolean result = false;
        if (!TextUtils.isEmpty(content)) {
            result = true;
            FileWriter fileWriter = null;
            try {
                makeDirs(filePath);
                // Behaves like the two-argument writeFile when isAppend is false, and like
                // writeFileAppend when it is true.
                fileWriter = new FileWriter(filePath, isAppend);
                fileWriter.write(content);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get file size.
     */
    public static long getFileSize(String filePath) {
        // -1 marks an empty path, a missing path or a directory; a real empty file returns 0.
        long result = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists() && file.isFile()) {
                result = file.length();
            }
        }
        return result;
    }

    public static ArrayList<String> getFileNames(String path) {
        ArrayList<String> names = new ArrayList<String>();

        if (!TextUtils.isEmpty(path)) {
            File dirFile = new File(path);
            if (dirFile != null && dirFile.exists()) {

                if (dirFile.isFile()) {
                    names = null;
                } else if (dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();
                    for (File file : files) {
                        // The regex removes only the last extension: "a.tar.gz" becomes "a.tar"
                        // and "README" stays the same. ".hidden" becomes "", and "name." stays the
                        // same, because at least one non-dot character must follow the dot.
                        names.add(file.getName().replaceAll("[.][^.]+$", ""));
                    }
                } else {
                    names = null;
                }

            } else {
                names = null;
            }
        } else {
            names = null;
        }

        return names;
    }
}
