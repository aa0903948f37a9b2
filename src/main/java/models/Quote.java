/*
 * Quote is a plain holder that its constructor fills once, and ApiItem reuses it. Afterwards only
 * the view count and the status flag can change.
 */
package models;

/**
 * One image entry of the QUOTES_DIARY array. The counts stay the server's numeric strings; the
 * image is quote_image_b, the full picture.
 */
public class Quote {
    private String id;
    private String imageUrl;
    private String likes;
    private String views;
    private String downloads;
    /**
     * Has a setter but no getter here, and stays false until set.
     */
    private boolean quoteStatus;

    /**
     * Of the sixteen arguments, only id, quote_image_b, quotes_likes, total_views and
     * total_download are stored; the rest, including already_like and already_favourite, are
     * dropped.
     */
    public Quote(String id, String cat_id, String category_name, String quote_image_b, String quote_image_b1, String quote_image_s, String quote_image_s1, String quote, String quotes_likes, Boolean already_like, Boolean already_favourite, String total_views, String total_download, String quote_bg, String quote_font, String quote_font_color) {
        this.id = id;
        this.imageUrl = quote_image_b;
        this.likes = quotes_likes;
        this.views = total_views;
        this.downloads = total_download;
    }

    public void setQuoteStatus(boolean quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLikes() {
        return likes;
    }

    public String getViews() {
        return views;
    }

    /**
     * views is the only count with a setter, and the string is stored as given, with no numeric
     * check.
     */
    public void setViews(String views) {
        this.views = views;
    }

    public String getDownloads() {
        return downloads;
    }
}
