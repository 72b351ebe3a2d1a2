/*
 * Turns JSON text into the app's model objects with Gson, one static method per model type. Each
 * parse method builds a new Gson and calls fromJson with the target class, so fields are matched
 * to JSON keys by name. The methods for MyChatList, PushMsgs and NewVersion first pass the text
 * through verifyJsonData and return null when it does not look like an object. The others hand any
 * text straight to Gson, which throws JsonSyntaxException on malformed input.
 */
package com.valradex.all.utils.http;

import com.google.gson.Gson;
import com.valradex.all.model.BookingInfo;
import com.valradex.all.model.Chat;
import com.valradex.all.model.ChatCome;
import com.valradex.all.model.ChatData;
import com.valradex.all.model.ChatDetailsHistory;
import com.valradex.all.model.ChatHeadShow;
import com.valradex.all.model.DeskList;
import com.valradex.all.model.Doctor;
import com.valradex.all.model.DoctorList;
import com.valradex.all.model.HospitalInfo;
import com.valradex.all.model.HospitalList;
import com.valradex.all.model.Login;
import com.valradex.all.model.Logout;
import com.valradex.all.model.MapModel;
import com.valradex.all.model.MyChatList;
import com.valradex.all.model.NewQuestion;
import com.valradex.all.model.NewVersion;
import com.valradex.all.model.OrderList;
import com.valradex.all.model.PostImageModel;
import com.valradex.all.model.PushMsgItemAps;
import com.valradex.all.model.PushMsgs;
import com.valradex.all.model.QuestionDetails;
import com.valradex.all.model.QuestionList;
import com.valradex.all.model.QuestionTypeChild;
import com.valradex.all.model.Register;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.model.UnRead;
import com.valradex.all.model.UserChatList;
import com.valradex.all.model.UserInfo;
import com.valradex.all.model.VerifyNum;

public class JsonUtils {

    /**
     * Only compares the first and last characters: a string like {"a":1} passes, while [1], {}
     * with a leading space, or a truncated body fail. The contents are never parsed, and a null
     * argument throws NullPointerException.
     */
    public static boolean verifyJsonData(String jsonData) {
        if (jsonData.startsWith("{") && jsonData.endsWith("}")) {
            return true;
        }
        return false;
    }

    public static QuestionList parseQuestionListFromJson(String jsonData) {
        Gson gson = new Gson();
        // Gson fills fields whose names match JSON keys, ignores keys the model lacks and leaves
        // absent ones at their Java defaults; null text gives a null result.
        QuestionList result = gson.fromJson(jsonData, QuestionList.class);
        return result;
    }

    public static HospitalList parseHospitalListFromJson(String jsonData) {
        Gson gson = new Gson();
        HospitalList result = gson.fromJson(jsonData, HospitalList.class);
        return result;
    }

    public static HospitalInfo parseHospitalInfoFromJson(String jsonData) {
        Gson gson = new Gson();
        HospitalInfo result = gson.fromJson(jsonData, HospitalInfo.class);
        return result;
    }

    public static Doctor parseDoctorFromJson(String jsonData) {
        Gson gson = new Gson();
        Doctor result = gson.fromJson(jsonData, Doctor.class);
        return result;
    }

    public static DoctorList parseDoctorListFromJson(String jsonData) {
        Gson gson = new Gson();
        DoctorList result = gson.fromJson(jsonData, DoctorList.class);
        return result;
    }

    public static DeskList parseDeskListFromJson(String jsonData) {
        Gson gson = new Gson();
        DeskList result = gson.fromJson(jsonData, DeskList.class);
        return result;
    }

    public static QuestionDetails parseQuestionDetailsFromJson(String jsonData) {
        Gson gson = new Gson();
        QuestionDetails result = gson.fromJson(jsonData, QuestionDetails.class);
        return result;
    }

    public static OrderList parseOrderListFromJson(String jsonData) {
        Gson gson = new Gson();
        OrderList result = gson.fromJson(jsonData, OrderList.class);
        return result;
    }

    public static Chat parseChatFromJson(String jsonData) {
        Gson gson = new Gson();
        Chat result = gson.fromJson(jsonData, Chat.class);
        return result;
    }

    /**
     * No brace check here, so a body that is not JSON reaches Gson and can throw instead of
     * returning null.
     */
    public static ChatDetailsHistory parseChatDetailsHistoryFromJson(String jsonData) {
        Gson gson = new Gson();
        ChatDetailsHistory result = gson.fromJson(jsonData, ChatDetailsHistory.class);
        return result;
    }


    public static VerifyNum parseVerifyNumFromJson(String jsonData) {
        Gson gson = new Gson();
        VerifyNum result = gson.fromJson(jsonData, VerifyNum.class);
        return result;
    }

    public static Register parseRegisterFromJson(String jsonData) {
        Gson gson = new Gson();
        Register result = gson.fromJson(jsonData, Register.class);
        return result;
    }

    /**
     * A non-null result only means the text parsed; whether any expected field was present must be
     * checked on the returned object.
     */
    public static Login parseLoginFromJson(String jsonData) {
        Gson gson = new Gson();
        Login result = gson.fromJson(jsonData, Login.class);
        return result;
    }

    public static UserInfo parseUserInfoFromJson(String jsonData) {
        Gson gson = new Gson();
        UserInfo result = gson.fromJson(jsonData, UserInfo.class);
        return result;
    }

    public static UnRead parseUnReadFromJson(String jsonData) {
        Gson gson = new Gson();
        UnRead result = gson.fromJson(jsonData, UnRead.class);
        return result;
    }


    public static ChatHeadShow parseChatHeadShowFromJson(String jsonData) {
        Gson gson = new Gson();
        ChatHeadShow result = gson.fromJson(jsonData, ChatHeadShow.class);
        return result;
    }

    public static NewQuestion parseNewQuestionFromJson(String jsonData) {
        Gson gson = new Gson();
        NewQuestion result = gson.fromJson(jsonData, NewQuestion.class);
        return result;
    }

    public static Logout parseLogoutFromJson(String jsonData) {
        Gson gson = new Gson();
        Logout result = gson.fromJson(jsonData, Logout.class);
        return result;
    }

    public static MyChatList parseMyChatListFromJson(String jsonData) {
        MyChatList myChatList = null;
        // Text not wrapped in braces, such as an empty body or an error page, returns null instead
        // of reaching Gson, so callers must check for null.
        if (verifyJsonData(jsonData)) {
            Gson gson = new Gson();
            myChatList = gson.fromJson(jsonData, MyChatList.class);
        }
        return myChatList;
    }

    /**
     * Unlike parseMyChatListFromJson, this does no brace check; a body that is not an object goes
     * straight to Gson and can throw.
     */
    public static UserChatList parseUserChatListFromJson(String jsonData) {
        Gson gson = new Gson();
        UserChatList userChatList = gson.fromJson(jsonData, UserChatList.class);
        return userChatList;
    }

    public static ChatData parseChatDataFromJson(String jsonData) {
        Gson gson = new Gson();
        ChatData chatData = gson.fromJson(jsonData, ChatData.class);
        return chatData;
    }

    public static BookingInfo parseBookingInfoFromJson(String jsonData) {
        Gson gson = new Gson();
        BookingInfo bookingInfo = gson.fromJson(jsonData, BookingInfo.class);
        return bookingInfo;
    }


    public static MapModel parseMapModelFromJson(String jsonData) {
        Gson gson = new Gson();
        MapModel mapModel = gson.fromJson(jsonData, MapModel.class);
        return mapModel;
    }

    /**
     * Any JSON object parses, since Gson skips keys the model lacks; absent keys simply stay at
     * their defaults.
     */
    public static ResponseMessage parseResponseMessageFromJson(String jsonData) {
        Gson gson = new Gson();
        ResponseMessage responseMessage = gson.fromJson(jsonData, ResponseMessage.class);
        return responseMessage;
    }

    public static ChatCome parseChatComeFromJson(String jsonData) {
        Gson gson = new Gson();
        ChatCome chatCome = gson.fromJson(jsonData, ChatCome.class);
        return chatCome;
    }

    public static PostImageModel parsePostImageModelFromJson(String jsonData) {
        Gson gson = new Gson();
        PostImageModel postImageModel = gson.fromJson(jsonData, PostImageModel.class);
        return postImageModel;
    }

    public static PushMsgs parsePushMsgsFromJson(String jsonData) {
        PushMsgs pushMsgs = null;
        // Same brace guard as parseMyChatListFromJson: text that is not an object yields null
        // rather than an exception.
        if (verifyJsonData(jsonData)) {
            Gson gson = new Gson();
            pushMsgs = gson.fromJson(jsonData, PushMsgs.class);
        }
        return pushMsgs;
    }

    /**
     * Parsed without the guard, so the text must already be the JSON object for this model.
     */
    public static PushMsgItemAps parsePushMsgItemApsFromJson(String jsonData) {
        Gson gson = new Gson();
        PushMsgItemAps pushMsgItemAps = gson.fromJson(jsonData, PushMsgItemAps.class);
        return pushMsgItemAps;
    }


    public static QuestionTypeChild parseQuestionTypeChildFromJson(String jsonData) {
        Gson gson = new Gson();
        QuestionTypeChild questionTypeChild = gson.fromJson(jsonData, QuestionTypeChild.class);
        return questionTypeChild;
    }

    public static NewVersion parseNewVersionFromJson(String jsonData){
        NewVersion newVersion = null;
        // Guarded like the other two nullable parsers; a caller receiving null cannot tell a
        // malformed body from text that failed the brace check.
        if (verifyJsonData(jsonData)) {
            Gson gson = new Gson();
            newVersion = gson.fromJson(jsonData, NewVersion.class);
        }
        return newVersion;
    }

}
