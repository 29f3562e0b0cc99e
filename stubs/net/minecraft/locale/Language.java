/* Stand-in for Minecraft's net.minecraft.locale.Language: en_us texts read from every assets/<namespace>/lang/en_us.json on the class path, as the game loads its language. */
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!root.getProtocol().equals("file")) continue;
                java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (java.io.File ns : namespaces) {
                    java.io.File lang = new java.io.File(ns, "lang/en_us.json");
                    if (lang.isFile()) read(lang.toURI().toURL());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
    }

    private void read(URL url) throws java.io.IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            json.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    /** Adds a text, as a language file would; the stand-in host adds the names of the moves its session defines. */
    public void register(String key, String text) {
        texts.put(key, text);
    }
}
