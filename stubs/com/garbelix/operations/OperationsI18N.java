// Stand-in for the operations SDK's language settings (a type the app never names): the SDK is not available
// here; keeps the language set for each game id.
package com.garbelix.operations;

import java.util.HashMap;
import java.util.Map;

public class OperationsI18N {
    private final Map<String, String> languages = new HashMap<>();

    public void addGameLanguage(String gameId, String language) {
        languages.put(gameId, language);
    }

    String languageOf(String gameId) {
        return languages.get(gameId);
    }
}
