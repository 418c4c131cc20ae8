package com.velrito.jsq.util;

/** The safety questions offered when a gesture password is set. */
public class ProtectedAppLists {
    public static final String[] securityQuestions = {"您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？",
            "您的出生地是？", "您小学的校名是？", "您最喜欢的颜色是？"};
}
