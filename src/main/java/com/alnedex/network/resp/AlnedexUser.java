package com.alnedex.network.resp;

/** Login answer. */
public class AlnedexUser {
    private User user;

    public User getUser() {
        return user;
    }

    /** The signed-in user; its token goes with every request, openid is set once WeChat is bound. */
    public static class User {
        private String uid;
        private String token;
        private String openid;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getOpenId() {
            return openid;
        }

        public void setOpenId(String openId) {
            openid = openId;
        }
    }
}
