package com.telrito.launcher;

import com.telrito.launcher.data.Section;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class NewsListTypeToken extends TypeToken<List<Section>> {

    private NewsLoader launcher;

    NewsListTypeToken(NewsLoader launcher) {
        this.launcher = launcher;
    }

}
