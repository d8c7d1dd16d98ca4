/*
 * Subclassing TypeToken captures List<Section> as a concrete generic type, so Gson can deserialise
 * the news JSON into a typed list.
 */
package com.telrito.launcher;

import com.telrito.launcher.data.Section;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class NewsListTypeToken extends TypeToken<List<Section>> {

    private NewsLoader newsLoader;

    NewsListTypeToken(NewsLoader newsLoader) {
        this.newsLoader = newsLoader;
    }

}
