/*
 * Shows a two-column staggered grid of categories fetched in a single request. When the device is
 * offline or the request fails, it shows a horizontal list holding one placeholder instead.
 * initViews builds the views and lists, sets two static strings that later steps read, starts
 * loadCategories and installs the tap handler. The task callback's onStart hides the list and
 * empties it; onEnd either fills items and shows the grid through showItems or falls back to
 * showFrameList. A tap opens LI_EDIT_Online_Images_PhotoEditor and passes the tapped category only
 * when items holds any.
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

public class DailyCategoryFragment extends Fragment {

    /**
     * items backs both the grid adapter and the tap handler's lookup by position; extraItems
     * collects subcatList from each successful load.
     */
    private ArrayList<CategoryItem> items, extraItems, otherItems;
    /**
     * initViews rebuilds this list to hold one entry, the loader drawable, which is all the
     * fallback list displays.
     */
    ArrayList<Integer> frameIds = new ArrayList<>();
    CircularProgressBar progressBar;
    /**
     * Static, so all instances share one value; initViews resets it to "startclick" and the tap
     * handler forwards it as the "cat" extra.
     */
    public static String categoryType;
    private RecyclerView recyclerView;
    private ApiClient sessionHelper;

    /**
     * Private and called only from initViews, so it runs once per view creation. Without network
     * it goes straight to the placeholder list, with no toast or dialog.
     */
    private void loadCategories(String method) {
        if (sessionHelper.isNetworkAvailable()) {
            Log.e("#methodCat", method);
            DailyCategoryTask fetchTask = new DailyCategoryTask(new CategoryCallback() {
                @Override
                public void onEnd(String success, String status, String rnum, ArrayList<CategoryItem> catList, ArrayList<CategoryItem> subcatList) {
                    // When getActivity() is null, the whole result is dropped. No view, dialog or toast is
                    // touched.
                    if (getActivity() != null) {
                        // Calls equals on success and status, so both must be non-null. Only the
                        // exact string "1" counts as success, and inside that branch a status of
                        // "-1" selects the error_unauth_access dialog.
                        if (success.equals("1")) {
                            // data successfully loaded
                            if (!status.equals("-1")) {
                                items.addAll(catList);
                                extraItems.addAll(subcatList);
                                // This INVISIBLE lasts only briefly, because the GONE call after
                                // the branches replaces it before the callback returns.
                                progressBar.setVisibility(View.INVISIBLE);
                                showItems(true);
                            } else {
                                // rnum is passed to the dialog along with the message. items stays
                                // empty on this path, so a tap on the placeholder takes the size()
                                // == 0 branch.
                                sessionHelper.showErrorDialog(getString(R.string.error_unauth_access), rnum);
                                showFrameList();
                            }
                        } else {
                            // failed to load data
                            showItems(false);
                            sessionHelper.showToast(getString(R.string.err_server));
                            showFrameList();
                        }
                        // Runs after every branch, so the spinner never stays up once a result
                        // arrives while getActivity() is non-null.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Emptying both lists here stops the addAll calls in onEnd from stacking a new
                    // result onto an older one.
                    items.clear();
                    extraItems.clear();
                }
            }, sessionHelper.getApiRequest(method, 0, "", "", "", "97", "", "", "", "", "", "", "", "", "", "", "", null));
            fetchTask.execute();
        } else {
            showFrameList();
        }
    }

    private void showItems(Boolean success) {
        if (success) {
            recyclerView.setVisibility(View.VISIBLE);
            // The shuffle happens before the adapter is built, so each load shows categories in a
            // new order, and the tap handler indexes into this same shuffled list by position.
            Collections.shuffle(items);
            Log.e("#2totalsize",""+items.size());
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new CategoryAdapter(getActivity(), items, "Daily");
            // RecyclerView rejects setHasStableIds once the adapter has registered observers, so
            // this call has to stay before setAdapter.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            // Only re-shows the list that onStart hid; the caller then installs the placeholder
            // adapter through showFrameList.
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
        // Sets a static field on another class, which showFrameList reads back when it builds
        // EditorTypeAdapter, so this assignment has to happen first.
        LI_EDIT_Online_Category_PhotoEditor.buttonType = "PhotoFrame";
        recyclerView = rootView.findViewById(R.id.bg_cat_recycler);
        progressBar = rootView.findViewById(R.id.pb_quote_by_cat);

        sessionHelper = new ApiClient(getActivity());
        items = new ArrayList<>();
        extraItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        frameIds = new ArrayList<>();
        // Inserting at index 0 of an empty list is the same as add, so the list then holds exactly
        // the single loader drawable.
        frameIds.add(0, R.drawable.li_sqr_loader);
        // Two vertical columns for the category grid. showFrameList replaces this manager with a
        // horizontal LinearLayoutManager, and nothing in this class puts the grid back.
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
                    // An empty items list means no category grid was loaded, so only "cat" and
                    // "cattype" are sent, without a name or id.
                    if (items.size() == 0) {
                        Intent intent = new Intent(getActivity(), LI_EDIT_Online_Images_PhotoEditor.class);
                        intent.putExtra("cat", categoryType);
                        intent.putExtra("cattype", "start");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LI_EDIT_Online_Images_PhotoEditor.class);
                        intent.putExtra("cat", categoryType);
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
    public void showFrameList() {
        Log.e("#frame", "" + frameIds.size());
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // buttonType still holds the "PhotoFrame" set in initViews, and frameIds holds only the
        // loader drawable, so the adapter gets one item.
        EditorTypeAdapter frameAdapter = new EditorTypeAdapter(getActivity(), LI_EDIT_Online_Category_PhotoEditor.buttonType, frameIds);
        recyclerView.setAdapter(frameAdapter);
    }

}
