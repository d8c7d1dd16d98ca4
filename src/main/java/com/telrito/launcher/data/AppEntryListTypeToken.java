/*
 * Captures the List<AppEntry> type so Gson can look up a list adapter.
 */
package com.telrito.launcher.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AppEntryListTypeToken extends TypeToken<List<AppEntry>> { }
