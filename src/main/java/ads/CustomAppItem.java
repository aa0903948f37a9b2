package ads;

/**
 * One entry of the custom-app list; every custom ad shows one of them.
 */
public class CustomAppItem {

    private final String logoUrl;
    private final String name;
    private final String link;
    private final String title;
    private final String description;
    private final String bannerUrl;

    public CustomAppItem(String logoUrl, String name, String link, String title, String description, String bannerUrl) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.link = link;
        this.title = title;
        this.description = description;
        this.bannerUrl = bannerUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * The store or web link the ad opens.
     */
    public String getAppLink() {
        return link;
    }
}
