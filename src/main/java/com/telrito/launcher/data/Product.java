/*
 * Converts a version number and a tag list to and from JSON for ProductTypeAdapter, which passes
 * in its Gson and index helpers. write always emits version first and tags second. read takes them
 * in any order, keeps the last value of a repeated field and skips anything else.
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
 * Product with a version and a tag list, serialized by index through FieldWriter and FieldSelector.
 */
public class Product {
    private double version;
    private List<String> tags;

    public final double getVersion() {
        return this.version;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    @SuppressWarnings("unchecked")
    public final void write(final Gson gson, final JsonWriter writer, final FieldWriter fieldWriter) throws IOException {
        writer.beginObject();

        // Indices 8 and 1 must match the cases for version and tags in read().
        fieldWriter.writeFieldName(writer, 8);
        AdapterResolver.resolve(gson, double.class, this.version).write(writer, this.version);

        fieldWriter.writeFieldName(writer, 1);
        // Builds a new StringListTypeToken on each call to resolve the List<String> adapter that
        // writes the tags.
        AdapterResolver.resolve(gson, new StringListTypeToken(), this.tags).write(writer, this.tags);

        writer.endObject();
    }

    public final void read(final Gson gson, final JsonReader reader, final FieldSelector fieldSelector) throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            switch (fieldSelector.nextFieldIndex(reader)) {
                // tags
                case 1:
                    if (reader.peek() != JsonToken.NULL) {
                        // Reads the whole JSON array through Gson's adapter for List<String>,
                        // replacing any earlier list.
                        this.tags = gson.getAdapter(new StringListTypeToken()).read(reader);
                    } else {
                        // An explicit null clears tags; an absent tags field also leaves it null
                        // on a new Product.
                        this.tags = null;
                        reader.nextNull();
                    }
                    break;

                // version
                case 8:
                    // The Double adapter reads the number and the result is unboxed into the
                    // primitive, so 2 in JSON becomes 2.0.
                    if (reader.peek() != JsonToken.NULL) {
                        // version is a primitive, so a JSON null leaves it unchanged (0.0 on a fresh
                        // instance).
                        this.version = gson.getAdapter(Double.class).read(reader);
                    } else {
                        reader.nextNull();
                    }
                    break;

                default:
                    // Values at unmatched indices are skipped, whatever their shape.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
    }
}
