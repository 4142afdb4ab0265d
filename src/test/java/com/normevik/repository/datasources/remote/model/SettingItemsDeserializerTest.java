/*
 * Parses setting items with Gson and SettingItemsDeserializer. When value is present it replaces
 * values: a string gives a one-element list and an array is kept as it is. An empty string still
 * leaves the setting id read, and an input that is not an object gives an empty placeholder.
 */
package com.normevik.repository.datasources.remote.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingItemsDeserializerTest {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(SettingItem.class, new SettingItemsDeserializer()).create();

    @Test
    public void valueOverridesValues() {
        String base = "{\"title\":{\"es\":\"Idioma\"},\"settingId\":\"lang\",\"values\":[\"a\",\"b\"]";
        assertEquals(Arrays.asList("a", "b"), gson.fromJson(base + "}", SettingItem.class).getValues());
        assertEquals(Collections.singletonList("es"),
                gson.fromJson(base + ",\"value\":\"es\"}", SettingItem.class).getValues());
        assertEquals(Arrays.asList("x", "y"),
                gson.fromJson(base + ",\"value\":[\"x\",\"y\"]}", SettingItem.class).getValues());
        assertEquals("lang", gson.fromJson(base + ",\"value\":\"\"}", SettingItem.class).getSettingId());
    }

    @Test
    public void anUnreadableItemBecomesAnEmptyPlaceholder() {
        // A JSON array as input yields an empty id and an empty values list rather than an
        // exception.
        SettingItem item = gson.fromJson("[1,2]", SettingItem.class);
        assertEquals("", item.getSettingId());
        assertEquals(Collections.emptyList(), item.getValues());
    }
}
