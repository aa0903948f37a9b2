/*
 * Builds the same entry shape as Quote, so ApiItem keeps only the fields Quote keeps and has the
 * same getters.
 */
package models;

/**
 * The item QuoteQueryTask builds: the same entry shape as a Quote.
 */
public class ApiItem extends Quote {

    /**
     * Passes every argument on unchanged, so the Quote constructor decides which fields are
     * stored.
     */
    public ApiItem(String id, String cat_id, String category_name, String quote_image_b, String quote_image_b1, String quote_image_s, String quote_image_s1, String quote, String quotes_likes, Boolean already_like, Boolean already_favourite, String total_views, String total_download, String quote_bg, String quote_font, String quote_font_color) {
        super(id, cat_id, category_name, quote_image_b, quote_image_b1, quote_image_s, quote_image_s1, quote, quotes_likes, already_like, already_favourite, total_views, total_download, quote_bg, quote_font, quote_font_color);
    }
}
