/*
 * Checks the request layer the home screen rests on, against the server Host starts once for the
 * class. ApiClient.getApiRequest builds the form body and HttpHelper.postRequest sends it, giving
 * null for an unknown method or a stopped server. CategoryFetchTask reads the answer into a
 * listener. Tests that stop the server, refuse a method or change app.server undo it in finally,
 * because every test shares that state.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.quotes.CategoryFetchTask;
import java.util.ArrayList;
import java.util.List;
import listeners.CategoryLoadListener;
import models.CategoryItem;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;
import support.Host;
import utils.ApiClient;
import utils.HttpHelper;

/** The content requests the home screen rests on: the request body, the POST, the category task's reading of the answer. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    /**
     * The assertions expect the local server's answers from a POST to this address.
     */
    static final String API = "https://app-server.example/api.php";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Only the method name varies; page is 0 and every other field is empty.
     */
    static RequestBody request(String method) {
        return new ApiClient(RuntimeEnvironment.getApplication()).getApiRequest(method, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null);
    }

    @Test
    public void requestBodySendsNullFieldsAsEmpty() {
        // Arguments are positional: the third is id, the sixth cat_id and the sixteenth user_id.
        // The rest go out as p4 to p18, nulls become empty strings, and the names keep their
        // order.
        FormBody b = (FormBody) new ApiClient(RuntimeEnvironment.getApplication())
                .getApiRequest("get_subcat_list2", 3, "7", null, null, "96", null, null, null, null, null, null, null, null, null, "u1", null, null);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.size(); i++) s.append(b.name(i)).append('=').append(b.value(i)).append('&');
        assertEquals("method_name=get_subcat_list2&page=3&id=7&p4=&p5=&cat_id=96&p7=&p8=&p9=&p10=&p11=&p12=&p13=&p14=&p15=&user_id=u1&p17=&p18=&", s.toString());
    }

    @Test
    public void postGoesToTheAppServerAndGivesNullOnFailure() {
        assertTrue(HttpHelper.postRequest(API, request("get_cat_list3")).contains("\"category_name\":\"Nature\""));
        // An unknown method gives null, the same result as having no server at all.
        assertNull(HttpHelper.postRequest(API, request("no_such_method")));
        StandInServer.stop();
        try {
            assertNull(HttpHelper.postRequest(API, request("get_cat_list3")));
        } finally {
            Host.startServer();
        }
    }

    /** Runs the strip's task for the method; result, code, message and the names it read. */
    static String fetch(String method) throws InterruptedException {
        // A one-element array lets the anonymous listener pass its result out; waiting until it is
        // non-null makes the asynchronous task act synchronously for the test.
        String[] out = {null};
        new CategoryFetchTask(new CategoryLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String result, String code, String message, ArrayList<CategoryItem> items, ArrayList<CategoryItem> extra) {
                List<String> names = new ArrayList<>();
                // The server's address is cut from each image URL, so the expected strings hold
                // only the path, such as /img/c/11.png.
                for (CategoryItem c : items) names.add(c.getName() + "/" + c.getId() + "/" + c.getImageUrl().replace(System.getProperty("app.server"), ""));
                out[0] = result + " " + code + " " + message + " " + names;
            }
        }, request(method)).execute();
        Host.idleUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void categoryTaskReadsCategoriesStatusOrNothing() throws Exception {
        // Success reads as result 1, code 0 and an empty message, with four categories in server
        // order.
        assertEquals("1 0  [Nature/11//img/c/11.png, City/12//img/c/12.png, Sky/13//img/c/13.png, Love/14//img/c/14.png]", fetch("get_cat_list3"));
        // The server answers this method with status -1 and a message; the result stays 1, but no
        // categories are read.
        StandInServer.refuse("get_cat_list3", "-1");
        try {
            assertEquals("1 -1 Not authorized to ask for get_cat_list3 []", fetch("get_cat_list3"));
        } finally {
            StandInServer.refuse(null, null);
        }
        // An answer that is not JSON: a page of the server in api.php's place.
        String server = System.getProperty("app.server");
        // The trailing question mark turns the appended /api.php into a query string, so the
        // privacy page comes back instead of JSON; the task then reports result 0 and an empty
        // list.
        System.setProperty("app.server", server + "/privacy.html?");
        try {
            assertEquals("0 0  []", fetch("get_cat_list3"));
        } finally {
            System.setProperty("app.server", server);
        }
    }
}
