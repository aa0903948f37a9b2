package models;

/**
 * One entry of the QUOTES_DIARY.image_quotes_cat array, as the category tasks parse it. The id is
 * the entry's cid, the one the image requests send back as cat_id.
 * Some callers read the image as getImageUrl.
 */
public class CategoryItem {
    private String id;
    private String name;
    private String image;

    public CategoryItem(String cid, String cat_id, String category_name, String category_image, String category_image_thumb) {
        this.id = cid;
        this.name = category_name;
        this.image = category_image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return getImage();
    }
}
