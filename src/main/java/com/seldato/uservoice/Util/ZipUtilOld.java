// Zips a set of files flat into one archive and unzips an archive into a folder (java.util.zip).
package com.seldato.uservoice.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtilOld {
    public interface ZipListener {
        void result(boolean isSucced);
    }

    public interface UnZipListener {
        void result(boolean isSucced);
    }

    /**
     * Files are stored under their bare names, so two with the same name from different folders
     * cause a duplicate-entry ZipException and a false result; directories and missing paths are
     * skipped.
     */
    public static void zipFiles(Collection<File> files, File zipFile, ZipListener listener) {
        boolean ok = true;
        // The listener is called only after try-with-resources has closed the stream, which writes
        // the archive's central directory; an error while closing also reports false.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zos);
                }
                zos.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        // The listener runs on the calling thread, and a null listener is allowed.
        if (listener != null) {
            listener.result(ok);
        }
    }

    // Entries are written by their bare file name into folderPath (paths inside the archive are dropped).
    public static void upZipFile(File zipFile, String folderPath, UnZipListener listener) {
        boolean ok = true;
        File folder = new File(folderPath);
        // The result of mkdirs is not checked; a folder that can't be created surfaces as an
        // exception from FileOutputStream below.
        folder.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Two entries with the same bare name write the same file, and the later one
                // replaces the earlier.
                try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    // ZipInputStream.read returns -1 at the end of the current entry, so copy
                    // stops there and the loop moves on to the next entry.
                    copy(zis, out);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        if (listener != null) {
            listener.result(ok);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks and leaves both streams open for the caller.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
