/*
 * Copies the CraftEngine resource pack stored in the plugin's jar under craftengine/<namespace>/
 * into plugins/CraftEngine/resources/<namespace>. install chooses a full replace, done on first
 * install or when the marker's version differs and updates are enabled, or a fill-in that copies
 * only absent files. copyPack does the copying and, on a full replace, deleteStaleFiles removes
 * files the pack no longer holds.
 */
package dev.che1s.trailtalesdelight.util;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.plugin.java.JavaPlugin;

public final class AddonResourceInstaller {

    /**
     * Records the version last installed; kept inside the target folder and never deleted as
     * stale.
     */
    private static final String MARKER = ".trail-resources-version";

    private AddonResourceInstaller() {}

    public static InstallResult install(JavaPlugin plugin, String namespace, String version, boolean autoCompletion, boolean updateOnVersionChange) {
        try {
            Path pluginsDirectory = plugin.getDataFolder().toPath().getParent();
            if (pluginsDirectory == null) return InstallResult.NONE;
            URI source = plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI();
            Path jar = Path.of(source);
            // The code source must be a file on disk; a directory returns NONE.
            if (!Files.isRegularFile(jar)) return InstallResult.NONE;

            Path resourcesRoot = pluginsDirectory.resolve("CraftEngine").resolve("resources").normalize();
            Path targetRoot = resourcesRoot.resolve(namespace).normalize();
            // Rejects a namespace such as ../x that would normalize outside CraftEngine/resources.
            if (!targetRoot.startsWith(resourcesRoot)) return InstallResult.NONE;
            Path marker = targetRoot.resolve(MARKER);
            boolean firstInstall = !Files.isDirectory(targetRoot);
            // A missing marker counts as a changed version; the stored text is trimmed before
            // comparing.
            boolean versionChanged = !Files.isRegularFile(marker) || !version.equals(Files.readString(marker, StandardCharsets.UTF_8).trim());
            boolean replaceExisting = firstInstall || (updateOnVersionChange && versionChanged);
            if (!replaceExisting && !autoCompletion) return InstallResult.NONE;
            InstallResult result = copyPack(jar, "craftengine/" + namespace + "/", targetRoot, replaceExisting);
            if (replaceExisting || result.copied() > 0) {
                // copyPack may copy nothing, so the folder is created before the marker is
                // written.
                Files.createDirectories(targetRoot);
                Files.writeString(marker, version, StandardCharsets.UTF_8);
            }
            return result;
        } catch (Exception exception) {
            plugin.getLogger().warning(AddonLang.get("plugin.resources_install_failed", "Could not install CraftEngine resources: {error}", "error", exception.getMessage()));
            return InstallResult.NONE;
        }
    }

    static InstallResult copyPack(Path jarPath, String prefix, Path targetRoot, boolean replaceExisting) throws Exception {
        int copied = 0;
        Set<Path> expectedFiles = new HashSet<>();
        try (ZipFile zip = new ZipFile(jarPath.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || !entry.getName().startsWith(prefix)) continue;
                // craftengine/ns/items/a.yml becomes targetRoot/items/a.yml; normalizing lets the
                // next check reject entries that climb out with ..
                Path target = targetRoot.resolve(entry.getName().substring(prefix.length())).normalize();
                // In fill-in mode an existing file is skipped, so local edits survive;
                // expectedFiles then lists only copied files, which is why stale deletion runs
                // only on a full replace.
                if (!target.startsWith(targetRoot) || (!replaceExisting && Files.exists(target))) continue;
                expectedFiles.add(target);
                Files.createDirectories(target.getParent());
                try (InputStream input = zip.getInputStream(entry)) {
                    Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
                    copied++;
                }
            }
        }
        int removed = replaceExisting ? deleteStaleFiles(targetRoot, expectedFiles) : 0;
        return new InstallResult(copied, removed);
    }

    /**
     * Deletes each regular file that is neither the marker nor just copied, then tries subfolders
     * deepest first so emptied children go before parents; a folder still holding files stays.
     */
    private static int deleteStaleFiles(Path targetRoot, Set<Path> expectedFiles) throws Exception {
        if (!Files.isDirectory(targetRoot)) return 0;
        int removed = 0;
        try (Stream<Path> paths = Files.walk(targetRoot)) {
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                Path normalized = path.normalize();
                if (normalized.equals(targetRoot.resolve(MARKER)) || expectedFiles.contains(normalized)) continue;
                Files.deleteIfExists(normalized);
                removed++;
            }
        }
        try (Stream<Path> paths = Files.walk(targetRoot)) {
            for (Path directory : paths.filter(Files::isDirectory).filter(dir -> !dir.equals(targetRoot)).sorted(Comparator.<Path>comparingInt(Path::getNameCount).reversed()).toList()) {
                try { Files.deleteIfExists(directory); } catch (DirectoryNotEmptyException ignored) {}
            }
        }
        return removed;
    }

    public record InstallResult(int copied, int removed) {
        private static final InstallResult NONE = new InstallResult(0, 0);
        /**
         * True when at least one file was copied or removed.
         */
        public boolean changed() { return copied > 0 || removed > 0; }
    }
}
