package json.optimizer.runtime;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stand-in for the json.optimizer runtime's field writer: writes the name that FieldSelector
 * reads back as the same index.
 */
public final class FieldWriter {
    public final void writeFieldName(final JsonWriter writer, final int index) throws IOException {
        writer.name(FieldSelector.NAMES.get(index));
    }
}
