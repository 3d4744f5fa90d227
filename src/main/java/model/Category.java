package model;

/**
 * A phrase category as read from the Category table; id 0 is the Favorites entry.
 */
public class Category {
    private final int id;
    private final String name;
    private final int subcategories;

    public Category(int id, String name, int subcategories) {
        this.id = id;
        this.name = name;
        this.subcategories = subcategories;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The Category table holds no icon name, so the icon is named after the id: category 1 shows
     * drawable ic_icon_1.
     */
    public String getIconName() {
        // Only the number is returned. The drawable prefix is added where the icon is looked up,
        // so id 0 shows ic_icon_0.
        return String.valueOf(id);
    }
}
