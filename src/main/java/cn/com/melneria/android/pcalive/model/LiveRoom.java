/*
 * The room that createRoom.do answers. Gson fills pushinfo, which stays null when the answer has
 * no such object. Both classes are Serializable, so a room can be put into an Intent or Bundle
 * whole.
 */
package cn.com.melneria.android.pcalive.model;

import java.io.Serializable;

/**
 * The room that createRoom.do answers, parsed by Gson.
 */
public class LiveRoom implements Serializable {

    private PushinfoBean pushinfo;

    public PushinfoBean getPushinfo() {
        return pushinfo;
    }

    public static class PushinfoBean implements Serializable {
        private String title;
        private String roomid;
        private String creator;
        private String pushrtmp;

        public String getTitle() {
            return title;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getCreator() {
            return creator;
        }

        public String getPushrtmp() {
            return pushrtmp;
        }
    }
}
