package utils;

/**
 * The name a content request sends in its user_id field: LIST for pages of images, VIEW for the
 * view and download counters.
 */
public enum RequestMethods {
    LIST("list"),
    VIEW("view");

    private final String name;

    RequestMethods(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
