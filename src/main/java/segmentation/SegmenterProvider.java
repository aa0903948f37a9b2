package segmentation;

/**
 * Holds the one segmenter of the app, made on first use.
 */
public class SegmenterProvider {
    private static Segmenter instance;

    public static synchronized Segmenter getInstance() {
        if (instance == null) {
            instance = new Segmenter();
        }
        return instance;
    }
}
