package cn.com.broadlink.unify.app.life.common;

/**
 * Event telling that the articles' publish state changed (a filter was picked, or an article was
 * saved, published or deleted), so article lists reload. state is the publish-state filter
 * picked, or -1 when the event comes from an article change.
 */
public class EventArticleStateChanged {

    public int state = -1;

    public EventArticleStateChanged() {
    }

    public EventArticleStateChanged(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
