/*
 * Fetches a category list and shows it as a two-column staggered grid, or as a one-item horizontal
 * placeholder list when there is no network or the fetch does not succeed. It follows the same
 * sequence as DailyCategoryFragment: initViews prepares the views and lists, loadCategories runs
 * the task, the callback's onStart resets and onEnd branches to showItems or showFrameList. The
 * only difference is the sixth getApiRequest argument, "96" here. It writes the same "PhotoFrame"
 * value into the shared static LI_EDIT_Online_Category_PhotoEditor.buttonType.
 */
package app.daily;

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

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Category_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;

import app.frame.EditorTypeAdapter;
import app.quote.CategoryAdapter;
import app.quotes.DailyCategoryTask;
import utils.ApiClient;
import interfaces.CategoryCallback;
import models.CategoryItem;

public class DailyFrameFragment extends Fragment {

    /**
     * items is what the grid shows and what a tap looks up by position; extraItems receives the
     * subcategory list from a successful fetch.
     */
    private ArrayList<CategoryItem> items, extraItems, otherItems;
    /**
     * Replaced in initViews by a list holding only the loader drawable, which is the sole entry
     * the fallback adapter receives.
     */
    ArrayList<Integer> frameIds = new ArrayList<>();
    CircularProgressBar progressBar;
    /**
     * This static field is separate from DailyCategoryFragment.categoryType. It is shared by all
     * instances of this class and sent as the "cat" extra on every tap.
     */
    public static String categoryType;
    private RecyclerView recyclerView;
    private ApiClient sessionHelper;

    /**
     * Reached only from initViews. With no network it skips the task and shows the placeholder
     * list directly, without a toast or error dialog.
     */
    private void loadCategories(String method) {
        if (sessionHelper.isNetworkAvailable()) {
            Log.e("#methodCat",method);
            DailyCategoryTask fetchTask = new DailyCategoryTask(new CategoryCallback() {
                @Override
                public void onEnd(String success, String status, String rnum, ArrayList<CategoryItem> catList, ArrayList<CategoryItem> subcatList) {
                    // A null getActivity() discards the result without touching any view.
                    if (getActivity() != null) {
                        // success and status must be non-null for these equals calls. "1" means
                        // success, and within that branch status "-1" switches to the error dialog
                        // instead of the grid.
                        if (success.equals("1")) {
                            // data successfully loaded
                            if (!status.equals("-1")) {
                                items.addAll(catList);
                                extraItems.addAll(subcatList);
                                progressBar.setVisibility(View.INVISIBLE);
                                showItems(true);
                            } else {
                                // Shows the error_unauth_access message together with rnum. items
                                // was cleared in onStart, so a tap afterwards starts the editor
                                // without a category.
                                sessionHelper.showErrorDialog(getString(R.string.error_unauth_access), rnum);
                                showFrameList();
                            }
                        } else {
                            // failed to load data
                            showItems(false);
                            sessionHelper.showToast(getString(R.string.err_server));
                            showFrameList();
                        }
                        // Runs after every branch, so it overrides the INVISIBLE set on the
                        // success path and the spinner is hidden whatever the outcome.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    items.clear();
                    // Both lists are emptied before results arrive, so a load never appends to
                    // data left from an earlier one.
                    extraItems.clear();
                }
            }, sessionHelper.getApiRequest(method, 0, "", "", "", "96", "", "", "", "", "", "", "", "", "", "", "", null));
            fetchTask.execute();
        } else {
            showFrameList();
        }
    }

    private void showItems(Boolean success) {
        if (success) {
            recyclerView.setVisibility(View.VISIBLE);
            // The shuffle happens before the adapter is created, so the order shown and the order
            // the tap handler indexes into are the same shuffled list.
            Collections.shuffle(items);
            Log.e("#2totalsize",""+items.size());
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new CategoryAdapter(getActivity(), items, "Daily");
            // This must precede setAdapter, because RecyclerView refuses to change stable-id mode
            // once the adapter has registered observers.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            // Undoes the GONE set in onStart; showFrameList, called next by onEnd, then supplies
            // the adapter.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.li_edit_fragment_daily, container, false);
        initViews(rootView);
        return rootView;
    }

    void initViews(View rootView) {
        categoryType = "startclick";
        // showFrameList later passes this static value to EditorTypeAdapter, so it has to be set
        // before any fallback can run.
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
        recyclerView = rootView.findViewById(R.id.bg_cat_recycler);
        progressBar = rootView.findViewById(R.id.pb_quote_by_cat);

        sessionHelper = new ApiClient(getActivity());
        items = new ArrayList<>();
        extraItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        frameIds = new ArrayList<>();

        frameIds.add(0,R.drawable.li_sqr_loader);
        StaggeredGridLayoutManager sglm =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sglm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        loadCategories("get_subcat_list2");

        recyclerView.addOnItemTouchListener(new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener(getContext(), recyclerView, new LI_EDIT_Online_Images_PhotoEditor.RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // With no loaded categories, the intent carries only "cat" and "cattype", so
                    // no position lookup happens.
                    if (items.size() == 0) {
                        Intent intent = new Intent(getActivity(), LI_EDIT_Online_Images_PhotoEditor.class);
                        intent.putExtra("cat", categoryType);
                        intent.putExtra("cattype", "start");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LI_EDIT_Online_Images_PhotoEditor.class);
                        intent.putExtra("cat",categoryType);
                        intent.putExtra("catName", items.get(position).getName());
                        intent.putExtra("catid", items.get(position).getId());
                        intent.putExtra("cattype", "start");
                        startActivity(intent);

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


    // Fallback: horizontal list of local frame placeholders
    public void showFrameList(){
        Log.e("#frame",""+frameIds.size());
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the one-entry frameIds list and the buttonType value set in
        // initViews.
        EditorTypeAdapter frameAdapter = new EditorTypeAdapter(getActivity(), LI_EDIT_Online_Category_PhotoEditor.buttonType, frameIds);
        recyclerView.setAdapter(frameAdapter);
    }

}
