// Stands in for the third-party installer engine's file service ("fileService"), over java.io.
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileService {
    public boolean fileExists(String name) throws ServiceException { return new File(name).exists(); }
    public boolean isDirectory(String name) throws ServiceException { return new File(name).isDirectory(); }
    public long getFileSize(String name) throws ServiceException { return new File(name).length(); }

    public void copyFile(String from, String to, boolean overwrite) throws ServiceException {
        File t = new File(to);
        if (t.exists() && !overwrite) return;
        try {
            if (t.getParentFile() != null) t.getParentFile().mkdirs();
            Files.copy(new File(from).toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ServiceException("cannot copy " + from + " to " + to, e);
        }
    }

    public void copyDirectory(String from, String to, boolean recursive, boolean overwrite) throws ServiceException {
        new File(to).mkdirs();
        File[] files = new File(from).listFiles();
        if (files == null) throw new ServiceException("not a directory: " + from);
        for (File f : files) {
            String t = new File(to, f.getName()).getPath();
            if (!f.isDirectory()) copyFile(f.getPath(), t, overwrite);
            else if (recursive) copyDirectory(f.getPath(), t, true, overwrite);
        }
    }

    public void moveFile(String from, String to, boolean overwrite) throws ServiceException {
        File t = new File(to);
        if (t.exists() && !overwrite) return;
        try {
            Files.move(new File(from).toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ServiceException("cannot move " + from + " to " + to, e);
        }
    }

    public void deleteFile(String name) throws ServiceException {
        if (!new File(name).delete()) throw new ServiceException("cannot delete " + name);
    }

    public void deleteDirectory(String dir, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
        File[] files = new File(dir).listFiles();
        if (files != null && files.length > 0) {
            if (onlyIfEmpty) return;
            for (File f : files) {
                if (f.isDirectory() && recursive) deleteDirectory(f.getPath(), false, true);
                else if (!f.isDirectory()) deleteFile(f.getPath());
            }
        }
        deleteFile(dir);
    }

    /** Applies the readable (1) and writable (2) flags to the file. */
    public void setFileAttributes(String name, FileAttributes a) throws ServiceException {
        File f = new File(name);
        f.setReadable((a.getAttributes() & FileAttributes.READABLE) != 0);
        f.setWritable((a.getAttributes() & FileAttributes.WRITEABLE) != 0);
    }
}
