/*
 * Holds the channels split into a selected and an unselected list. Both lists are kept and
 * returned as given, with no copy, and stay null until their setter is called.
 */
package cn.com.melneria.android.pcalive.model;

import java.util.List;

public class Channels {

    private List<ChannelItem> selects;
    private List<ChannelItem> unselects;

    public List<ChannelItem> getSelects() {
        return selects;
    }

    public void setSelects(List<ChannelItem> selects) {
        this.selects = selects;
    }

    public List<ChannelItem> getUnselects() {
        return unselects;
    }

    public void setUnselects(List<ChannelItem> unselects) {
        this.unselects = unselects;
    }
}
