/*
 * Holds one app listing and copies it to and from JSON by hand, naming each field by an integer
 * index instead of a string. write sends the five fields through a FieldWriter in a fixed order.
 * read loops over whatever fields arrive, asks a FieldSelector for each one's index and fills the
 * matching member. Each index must mean the same field on both sides: 3 timestamp, 7 title, 5
 * subtitle, 0 url, 4 description. AppEntryTypeAdapter calls both methods with the Gson and helpers
 * it holds.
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

public class AppEntry {
    private String title;
    private String subtitle;
    private String url;
    private String description;

    /**
     * Has no getter; only read sets it and only write emits it.
     */
    private long timestamp;

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getDescription() {
        return this.description;
    }

    @SuppressWarnings("unchecked")
    public final void write(final Gson gson, final JsonWriter writer, final FieldWriter fieldWriter) throws IOException {
        writer.beginObject();

        fieldWriter.writeFieldName(writer, 3);
        // Goes through an adapter resolved from gson for long rather than writer.value, unlike the
        // four string fields below.
        AdapterResolver.resolve(gson, long.class, this.timestamp).write(writer, this.timestamp);

        fieldWriter.writeFieldName(writer, 7);
        // writer.value with a null string writes a JSON null, so a null member still appears
        // unless the writer drops nulls.
        writer.value(this.title);

        fieldWriter.writeFieldName(writer, 5);
        writer.value(this.subtitle);

        fieldWriter.writeFieldName(writer, 0);
        writer.value(this.url);

        fieldWriter.writeFieldName(writer, 4);
        writer.value(this.description);

        writer.endObject();
    }

    public final void read(final Gson gson, final JsonReader reader, final FieldSelector fieldSelector) throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            // Fields may arrive in any order, and a field seen twice keeps its last value.
            switch (fieldSelector.nextFieldIndex(reader)) {
                // url
                case 0:
                    if (reader.peek() != JsonToken.NULL) {
                        // A JSON boolean is stored as its text, so true becomes "true"; a JSON
                        // number is returned by nextString as its text, so 42 becomes "42".
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.url = reader.nextString();
                        } else {
                            this.url = Boolean.toString(reader.nextBoolean());
                        }
                    } else {
                        // An explicit JSON null clears the string, while a missing field leaves it
                        // untouched.
                        this.url = null;
                        reader.nextNull();
                    }
                    break;

                // timestamp
                case 3:
                    if (reader.peek() != JsonToken.NULL) {
                        // The Long adapter's result is unboxed; on a JSON null this assignment is
                        // skipped, so timestamp keeps its prior value, 0 on a new instance.
                        this.timestamp = gson.getAdapter(Long.class).read(reader);
                    } else {
                        reader.nextNull();
                    }
                    break;

                // description
                case 4:
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.description = reader.nextString();
                        } else {
                            this.description = Boolean.toString(reader.nextBoolean());
                        }
                    } else {
                        this.description = null;
                        reader.nextNull();
                    }
                    break;

                // subtitle
                case 5:
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.subtitle = reader.nextString();
                        } else {
                            this.subtitle = Boolean.toString(reader.nextBoolean());
                        }
                    } else {
                        this.subtitle = null;
                        reader.nextNull();
                    }
                    break;

                // title
                case 7:
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() != JsonToken.BOOLEAN) {
                            this.title = reader.nextString();
                        } else {
                            this.title = Boolean.toString(reader.nextBoolean());
                        }
                    } else {
                        this.title = null;
                        reader.nextNull();
                    }
                    break;

                default:
                    // Any other index has its value consumed unread, nested objects and arrays
                    // included, so the loop stays aligned on the next name.
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }
}
