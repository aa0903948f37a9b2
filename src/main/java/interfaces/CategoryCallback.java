package interfaces;

import java.util.ArrayList;

import models.CategoryItem;

/**
 * Receiver of CategoryListTask / DailyCategoryTask: onStart before the request, onEnd with the
 * result ("1" or "0"), the server's status code and message, and the parsed lists.
 */
public interface CategoryCallback {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<CategoryItem> categories, ArrayList<CategoryItem> extraCategories);
}
