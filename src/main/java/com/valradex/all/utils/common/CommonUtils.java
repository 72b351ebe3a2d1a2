/*
 * Static helpers used across the app: date and Unix-timestamp formatting, network and SIM checks,
 * cell-tower parameters for request maps, chat-history reshaping, question-type filtering and
 * toasts. The chat helpers work on the same history list inside a Chat. addChatInfoToHistory puts
 * the first two info entries at the head of that list. addMoreChatHistory inserts older items
 * right after those two. limitChat drops image entries and trims the rest. checkPhoneNet gates
 * setBTSMessage, and several helpers read shared state from DataCenter.
 */
package com.valradex.all.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valradex.all.data.DataCenter;
import com.valradex.all.model.Chat;
import com.valradex.all.model.ChatData;
import com.valradex.all.model.ChatDetailsHistory;
import com.valradex.all.model.ChatDetailsHistoryItem;
import com.valradex.all.model.ChatDetailsInfoItem;
import com.valradex.all.model.GroupChildGridInfo;
import com.valradex.all.model.QuestionTypeChild;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.http.ToJsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class CommonUtils{
	
	/**
	 * to initialize the width of radio button
	 * @param radioButton
	 */
	public static void initAdapterRadio(final RadioButton radioButton) {
		// Each button gets one fifth of the screen width stored in DataCenter, so five fit in a
		// row; for example 1080 gives 216.
		int itemWidth = DataCenter.getCommonData().getWidth() / 5;
		radioButton.setWidth(itemWidth);
	}

	/**
	 * make the url to query simple chat
	 * @param id
	 * @param module
	 * @param log_id latest chat id
	 * @return url
	 */
	public static String getSimpleChatPollingUrl(String id, String module, String log_id) {
		// Values are appended without URL encoding, so the result is base?id=1&module=m&log_id=5
		// for id "1", module "m" and log_id "5".
		String simpleChatPollingUrl = new StringBuilder(String.valueOf(DataCenter.getCommonData().getREQUEST_SIMPLE_CHAT()))
		.append("?id=").append(id)
		.append("&module=").append(module)
		.append("&log_id=").append(log_id)
		.toString();
		return simpleChatPollingUrl;
	}
	
	/*将Date转化为String
	 * yyyy-MM-dd HH:mm:ss
	 */  
	public static String DateToStr(Date date) {   
	      
	    // A new SimpleDateFormat on each call avoids sharing one across threads; the output uses
	    // the device's default time zone.
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	    String str = format.format(date);   
	    return str;   
	}  
	
	public static String DateToStrTwo(Date date) {   
	      
	    // Same as DateToStr but with only the time of day.
	    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");   
	    String str = format.format(date);   
	    return str;   
	}  
	  
	/* 将字符串转为时间类型 
	 * yyyy-MM-dd HH:mm:ss
	 */ 
	public static Date StrToDate(String str) {   
	      
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date date = null;   
	    try {   
	        // On a parse failure the stack trace is printed and null is returned, so callers must
	        // handle null.
	        date = format.parse(str);   
	    } catch (ParseException e) {   
	        e.printStackTrace();   
	    }   
	    return date;   
	} 
	/**
	 * 把时间戳转为时间
	 * @param cc_time
	 * @return
	 */
	public static String TimeStamp2Date(String cc_time){
	     // The input is in seconds and Date needs milliseconds, so "1" becomes 1000 ms. A
	     // non-numeric string throws NumberFormatException.
	     Long timestamp = Long.parseLong(cc_time)*1000;
	     String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
	     return date;
	} 
	
	public static String TimeStamp2DateTwo(String cc_time){
	     // Date-only variant of TimeStamp2Date, also formatted in the default time zone.
	     Long timestamp = Long.parseLong(cc_time)*1000;
	     String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
	     return date;
	} 
	
	/**
	 * 
	 * @param s "2010/05/04 12:34:23" or "2010/05/04"
	 * @return
	 */
	
	public static String StringToUnixTimesTamp(String s){
			
			long du = 0;
			
	    try {
	     // DateFormat.parse reads only the leading "yyyy/MM/dd" and ignores any trailing time.
	     // Both documented inputs therefore give midnight local time of that day, converted to
	     // seconds below.
	     du=new SimpleDateFormat("yyyy/MM/dd" ).parse(s).getTime();
	     
	     
	     
	     du=du/1000l;
	    } catch (ParseException e) {
	     e.printStackTrace();
	    }
	    
	    
	    // If parsing failed, du is still 0 and "0" is returned.
	    return String.valueOf(du);
	    
	  
	    
	}
	
	
	/**
	 * to set the time
	 * @param dateCST
	 * @return
	 */
	public static String getGMT(Date dateCST)   {   
	      String strGMT = "";   
	      // English locale keeps day and month names stable on any device; output looks like "Tue,
	      // 4-May-2010 12:34:23 GMT".
	      DateFormat df = new SimpleDateFormat( "EEE, d-MMM-yyyy HH:mm:ss z", Locale.ENGLISH );   
	      df.setTimeZone( TimeZone.getTimeZone("GMT") ) ;    
	      strGMT = df.format(dateCST);   
	      return strGMT;   
	   }  
	
	/**
	 * to check the usage of the internet
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager;
		NetworkInfo mNetworkInfo;
		if (context != null) {
			mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network means no connection, so false is returned. A null context also
			// yields false.
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	
	/**
	 * to add the most recent two chat log to the history
	 * @param chat
	 * @return
	 */
	public static Chat addChatInfoToHistory(Chat chat, boolean myChatFlag)
	{
		ChatDetailsHistoryItem chatDetailsHistoryItemOne = new ChatDetailsHistoryItem();
		ChatDetailsHistoryItem chatDetailsHistoryItemTwo = new ChatDetailsHistoryItem();
		// Both new items copy fields from info entries 0 and 1, so info must hold at least two
		// entries or get(1) throws.
		chatDetailsHistoryItemOne.setChat_id(String.valueOf( chat.getMsg().getChatid() ) );
		chatDetailsHistoryItemOne.setFrom( chat.getMsg().getInfo().get(0).getFrom() );
		chatDetailsHistoryItemOne.setTo(chat.getMsg().getInfo().get(0).getTo());
		chatDetailsHistoryItemOne.setTime(String.valueOf(chat.getMsg().getInfo().get(0).getTime()));
		chatDetailsHistoryItemOne.setData(ToJsonUtils.chatDataToJson(chat.getMsg().getInfo().get(0).getData(), ""));
		chatDetailsHistoryItemTwo.setChat_id(String.valueOf( chat.getMsg().getChatid() ) );
		chatDetailsHistoryItemTwo.setFrom( chat.getMsg().getInfo().get(1).getFrom() );
		chatDetailsHistoryItemTwo.setTo(chat.getMsg().getInfo().get(1).getTo());
		chatDetailsHistoryItemTwo.setTime(String.valueOf(chat.getMsg().getInfo().get(1).getTime()));
		chatDetailsHistoryItemTwo.setData(ToJsonUtils.chatDataToJson(chat.getMsg().getInfo().get(1).getData(), ""));
		
		List<ChatDetailsHistoryItem> add = chat.getMsg().getHistory().getMsg();
		// The new list puts the two info items first and then the existing history in its original
		// order. That order is what addMoreChatHistory relies on when it keeps the first two items
		// in place.
		List<ChatDetailsHistoryItem> addBefore = new ArrayList<ChatDetailsHistoryItem>();
		addBefore.add(chatDetailsHistoryItemOne);
		addBefore.add(chatDetailsHistoryItemTwo);
		if(add.size() != 0)
		{
			for(int i = 0; i < add.size(); i++)
			{
				ChatDetailsHistoryItem item = add.get(i);
				addBefore.add(item);
			}
		}
		// When the chat is not the user's own, a closing notice item is appended. It reuses the
		// from, to and time of the second info entry, with a fixed privacy text as its data.
		if(!myChatFlag){
			ChatDetailsHistoryItem chatDetailsHistoryItemNoti = new ChatDetailsHistoryItem();
			chatDetailsHistoryItemNoti.setChat_id(String.valueOf( chat.getMsg().getChatid() ) );
			chatDetailsHistoryItemNoti.setFrom( chat.getMsg().getInfo().get(1).getFrom() );
			chatDetailsHistoryItemNoti.setTo(chat.getMsg().getInfo().get(1).getTo());
			chatDetailsHistoryItemNoti.setTime(String.valueOf(chat.getMsg().getInfo().get(1).getTime()));
			chatDetailsHistoryItemNoti.setData(ToJsonUtils.chatDataToJson("由于隐私原因，隐藏剩余对话。", ""));
			addBefore.add(chatDetailsHistoryItemNoti);
			
		}
		// The history list is replaced rather than edited, and the same Chat object is returned.
		chat.getMsg().getHistory().setMsg(addBefore);
		return chat;
	}
	
	/**
	 * to limit the chat log
	 * @param chat
	 * @return
	 */
	public static Chat limitChat(Chat chat)
	{
		int i = 0;
		for(i = 0; i < chat.getMsg().getHistory().getMsg().size(); i++ )
		{
			// Every entry whose parsed data has a non-empty image is removed first. A null image
			// from the parser would throw here.
			ChatData chatData = JsonUtils.parseChatDataFromJson(chat.getMsg().getHistory().getMsg().get(i).getData());
			if(!chatData.getImage().equalsIgnoreCase(""))
			{
				chat.getMsg().getHistory().getMsg().remove(i);
				// stay on the same index after removing
				i--;
			}
		}
		// Only a list of more than 8 remaining entries is trimmed, and then down to the first 6.
		// For example 9 entries become 6, while 8 entries are left as they are.
		if(chat.getMsg().getHistory().getMsg().size() > 8 )
		{
			for(int j = 6; j < chat.getMsg().getHistory().getMsg().size(); j++) 
			{
				// Removing at j and then stepping back keeps j at 6, so each pass removes the new
				// element at index 6 until the list is 6 long.
				chat.getMsg().getHistory().getMsg().remove(j);
				j--;
			}
			return chat;
		}
		else
			return chat;
	}
	
	/**
	 * add more chat to the history
	 * @param chat
	 * @param history
	 * @return
	 */
	public static Chat addMoreChatHistory(Chat chat, ChatDetailsHistory history)
	{
		List<ChatDetailsHistoryItem> msg = new ArrayList<ChatDetailsHistoryItem>();
		List<ChatDetailsHistoryItem> add = chat.getMsg().getHistory().getMsg();
		int i;
		// The first two current items stay first, the given older history goes next, and the rest
		// follows. For example [A,B,C,D] with [X,Y] becomes [A,B,X,Y,C,D]. The current list needs
		// at least two items.
		for(i = 0; i< 2; i++)
		{
			ChatDetailsHistoryItem item = add.get(i);
			msg.add(item);
		}
		for(i = 0; i < history.getMsg().size(); i++)
		{
			ChatDetailsHistoryItem item = history.getMsg().get(i);
			msg.add(item);
		}
		for(i = 2; i < add.size(); i++)
		{
			ChatDetailsHistoryItem item = add.get(i);
			msg.add(item);
		}
		chat.getMsg().getHistory().setMsg(msg);
		return chat;
	}
	
	/**
	 * set the BTSMESSAGE
	 * @param apiParmasActivate
	 */
	public static void setBTSMessage(Map<String, String> apiParmasActivate, Context context){
 	   // Any nonzero result means the SIM is ready, whether or not a data network is up.
 	   if(checkPhoneNet(context)!=0){
     		
     		TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
     		String mNetworkOperator = mTelephonyManager.getNetworkOperator();
     		
     		if(!mNetworkOperator.equalsIgnoreCase(""))
     		{
     			// The operator string is the MCC in its first three digits followed by the MNC, so
     			// "46000" gives mcc 460 and mnc 0.
     			int mcc = Integer.parseInt(mNetworkOperator.substring(0, 3));   //获取mcc
     			int mnc = Integer.parseInt(mNetworkOperator.substring(3));    //获取mnc
     			
     			if(mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){//GSM
     				
     				// The cast assumes a GSM location when the phone type is GSM; the map is
     				// filled only for GSM and CDMA.
     				GsmCellLocation gsmlocation = (GsmCellLocation)mTelephonyManager.getCellLocation();
     				int lac = gsmlocation.getLac();//获取lac
     				int cellId = gsmlocation.getCid();  
     				
     				apiParmasActivate.put("MCC", String.valueOf(mcc)); 
     				apiParmasActivate.put("MNC", String.valueOf(mnc));
     				apiParmasActivate.put("LAC", String.valueOf(lac));
     				apiParmasActivate.put("CID", String.valueOf(cellId));
     				IWLog.i("cid", "CID:"+String.valueOf(cellId));
     				
     			}else if(mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA){//CDMA
     				
     				CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager.getCellLocation();
     				// For CDMA the network id fills the LAC slot, and the base-station id divided
     				// by 16 fills the CID slot.
     				int lac = location.getNetworkId();    //获取lac
     				int cellId = location.getBaseStationId();   //获取CELLID
     				cellId /= 16;    //获取cellid
     				
     				apiParmasActivate.put("MCC", String.valueOf(mcc));
     				apiParmasActivate.put("MNC", String.valueOf(mnc));
     				apiParmasActivate.put("LAC", String.valueOf(lac));
     				apiParmasActivate.put("CID", String.valueOf(cellId));
     			}
     		}
     	    
     	   }
	}
	
	/**
	 * to check the phoneNET
	 * @param context
	 */
	public static int checkPhoneNet(Context context){
	   	
		// Returns 0 when the SIM is not ready, 1 when it is ready and a network is available, and
		// 2 when it is ready but no network is available.
		int FLAG = 0;
		TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	int simState = mTelephonyManager.getSimState();//获取sim卡的状态类型
        if(simState!=TelephonyManager.SIM_STATE_READY){
            FLAG = 0;
        }else{
        	ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo info = cManager.getActiveNetworkInfo(); 
        	if(info!=null&&info.isAvailable()){
        		FLAG = 1;//有卡，网络开启
        	}else{
        	    FLAG = 2;//有卡，无网络
        	}
        }
		return FLAG;
	}
	
	/*
	 * 生成以逗号分隔的地址字符串：经度,纬度,门牌号,街道,区,市,省
	 */
	public static String pinAddrdetail(String latString, String lngString, String streetNumber, String street, String district, String city, String province) {
		// Longitude goes first even though latString is the first parameter. A null part is
		// appended as "null".
		String pin = new StringBuilder(String.valueOf(lngString)).append(",").append(latString).append(",").append(streetNumber).append(",").append(street).append(",").append(district).append(",").append(city).append(",").append(province).toString();
		IWLog.i("pin", pin);
		return pin;
	}
	
	/**
	 * 整理出生日期的格式
	 * @param bDay
	 */
	public static String formatBday(String bDay){
		// Expects a compact date such as "19900512", giving "1990-05-12". Anything after the sixth
		// character becomes the day, and fewer than six characters throws.
		String year = bDay.substring(0, 4);
		IWLog.i("year", year);
		String month = bDay.substring(4, 6);
		IWLog.i("month", month);
		String day = bDay.substring(6);
		IWLog.i("day", day);
		return year+"-"+month+"-"+day;
	}
	
	public static String getRandom() {
    	Random random = new Random();
		// Any int, including negatives, so the string may start with "-".
		int intNumber = random.nextInt();
		String stringNum = String.valueOf(intNumber);
		return stringNum;
    }
	
	/**
	 * 查看当前activity的数量
	 * @param context
	 * @return
	 */
	public static int getSizeActivity(Activity context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);   
		// Reports the activity count of the top task only; it returns 0 when the list is null.
		return (runningTaskInfos != null) ? runningTaskInfos.get(0).numActivities : 0;
	}
	
	/**
	 * 获取当前病种的提问类型数据
	 * @param group_id
	 * @param firstGridView
	 * @return
	 */
	public static QuestionTypeChild getWindowChildData(String group_id, String firstGridView){
		QuestionTypeChild qtc = new QuestionTypeChild();
		qtc.setResult(true);
		List<GroupChildGridInfo> msg = new ArrayList<GroupChildGridInfo>();
		// The caller's first grid entry is always first, with 0 and the group id. A non-numeric
		// group_id throws NumberFormatException.
		GroupChildGridInfo d = new GroupChildGridInfo(firstGridView, 0, Integer.valueOf(group_id));
		msg.add(d);
		if(DataCenter.questionTypeChild.getMsg() != null && DataCenter.questionTypeChild.getMsg().size() > 0){
			for(int i = 0 ;i < DataCenter.questionTypeChild.getMsg().size(); i++ ){
				// Only cached entries whose parent equals the group id are added after the first
				// entry, keeping their cached order.
				if(DataCenter.questionTypeChild.getMsg().get(i).getParent() == Integer.valueOf(group_id).intValue()){
					GroupChildGridInfo g = DataCenter.questionTypeChild.getMsg().get(i);
					msg.add(g);
				}
			}
		}
		qtc.setMsg(msg);
		return qtc;
	}
	
	
	public static void toastTint(Context context,String message){
		// Short-duration shorthand for the overload below.
		toastTint(context,message,Toast.LENGTH_SHORT);
	}
	
	public static void toastTint(Context context,String message,int showType){
		Toast.makeText(context, message, showType).show();
	}
	public static void toastTint(Context context,int resId,int showType){
		Toast.makeText(context, resId, showType).show();
	}
}
