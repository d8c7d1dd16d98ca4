/*
 * write emits newsId, imageUrl and entries in that order, and read accepts them in any order and
 * skips other indices. The entries list is handed to Gson whole, so each AppEntry in it is written
 * and read by whichever adapter the Gson instance holds for AppEntry. SectionTypeAdapter supplies
 * the Gson and index helpers for both calls.
 */
package com.telrito.launcher.data;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import json.optimizer.runtime.AdapterResolver;
import json.optimizer.runtime.FieldSelector;
import json.optimizer.runtime.FieldWriter;

import java.io.IOException;
import java.util.List;

/**
 * Section with a banner image URL, a news id and a list of AppEntry items, serialized by index.
 */
public class Section {
    private String imageUrl;

    private List<AppEntry> entries;

    private long newsId;

    public final long getNewsId() {
        return this.newsId;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final List<AppEntry> getEntries() {
        return this.entries;
    }

    @SuppressWarnings("unchecked")
    public final void write(final Gson gson, final JsonWriter writer, final FieldWriter fieldWriter) throws IOException {
        writer.beginObject();

        // Indices 3, 6 and 2 must match the cases for newsId, imageUrl and entries in read().
        fieldWriter.writeFieldName(writer, 3);
        // newsId goes through an adapter resolved for long, not through writer.value.
        AdapterResolver.resolve(gson, long.class, this.newsId).write(writer, this.newsId);

        fieldWriter.writeFieldName(writer, 6);
        // A null imageUrl reaches writer.value and is written as a JSON null.
        writer.value(this.imageUrl);

        fieldWriter.writeFieldName(writer, 2);
        // Builds a fresh AppEntryListTypeToken to resolve the adapter for the entries list.
        AdapterResolver.resolve(gson, new AppEntryListTypeToken(), this.entries).write(writer, this.entries);

        writer.endObject();
    }

    public final void read(final Gson gson, final JsonReader reader, final FieldSelector fieldSelector) throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            switch (fieldSelector.nextFieldIndex(reader)) {
                // newsId
                case 3:
                    // newsId is a primitive, so a JSON null leaves it unchanged (0 on a fresh
                    // instance).
                    if (reader.peek() != JsonToken.NULL) {
                        this.newsId = gson.getAdapter(Long.class).read(reader);
                    } else {
                        reader.nextNull();
                    }
                    break;

                // entries
                case 2:
                    if (reader.peek() != JsonToken.NULL) {
                        // Reads the JSON array through Gson, replacing any earlier list.
                        this.entries = gson.getAdapter(new AppEntryListTypeToken()).read(reader);
                    } else {
                        // An explicit null empties the field; a missing entries field also leaves
                        // it null on a new Section.
                        this.entries = null;
                        reader.nextNull();
                    }
                    break;

                // imageUrl
                case 6:
                    if (reader.peek() != JsonToken.NULL) {
                        // Booleans are kept as their text, so false becomes "false"; numbers come
                        // back from nextString as their text.
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.imageUrl = reader.nextString();
                        } else {
                            this.imageUrl = Boolean.toString(reader.nextBoolean());
                        }
                    } else {
                        this.imageUrl = null;
                        reader.nextNull();
                    }
                    break;

                default:
                    // Values at unmatched indices are consumed without being stored.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }
}
