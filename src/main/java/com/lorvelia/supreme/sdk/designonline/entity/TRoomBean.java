/*
 * Serializable room credentials: app id, room id, user id and user signature.
 */
package com.lorvelia.supreme.sdk.designonline.entity;

import java.io.Serializable;

public class TRoomBean implements Serializable {
    public int sdkAppid;
    public String roomId;
    public String userId;
    public String userSig;
}
