package models;

/**
 * A category as CategoryFetchTask builds it: the same entry as CategoryItem2, whose image its
 * callers read as the image URL.
 */
public class CategoryItem extends CategoryItem2 {

    public CategoryItem(String cid, String cat_id, String category_name, String category_image, String category_image_thumb) {
        super(cid, cat_id, category_name, category_image, category_image_thumb);
    }

    public String getImageUrl() {
        return getImage();
    }
}
