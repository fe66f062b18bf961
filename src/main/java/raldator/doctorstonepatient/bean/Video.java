/*
 * Plain data holder for a course video, with separate live and playback addresses and a local
 * flag. No method here chooses between the two URLs, so that choice is left to callers.
 */
package raldator.doctorstonepatient.bean;

/**
 * A live or recorded course video; titleShow is local display state.
 */
public class Video {
    /**
     * The id is a String here, unlike the int ids of the other beans, so compare ids with equals
     * rather than ==.
     */
    private String id;
    private String title;
    private String liveType;
    private String liveUrl;
    private String playbackUrl;
    /**
     * Defaults to false until setTitleShow is called.
     */
    private boolean titleShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public boolean isTitleShow() {
        return titleShow;
    }

    public void setTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
    }
}
