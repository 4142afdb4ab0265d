/*
 * Parses CMS sections with Gson and the SectionItem deserializer registered. A string value
 * becomes a one-element list and an array value stays as it is. Filters, resources and nested
 * items are read, and an item that is not an object yields a blank item.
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

/** The CMS views (views.json) as ApiFactory's Gson reads them. */
@RunWith(RobolectricTestRunner.class)
public class SectionItemDeserializerTest {
    /**
     * Only SectionItem goes through the custom adapter; Section is read by reflection and hands
     * each of its items, nested ones included, to the adapter.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(SectionItem.class, new SectionItemDeserializer()).create();

    @Test
    public void sectionItemsCarryTheirValuesAndFilter() {
        Section section = gson.fromJson("{\"_id\":\"s1\",\"name\":\"HOME\",\"title\":{\"es\":\"Inicio\"},\"items\":["
                + "{\"_id\":\"c\",\"type\":\"LIST\",\"uri\":\"u\",\"value\":\"one\",\"filter\":{\"include\":[\"ch1\"],\"exclude\":[\"ch2\"]}},"
                + "{\"_id\":\"d\",\"value\":[\"x\",\"y\"],\"resources\":[{\"uri\":\"img\"}],"
                + "\"items\":[{\"_id\":\"f\",\"value\":[\"ch1\"]}]}]}", Section.class);
        assertEquals("HOME", section.getName());
        SectionItem list = section.getItems().get(0);
        assertEquals("LIST", list.getType());
        assertEquals(Collections.singletonList("one"), list.getValue());
        assertEquals(Collections.singletonList("ch1"), list.getFilter().getInclude());
        assertEquals(Collections.singletonList("ch2"), list.getFilter().getExclude());
        assertEquals(Arrays.asList("x", "y"), section.getItems().get(1).getValue());
        assertEquals("img", section.getItems().get(1).getResources().get(0).getUri());
        assertEquals(Collections.singletonList("ch1"), section.getItems().get(1).getItems().get(0).getValue());
    }

    @Test
    public void anUnreadableItemBecomesABlankOne() {
        // A JSON array instead of an object gives an item with an empty id and empty filter lists
        // rather than an exception.
        SectionItem item = gson.fromJson("[1]", SectionItem.class);
        assertEquals("", item.getId());
        assertEquals(Collections.emptyList(), item.getFilter().getInclude());
    }
}
