/*
 * Captures List<String> so Gson can find an adapter for tag lists.
 */
package com.telrito.launcher.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<String>> { }
