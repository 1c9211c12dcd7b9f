// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Finds the packs' files (the mod's resources) on the class path: {@code <root>/<namespace>/<folder>/<path><suffix>}. */
public final class ResourceManager {
    private ResourceManager() {}

    /** Every file under {@code <root>/<ns>/<folder>/} ending in suffix, by id {@code ns:path}, as text. */
    public static Map<ResourceLocation, String> listResources(String root, String folder, String suffix) {
        Map<ResourceLocation, String> out = new TreeMap<>();
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path base = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                            add(out, base.relativize(p).toString().replace('\\', '/'), folder, suffix, () -> Files.readString(p));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                        if (!e.isDirectory() && e.getName().startsWith(root + "/"))
                            add(out, e.getName().substring(root.length() + 1), folder, suffix,
                                    () -> new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private interface Reader { String read() throws IOException; }

    private static void add(Map<ResourceLocation, String> out, String rel, String folder, String suffix, Reader reader) throws IOException {
        int slash = rel.indexOf('/');
        if (slash < 0) return;
        String rest = rel.substring(slash + 1);
        if (!rest.startsWith(folder + "/") || !rest.endsWith(suffix)) return;
        // Ids here drop the folder and the suffix, so data/ns/tags/block/a/b.json under folder
        // tags/block gives ns:a/b, while the keys of Minecraft's listResources keep both and give
        // ns:tags/block/a/b.json.
        String path = rest.substring(folder.length() + 1, rest.length() - suffix.length());
        ResourceLocation id = ResourceLocation.tryParse(rel.substring(0, slash) + ":" + path);
        // When two class-path roots hold the same id, the first one read is kept, whereas in
        // Minecraft the higher pack wins.
        if (id != null) out.putIfAbsent(id, reader.read());
    }

    /** Opens one file of the packs, e.g. "data/velnelio/structure/empty.nbt"; null when absent. */
    public static InputStream open(String path) {
        return ResourceManager.class.getClassLoader().getResourceAsStream(path);
    }
}
