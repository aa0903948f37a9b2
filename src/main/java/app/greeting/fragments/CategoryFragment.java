/*
 * Loads categories from a remote API when the fragment's view is built and shows them in a
 * two-column staggered grid. Tapping a category opens the greeting image screen for it.
 * onCreateView calls initViews, which sets up the lists and network helper before calling
 * fetchCategories. The task's onStart hides the list and empties both lists; onEnd either fills
 * them and calls showCategories, or falls back to showPlaceholders. With no network, no task runs
 * and placeholders show at once.
 */
package app.greeting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Greeting.LI_EDIT_Activity.LI_EDIT_Online_Images_Greeting;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;

import app.frame.EditorTypeAdapter;

import app.quote.CategoryAdapter;

import utils.ApiClient;

import interfaces.CategoryCallback;

import app.quotes.DailyCategoryTask;

import models.CategoryItem;

public class CategoryFragment extends Fragment {

    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> subCategories;
    private RecyclerView recyclerView;
    private ArrayList<CategoryItem> pendingItems;
    private ApiClient networkHelper;
    /**
     * Static, so every instance of this class shares it; initViews always sets it to "Daily", and
     * the click handler sends it as the "cat" extra.
     */
    public static String categoryName;
    CircularProgressBar progressBar;
    /**
     * Holds the drawable ids that showPlaceholders shows; initViews replaces this list with one
     * holding a single loader drawable.
     */
    ArrayList<Integer> placeholderIds = new ArrayList<>();

    /**
     * Sends the request under the given API method name only when the helper reports a connection;
     * otherwise it goes straight to placeholders and onStart never runs.
     */
    private void fetchCategories(String methodName) {
        if (networkHelper.isNetworkAvailable()) {
            Log.e("#methodCat", methodName);
            DailyCategoryTask task = new DailyCategoryTask(new CategoryCallback() {
                @Override
                public void onEnd(String responseStatus, String responseCode, String message, ArrayList<CategoryItem> fetchedCategories, ArrayList<CategoryItem> fetchedSubCategories) {
                    // onEnd can arrive after the fragment has left its activity; skipping then
                    // avoids getString and view calls that need an attached fragment.
                    if (CategoryFragment.this.getActivity() != null) {
                        // equals is called on both strings, so neither may be null. Status "1"
                        // with code "-1" shows the unauthorized dialog and placeholders; status
                        // "1" with any other code shows the fetched list; any other status shows a
                        // server-error toast and placeholders.
                        if (responseStatus.equals("1")) {
                            if (!responseCode.equals("-1")) {
                                CategoryFragment.this.categories.addAll(fetchedCategories);
                                CategoryFragment.this.subCategories.addAll(fetchedSubCategories);
                                // INVISIBLE here is overridden by the GONE below, which
                                // runs on every branch.
                                CategoryFragment.this.progressBar.setVisibility(View.INVISIBLE);
                                CategoryFragment.this.showCategories(Boolean.TRUE);
                            } else {
                                CategoryFragment.this.networkHelper.showErrorDialog(CategoryFragment.this.getString(R.string.error_unauth_access), message);
                                CategoryFragment.this.showPlaceholders();
                            }
                        } else {
                            CategoryFragment.this.showCategories(Boolean.FALSE);
                            CategoryFragment.this.networkHelper.showToast(CategoryFragment.this.getString(R.string.err_server));
                            CategoryFragment.this.showPlaceholders();
                        }
                        CategoryFragment.this.progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    // Clearing here makes each fetch replace earlier results instead of adding to
                    // them.
                    CategoryFragment.this.recyclerView.setVisibility(View.GONE);
                    CategoryFragment.this.progressBar.setVisibility(View.VISIBLE);
                    CategoryFragment.this.categories.clear();
                    CategoryFragment.this.subCategories.clear();
                }
            }, networkHelper.getApiRequest(methodName,0, "", "", "", "1", "", "", "", "", "", "", "", "", "", "", "", null));
            task.execute();
        } else {
            showPlaceholders();
        }
    }

    private void showCategories(Boolean resultOk) {
        if (resultOk) {
            recyclerView.setVisibility(View.VISIBLE);
            // Shuffling comes before the adapter is built, and the click handler indexes this same
            // list, so tapped positions resolve against the shuffled order.
            Collections.shuffle(categories);
            Log.e("#2totalsize", "" + categories.size());
            CategoryAdapter adapter = new CategoryAdapter(getActivity(), categories, "Daily");
            // RecyclerView rejects setHasStableIds once an adapter has observers, so it must come
            // before setAdapter.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The helper, the lists and placeholderIds must exist before fetchCategories, since offline it
     * calls showPlaceholders at once and onStart clears the lists.
     */
    void initViews(View rootView) {
        categoryName = "Daily";
        recyclerView = rootView.findViewById(R.id.bg_cat_recycler);
        progressBar = rootView.findViewById(R.id.pb_quote_by_cat);
        networkHelper = new ApiClient(getActivity());

        categories = new ArrayList<>();
        subCategories = new ArrayList<>();
        pendingItems = new ArrayList<>();
        placeholderIds = new ArrayList<>();

        placeholderIds.add(0, R.drawable.li_sqr_loader);

        // A call to showPlaceholders swaps this for a horizontal linear layout, which stays until
        // initViews runs again.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        recyclerView.setHasFixedSize(true);

        fetchCategories("get_subcat_list8");

        recyclerView.addOnItemTouchListener(new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener(getContext(), recyclerView, new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // An empty list means placeholders are showing, so the screen opens with only
                    // "cat" and "cattype". Otherwise position picks the category. A position past
                    // the list end throws, the catch only prints it, and nothing opens.
                    if (CategoryFragment.this.categories.size() == 0) {
                        Intent intent = new Intent(CategoryFragment.this.getActivity(), LI_EDIT_Online_Images_Greeting.class);
                        intent.putExtra("cat", CategoryFragment.categoryName);
                        intent.putExtra("cattype", "start");
                        CategoryFragment.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(CategoryFragment.this.getActivity(), LI_EDIT_Online_Images_Greeting.class);
                        intent.putExtra("cat", CategoryFragment.categoryName);
                        intent.putExtra("catName", CategoryFragment.this.categories.get(position).getName());
                        intent.putExtra("catid", CategoryFragment.this.categories.get(position).getId());
                        intent.putExtra("cattype", "start");
                        CategoryFragment.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Reached on no connection, an unauthorized response or a failed status; it shows the
     * placeholder drawables through EditorTypeAdapter in one horizontal row.
     */
    public void showPlaceholders() {
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        EditorTypeAdapter adapter = new EditorTypeAdapter(getActivity(), "greeting", placeholderIds);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.li_edit_fragment_daily, container, false);
        initViews(rootView);
        return rootView;
    }
}
