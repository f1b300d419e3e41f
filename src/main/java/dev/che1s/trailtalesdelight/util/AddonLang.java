/*
 * Loads translated message strings into a shared key-to-text map and formats them with named
 * placeholders. init stores the owning plugin and must run before reload or get, because both read
 * that plugin's config and data folder. reload picks the language, copies the bundled YAML files
 * into the data folder's lang directory, then reads the chosen file. get looks up a key, falls
 * back to the given text and fills {name} placeholders.
 */
package dev.che1s.trailtalesdelight.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class AddonLang {

    /**
     * Last-resort language; its bundled file also seeds a selected language that ships no file of
     * its own.
     */
    private static final String DEFAULT_LANGUAGE = "zh_cn";
    /**
     * No slash is allowed, so a code cannot add path separators to the lang file name.
     */
    private static final Pattern LANGUAGE_CODE = Pattern.compile("[a-z0-9_.-]+");
    /**
     * Keyed by full dotted path, e.g. language.invalid_code; cleared and refilled on each reload.
     */
    private static final Map<String, String> MESSAGES = new ConcurrentHashMap<>();
    private static JavaPlugin plugin;
    private static String loadedLanguage = DEFAULT_LANGUAGE;

    private AddonLang() {}

    public static void init(JavaPlugin owner) {
        plugin = owner;
        reload();
    }

    public static void reload() {
        MESSAGES.clear();
        List<Message> diagnostics = new ArrayList<>();
        String configured = plugin.getConfig().getString("language", DEFAULT_LANGUAGE);
        // Blank or null gives zh_cn; otherwise ' EN-US ' becomes 'en_us' to match the file names.
        String locale = configured == null || configured.isBlank()
                ? DEFAULT_LANGUAGE : configured.trim().toLowerCase(Locale.ROOT).replace('-', '_');
        if ("auto".equals(locale)) {
            // Turns a locale such as en_US into en_us; a locale with a script part yields a '#'
            // that fails the check below.
            locale = Locale.getDefault().toString().toLowerCase(Locale.ROOT).replace('-', '_');
        }
        if (!LANGUAGE_CODE.matcher(locale).matches()) {
            diagnostics.add(new Message("language.invalid_code",
                    "Invalid language code '{code}', using zh_cn.", "code", locale));
            locale = DEFAULT_LANGUAGE;
        }

        // Keep bundled message sets editable without overwriting operator changes on reload.
        ensureExternalLanguage(DEFAULT_LANGUAGE, false, diagnostics);
        ensureExternalLanguage("en_us", false, diagnostics);
        // Only the selected language is seeded from zh_cn, so a code with no bundled file still
        // gets a lang file, filled with zh_cn texts, that can be translated in place.
        ensureExternalLanguage(locale, true, diagnostics);

        // Falls back to zh_cn when neither the lang file nor a bundled resource can be read.
        if (!loadLanguage(locale)) {
            diagnostics.add(new Message("language.load_failed",
                    "Could not load language '{code}', using zh_cn.", "code", locale));
            loadLanguage(DEFAULT_LANGUAGE);
            locale = DEFAULT_LANGUAGE;
        }

        loadedLanguage = locale;
        // Defer diagnostics until the full language set has been loaded so a language-file
        // warning cannot itself fall back to the English default message.
        for (Message diagnostic : diagnostics) {
            plugin.getLogger().warning(get(diagnostic.key(), diagnostic.fallback(), diagnostic.values()));
        }
    }

    public static String language() {
        return loadedLanguage;
    }

    /**
     * Reads the data-folder copy when it exists and the bundled resource only otherwise; false
     * when neither exists or reading throws. Only string values are stored, so sections and lists
     * are skipped.
     */
    private static boolean loadLanguage(String languageCode) {
        Path external = plugin.getDataFolder().toPath().resolve("lang").resolve(languageCode + ".yml");
        try {
            Reader reader;
            if (Files.isRegularFile(external)) {
                reader = Files.newBufferedReader(external, StandardCharsets.UTF_8);
            } else {
                InputStream stream = plugin.getClass().getClassLoader()
                        .getResourceAsStream("lang/" + languageCode + ".yml");
                if (stream == null) return false;
                reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
            }
            try (reader) {
                YamlConfiguration yaml = YamlConfiguration.loadConfiguration(reader);
                for (String key : yaml.getKeys(true)) {
                    if (yaml.isString(key)) MESSAGES.put(key, yaml.getString(key));
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * For example, a configured fr_fr with no bundled file yields an fr_fr.yml holding the zh_cn
     * texts. Failures are queued as diagnostics, not thrown.
     */
    private static void ensureExternalLanguage(String languageCode, boolean seedFromDefault,
                                               List<Message> diagnostics) {
        Path target = plugin.getDataFolder().toPath().resolve("lang").resolve(languageCode + ".yml");
        YamlConfiguration packaged = loadPackaged(languageCode);
        if (packaged == null && seedFromDefault) packaged = loadPackaged(DEFAULT_LANGUAGE);
        if (packaged == null) {
            diagnostics.add(new Message("language.missing_bundled",
                    "Bundled language file is missing: {code}", "code", languageCode));
            return;
        }

        try {
            Files.createDirectories(target.getParent());
            // Merge in place so a locally customized message is never silently replaced.
            YamlConfiguration external = new YamlConfiguration();
            if (Files.isRegularFile(target)) external.load(target.toFile());
            // A new file is always saved; an existing one only when a bundled key was missing from
            // it.
            boolean changed = !Files.isRegularFile(target);
            for (String key : packaged.getKeys(true)) {
                // A key already present keeps its local value, whatever its type.
                if (packaged.isString(key) && !external.isSet(key)) {
                    external.set(key, packaged.getString(key));
                    changed = true;
                }
            }
            if (changed) external.save(target.toFile());
        } catch (Exception exception) {
            diagnostics.add(new Message("language.save_failed",
                    "Could not prepare language file '{file}': {error}",
                    "file", target, "error", exception.getMessage()));
        }
    }

    private static YamlConfiguration loadPackaged(String languageCode) {
        String path = "lang/" + languageCode + ".yml";
        try (InputStream stream = plugin.getClass().getClassLoader().getResourceAsStream(path)) {
            if (stream == null) return null;
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return YamlConfiguration.loadConfiguration(reader);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Values come as name/value pairs: get(k, "{count} items", "count", 3) gives "3 items" when k
     * has no loaded text. A trailing unpaired value is ignored.
     */
    public static String get(String key, String fallback, Object... values) {
        String message = MESSAGES.getOrDefault(key, fallback);
        if (values == null) return message;
        for (int i = 0; i + 1 < values.length; i += 2) {
            message = message.replace("{" + values[i] + "}", String.valueOf(values[i + 1]));
        }
        return message;
    }

    public static String get(String key) {
        // A missing message shows its own key.
        return get(key, key);
    }

    private record Message(String key, String fallback, Object... values) {}
}
