// The stand-in host's classpath listing: the resource files under a folder, from directories and jars.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
    private Resources() { }

    /** Every file whose classpath path starts with the folder, as path to URL. */
    public static Map<String, URL> list(String folder) {
        Map<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path dir = Path.of(URI.create(root.toString()));
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            found.put(folder + "/" + dir.relativize(f).toString().replace('\\', '/'), f.toUri().toURL());
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry e : (Iterable<JarEntry>) jar.entries()::asIterator) {
                        if (!e.isDirectory() && e.getName().startsWith(folder + "/")) {
                            found.put(e.getName(), Resources.class.getClassLoader().getResource(e.getName()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
