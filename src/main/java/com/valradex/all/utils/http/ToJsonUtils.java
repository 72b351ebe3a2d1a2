/*
 * Builds the JSON text for outgoing chat messages by filling a ChatData with the given fields and
 * serialising it with Gson; null arguments stay null, and Gson leaves those keys out by default.
 */
package com.valradex.all.utils.http;

import com.google.gson.Gson;
import com.valradex.all.model.ChatData;

public class ToJsonUtils {
    public static String chatDataToJson(String text, String image) {
        Gson gson = new Gson();
        ChatData chatData = new ChatData();
        chatData.setText(text);
        chatData.setImage(image);
        String message = gson.toJson(chatData);
        return message;
    }

    public static String chatBookingDataToJson(String text, String image, String type, String data, String action) {
        Gson gson = new Gson();
        ChatData chatData = new ChatData();
        chatData.setText(text);
        chatData.setImage(image);
        chatData.setType(type);
        chatData.setData(data);
        chatData.setAction(action);
        String message = gson.toJson(chatData);
        return message;
    }
}
