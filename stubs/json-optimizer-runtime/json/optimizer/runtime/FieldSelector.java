package json.optimizer.runtime;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the json.optimizer runtime's field selector: reads the next field name and gives
 * its index in the shared name table; a name outside the table gives -1, which no switch handles.
 */
public final class FieldSelector {
    static final List<String> NAMES = List.of("name", "tags", "entries", "timestamp", "description",
            "subtitle", "image", "title", "price");

    public final int nextFieldIndex(final JsonReader reader) throws IOException {
        return NAMES.indexOf(reader.nextName());
    }
}
