package interfaces;

import java.util.ArrayList;

import models.Quote;

/**
 * Receiver of QuoteListTask: onStart before the request, onEnd with the result ("1" or "0"), the
 * server's status code and message, the page of quotes and the entries' "num".
 */
public interface LoadQuotesCallback {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<Quote> quotes, int num);
}
