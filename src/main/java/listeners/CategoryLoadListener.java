package listeners;

import java.util.ArrayList;

import models.CategoryItem;

/**
 * Receiver of CategoryFetchTask: onStart before the request, onEnd with the result ("1" or "0"),
 * the server's status code and message, and the parsed lists.
 */
public interface CategoryLoadListener {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<CategoryItem> categories, ArrayList<CategoryItem> extraCategories);
}
