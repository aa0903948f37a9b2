package models;

/**
 * A category as CategoryFetchTask builds it, from the same five fields as CategoryItem2.
 */
public class CategoryItem {
    private String id;
    private String name;
    private String imageUrl;

    public CategoryItem(String cid, String cat_id, String category_name, String category_image, String category_image_thumb) {
        this.id = cid;
        this.name = category_name;
        this.imageUrl = category_image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
