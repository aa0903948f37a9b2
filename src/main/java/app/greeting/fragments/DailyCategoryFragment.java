/*
 * Fetches categories from a remote API for its view and shows them shuffled in a two-column
 * staggered grid. Tapping one opens the greeting image screen with that category's name and id.
 * onCreateView inflates the layout and runs initViews, which creates the network helper and lists
 * and then starts fetchCategories. The task's onStart hides the list and empties both lists; onEnd
 * either fills them and calls showCategories, or switches to showPlaceholders. When offline,
 * placeholders show without any request.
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

public class DailyCategoryFragment extends Fragment {

    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> subCategories;
    private RecyclerView recyclerView;
    private ArrayList<CategoryItem> pendingItems;
    private ApiClient networkHelper;
    /**
     * Shared by all instances of this class as a static field; initViews resets it to "Daily" each
     * time a view is built.
     */
    public static String categoryName;
    CircularProgressBar progressBar;
    /**
     * Holds the drawable ids that showPlaceholders hands to EditorTypeAdapter; initViews swaps in
     * a new list with one loader drawable at index 0.
     */
    ArrayList<Integer> placeholderIds = new ArrayList<>();

    /**
     * The request goes out only when the helper reports a network; without one, showPlaceholders
     * runs directly and the callback is never created.
     */
    private void fetchCategories(String methodName) {
        if (networkHelper.isNetworkAvailable()) {
            Log.e("#methodCat", methodName);
            DailyCategoryTask task = new DailyCategoryTask(new CategoryCallback() {
                @Override
                public void onEnd(String responseStatus, String responseCode, String message, ArrayList<CategoryItem> fetchedCategories, ArrayList<CategoryItem> fetchedSubCategories) {
                    // A null activity means the fragment was detached before the reply came, and
                    // getString would then fail, so the whole reply is dropped.
                    if (DailyCategoryFragment.this.getActivity() != null) {
                        // Example outcomes: status "1" with code "5" adds the results and shows
                        // the grid. Status "1" with code "-1" shows the unauthorized dialog with
                        // the server message, then placeholders. Status "0" shows the server-error
                        // toast and placeholders. equals is called on both strings, so they must
                        // not be null.
                        if (responseStatus.equals("1")) {
                            if (!responseCode.equals("-1")) {
                                DailyCategoryFragment.this.categories.addAll(fetchedCategories);
                                DailyCategoryFragment.this.subCategories.addAll(fetchedSubCategories);
                                DailyCategoryFragment.this.progressBar.setVisibility(View.INVISIBLE);
                                DailyCategoryFragment.this.showCategories(Boolean.TRUE);
                            } else {
                                DailyCategoryFragment.this.networkHelper.showErrorDialog(DailyCategoryFragment.this.getString(R.string.error_unauth_access), message);
                                DailyCategoryFragment.this.showPlaceholders();
                            }
                        } else {
                            DailyCategoryFragment.this.showCategories(Boolean.FALSE);
                            DailyCategoryFragment.this.networkHelper.showToast(DailyCategoryFragment.this.getString(R.string.err_server));
                            DailyCategoryFragment.this.showPlaceholders();
                        }

                        // Runs on every branch, so the spinner always ends GONE whatever the
                        // outcome.
                        DailyCategoryFragment.this.progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    DailyCategoryFragment.this.recyclerView.setVisibility(View.GONE);
                    DailyCategoryFragment.this.progressBar.setVisibility(View.VISIBLE);
                    // Emptying the lists before each request keeps a repeat fetch from stacking
                    // new results onto old ones.
                    DailyCategoryFragment.this.categories.clear();
                    DailyCategoryFragment.this.subCategories.clear();
                }
            }, networkHelper.getApiRequest(methodName,0, "", "", "", "2", "", "", "", "", "", "", "", "", "", "", "", null));
            task.execute();
        } else {
            showPlaceholders();
        }
    }

    private void showCategories(Boolean resultOk) {
        if (resultOk) {
            recyclerView.setVisibility(View.VISIBLE);
            // Shuffled before the adapter is made; the click handler reads positions from this
            // same list, so the order shown and the order tapped agree as long as the adapter
            // keeps the list's order.
            Collections.shuffle(categories);
            Log.e("#2totalsize", "" + categories.size());
            CategoryAdapter adapter = new CategoryAdapter(getActivity(), categories, "Daily");
            // Must precede setAdapter, as RecyclerView throws if stable ids change while the
            // adapter has observers.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The lists, the helper and placeholderIds are created before fetchCategories, because offline
     * that call reaches showPlaceholders right away.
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

        // Two columns stacked vertically; a call to showPlaceholders replaces this with a
        // horizontal LinearLayoutManager for the life of this view.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        recyclerView.setHasFixedSize(true);

        fetchCategories("get_subcat_list8");

        recyclerView.addOnItemTouchListener(new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener(getContext(), recyclerView, new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // With no categories loaded, any tap opens the screen without catName or
                    // catid. With categories, the position indexes the shuffled list. An
                    // out-of-range position throws, the catch prints it, and no screen opens.
                    if (DailyCategoryFragment.this.categories.size() == 0) {
                        Intent intent = new Intent(DailyCategoryFragment.this.getActivity(), LI_EDIT_Online_Images_Greeting.class);
                        intent.putExtra("cat", DailyCategoryFragment.categoryName);
                        intent.putExtra("cattype", "start");
                        DailyCategoryFragment.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(DailyCategoryFragment.this.getActivity(), LI_EDIT_Online_Images_Greeting.class);
                        intent.putExtra("cat", DailyCategoryFragment.categoryName);
                        intent.putExtra("catName", DailyCategoryFragment.this.categories.get(position).getName());
                        intent.putExtra("catid", DailyCategoryFragment.this.categories.get(position).getId());
                        intent.putExtra("cattype", "start");
                        DailyCategoryFragment.this.startActivity(intent);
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
     * Reached when offline, on code "-1", or on a failed status; each call rebuilds a horizontal
     * layout and a new adapter over placeholderIds.
     */
    public void showPlaceholders() {
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        Log.e("#2totalsize1", "" + placeholderIds.size());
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
