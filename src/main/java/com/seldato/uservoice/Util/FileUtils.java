// Backup folders and files on external storage.
package com.seldato.uservoice.Util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the backup folders on external storage and moves bytes into them: saveFile writes a text
 * file into XiaoBu, and copyFile copies any file. Both create missing parent folders first. On
 * failure both print the stack trace and return false.
 */
public class FileUtils {
    public static void checkFolder() {
        File root = Environment.getExternalStorageDirectory();
        // mkdirs leaves existing folders alone, so repeated calls change nothing.
        new File(root, "XiaoBu").mkdirs();
        new File(root, "XiaoBuImg").mkdirs();
        new File(root, "AutoToolIMG").mkdirs();
    }

    // Writes (replaces) XiaoBu/<name>.txt in UTF-8.
    public static boolean saveFile(String name, String text) {
        File folder = new File(Environment.getExternalStorageDirectory(), "XiaoBu");
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".txt"))) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(File from, File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in 8 KB chunks until read returns -1 at end of file; the target file is
            // overwritten if it already exists.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
