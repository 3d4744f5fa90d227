package model;

/**
 * A language code with the English name that LanguageAdapter shows for it.
 */
public class Language {
    private final String code;
    private final String name;

    /**
     * Both fields are fixed here, and a Language never changes afterwards.
     */
    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
