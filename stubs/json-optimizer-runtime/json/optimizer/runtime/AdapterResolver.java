package json.optimizer.runtime;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for the json.optimizer runtime's adapter lookup: the raw adapter that Gson has for the
 * declared type of a value.
 */
public final class AdapterResolver {
    private AdapterResolver() { }

    @SuppressWarnings("rawtypes")
    public static TypeAdapter resolve(final Gson gson, final Class<?> type, final Object value) {
        return gson.getAdapter(type);
    }

    @SuppressWarnings("rawtypes")
    public static TypeAdapter resolve(final Gson gson, final TypeToken<?> type, final Object value) {
        return gson.getAdapter(type);
    }
}
