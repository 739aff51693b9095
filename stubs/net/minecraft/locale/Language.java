// Stand-in for Minecraft's language: English texts from each loaded mod's
// assets/<modid>/lang/en_us.json; a key with no text stays as it is, as in the game.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

/**
 * getOrDefault is static here, unlike Minecraft's instance method on Language.getInstance(). If
 * two mods share a key, whichever mod the unordered set yields first wins.
 */
public final class Language {
    private static final Map<String, Map<String, String>> BY_MOD = new HashMap<>();

    private Language() {
    }

    public static String getOrDefault(String key) {
        for (String modId : ModList.get().getModIds()) {
            String text = BY_MOD.computeIfAbsent(modId, Language::load).get(key);
            if (text != null) {
                return text;
            }
        }
        return key;
    }

    private static Map<String, String> load(String modId) {
        try (InputStream in = Language.class.getClassLoader()
                .getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in == null) {
                return Map.of();
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
