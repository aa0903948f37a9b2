package interfaces;

import java.util.ArrayList;

import models.ApiItem;

/**
 * Receiver of QuoteQueryTask: onStart before the request, onEnd with the result ("1" or "0"), the
 * server's status code and message, the items read and the entries' "num".
 */
public interface ApiCallback {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<ApiItem> items, int num);
}
