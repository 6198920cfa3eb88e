/*
 * Copies a single file, or a whole directory tree by recursion, to a new location byte for byte.
 */
package com.torririo.livepreviw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is used to copy the folder path to another place and all sub directories
 */
public class FileUtils {

    public static void copyRecursive(File sourceFile, File destinationFile) throws IOException {
        // mkdir creates one level only, so the destination's parent must already exist; each child
        // is copied under its own name.
        if (sourceFile.isDirectory()) {
            String files[];
            if (!destinationFile.exists())
                destinationFile.mkdir();
            files = sourceFile.list();
            for (int i = 0; i < sourceFile.listFiles().length; i++) {
                File src1 = new File(sourceFile, files[i]);
                File dest1 = new File(destinationFile, files[i]);
                copyRecursive(src1, dest1);
            }
        } else {
            // Streams through a 2048-byte buffer, overwrites any existing destination file, and
            // closes both streams even when a read or write throws.
            InputStream in = new FileInputStream(sourceFile);
            try {
                OutputStream out = new FileOutputStream(destinationFile);
                try {
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

}
