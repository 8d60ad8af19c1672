// Stands in for the third-party installer engine's system utility service ("systemUtilService").
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;

public class PureJavaSystemUtilServiceImpl {
    /** Deletes the directory (with its content when recursive) once the Java machine exits. */
    public void deleteDirectoryOnExit(final String dir, final boolean recursive) throws ServiceException {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                if (!recursive) { new File(dir).delete(); return; }
                try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(new File(dir).toPath())) {
                    s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            } catch (IOException e) { }
        }));
    }
}
