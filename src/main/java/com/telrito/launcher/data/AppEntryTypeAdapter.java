/*
 * Gson TypeAdapter that forwards AppEntry serialization to AppEntry's own write and read, passing
 * in the Gson, FieldSelector and FieldWriter it was built with.
 */
package com.telrito.launcher.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import json.optimizer.runtime.FieldSelector;
import json.optimizer.runtime.FieldWriter;
import json.optimizer.runtime.OptimizedTypeAdapter;

import java.io.IOException;

/**
 * Extends raw TypeAdapter, so write casts its argument to AppEntry and a value of another type
 * throws ClassCastException.
 */
public final class AppEntryTypeAdapter extends TypeAdapter implements OptimizedTypeAdapter {
    private Gson gson;
    private FieldSelector fieldSelector;
    private FieldWriter fieldWriter;

    public AppEntryTypeAdapter(final Gson gson, final FieldSelector fieldSelector,
            final FieldWriter fieldWriter) {
        this.gson = gson;
        this.fieldSelector = fieldSelector;
        this.fieldWriter = fieldWriter;
    }

    @Override
    public final void write(final JsonWriter writer, final Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            ((AppEntry) value).write(this.gson, writer, this.fieldWriter);
        }
    }

    @Override
    public final Object read(final JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // A JSON null is consumed and yields null without creating an AppEntry.
            reader.skipValue();
            return null;
        }

        // Each read fills a fresh instance, so fields absent from the JSON keep their defaults:
        // null strings and timestamp 0.
        final AppEntry appEntry = new AppEntry();
        appEntry.read(this.gson, reader, this.fieldSelector);
        return appEntry;
    }
}
