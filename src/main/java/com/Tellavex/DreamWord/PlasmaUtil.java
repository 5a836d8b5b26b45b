/*
 * Connects the Plasma in-app purchase library to native game code through NativeMethod. The
 * constructor creates the shared static Plasma instance, requests the item price list and fills
 * lookup tables that link store item IDs to game item IDs and coin amounts. Buy_Item and
 * restroe_Item post messages to the static Purchase_Handler, which issues the Plasma requests,
 * each with a new transaction ID. Plasma then calls the listener methods, which pass prices or
 * completed purchases to native code and show toasts. get_Uuid separately builds a 32-character
 * hex identifier by XOR-combining the device ID, serial number and phone number.
 */
package com.Tellavex.DreamWord;

import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;
import Bluepin.lib.SntpClient;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class PlasmaUtil implements PlasmaListener {

    /**
     * Item group passed to the Plasma constructor in set_plasma.
     */
    private static final String __ITEM_GROUP_ID = "100000029915";

    /**
     * Because this is a constant true, set_plasma always sets developer flag 1.
     */
    public static final boolean isdebugMode = true;
    /**
     * Static and shared, so each new PlasmaUtil replaces the instance that Purchase_Handler uses.
     */
    public static Plasma __plasma = null;

    public Activity mContext = null;
    
    /**
     * Post-incremented on every request, so the price-list, purchase and restore requests each get
     * a distinct ID.
     */
    public static int __transactionId = 0;
    
    /**
     * Keys are coin amounts and values are store item IDs; onPurchaseItemFinished searches it by
     * value to find the amount to report.
     */
    public static HashMap<Integer, String> Coin_Info;
    
    /**
     * Parallel to SamSungID: the same index pairs a game item ID with its store ID, e.g. index 1
     * links "2500DreamCoins" to "000000056487", whose Coin_Info amount is 2750.
     */
    public static ArrayList<String> AppleItemId ;
    public static ArrayList<String> SamSungID;
    

    public PlasmaUtil(Activity context){
        mContext = context;
        set_plasma();
    }
    
    /**
     * Its 16 characters match XORLENGTH, so XOR with a 16-character device ID uses every
     * character.
     */
    public static final String PAT_FIRST_KEY = "BLUEPINPATTENKEY";
    public static final int XORLENGTH = 16 ;
    
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first
     * initializes this class. That thread must therefore have a Looper. TYPE 0 buys the store ID
     * in KEY; any other TYPE requests the purchased-items list for range 1 to 10000.
     */
    public static Handler Purchase_Handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();                                          
            if( bd.getInt("TYPE") == 0 ){
                __plasma.requestPurchaseItem(__transactionId++, bd.getString("KEY"));        
            }else{
                __plasma.requestPurchasedItemInformationList(__transactionId++,
                        1,
                        10000); 
            }
        }
     };
     
    public void Buy_Item( String ItemId ){
        Bundle bd = new Bundle();
        // Translates a game ID to a store ID by index, e.g. "5000DreamCoins" is at index 2, giving
        // "000000056488". An unknown ID gives indexOf -1, so get throws IndexOutOfBoundsException.
        String SamSungId = SamSungID.get(AppleItemId.indexOf(ItemId));
        bd.putString("KEY", SamSungId);
        bd.putInt("TYPE", 0);
        Message msg = new Message() ;
        msg.setData(bd);
        Purchase_Handler.sendMessage(msg); 
    }
    
    /**
     * The result arrives later in onPurchasedItemInformationListReceived.
     */
    public void restroe_Item(){
        Bundle bd = new Bundle();    
        bd.putInt("TYPE", 1);
        Message msg = new Message() ;
        msg.setData(bd);
        Purchase_Handler.sendMessage(msg); 
    }
    
    void set_plasma(){
        __plasma = new Plasma(__ITEM_GROUP_ID,  mContext);
        // The listener is registered before the first request so that the price-list callback
        // reaches this object.
        __plasma.setPlasmaListener(this);          
        if ( isdebugMode == true )
            __plasma.setDeveloperFlag( 1 );
        
        __plasma.requestItemInformationList(__transactionId++,
                1,
                10000);
        
        Coin_Info = new HashMap<Integer, String>();
        Coin_Info.put(1500    , "000000056486"    );
        Coin_Info.put(2750    , "000000056487"    );
        Coin_Info.put(5500    , "000000056488"    );
        Coin_Info.put(16500   , "000000056489"    );
        
        AppleItemId = new ArrayList<String>();
        AppleItemId.add("1500DreamCoins");
        AppleItemId.add("2500DreamCoins");
        AppleItemId.add("5000DreamCoins");
        AppleItemId.add("15000DreamCoins");
        
        
        SamSungID = new ArrayList<String>();
        SamSungID.add("000000056486");
        SamSungID.add("000000056487");
        SamSungID.add("000000056488");
        SamSungID.add("000000056489");
    }
    
    public String get_Uuid(){
        // When getDeviceId returns null, sixteen '1' characters are used instead.
        String Di = ((TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); 
        if( Di == null )
            Di = "1111111111111111";
        
        
        if(Di != null)
        {
            if(Di.length() < XORLENGTH){
                for(int i=0 ; i<XORLENGTH-Di.length();i++){
                    Di += "1" ;
                }        
            }else if(Di.length() > XORLENGTH ){
                // Longer IDs keep only their first XORLENGTH characters.
                Di = Di.substring(0, XORLENGTH);
            }
        }

     
        
        // Handled like the device ID: null becomes sixteen '1's and longer values are cut to 16
        // characters.
        String Serial = Build.SERIAL;
        if(Serial == null)
            Serial = "1111111111111111";
        else if(Serial.length() < XORLENGTH)
              Serial += "1";
          else if(Serial.length() > XORLENGTH)
              Serial = Serial.substring(0, XORLENGTH);
        
        
        TelephonyManager telManager = (TelephonyManager) mContext
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);   
        
        // A null number becomes sixteen '1's; otherwise its length is adjusted toward XORLENGTH.
        String phoneNum = telManager.getLine1Number();
        if( phoneNum == null )
            phoneNum = "1111111111111111";
        else
        {
            phoneNum.replace("+","1");

            if( phoneNum.length() < XORLENGTH )
                phoneNum += "1";
            else if (phoneNum.length() > XORLENGTH )
                phoneNum = phoneNum.substring(0,XORLENGTH);
        }
        
        
        // The XOR output is only as long as the shorter input, e.g. 16 and 12 characters give 12.
        String First_ID = StringXorCalculater(Di,PAT_FIRST_KEY);
        String Sec_ID = StringXorCalculater(Serial,phoneNum);
        
        // A short result gets sixteen '1's appended, so the final XOR covers at least 16
        // characters.
        if(First_ID.length() < XORLENGTH )
            for(int i=0;i< XORLENGTH;i++)
                First_ID += "1";
        
        if(Sec_ID.length() < XORLENGTH )
            for(int i=0;i< XORLENGTH;i++)
                Sec_ID += "1";
        
        // Each XORed character becomes at least two hex digits, so 16 characters give 32 or more
        // digits; the result is cut to 32.
        String Total_ID = StringToUnicode(StringXorCalculater(First_ID, Sec_ID));
        
        if(Total_ID.length()>32)
            Total_ID = Total_ID.substring(0, 32);
        
        return Total_ID;
    }
    
    
    public static String StringToUnicode(String str) {  
        String str2 = "";
        for (int i = 0; i < str.length(); i++) {    
            char c = str.charAt(i);  
            String cc = Integer.toHexString(c);
            if(cc.length()<2)
                cc +="0";
            str2 += cc;   
          
        }

        return str2;
    }
    
    public static String StringXorCalculater( String a , String b ){
        StringBuilder sb = new StringBuilder();  
        // Stops at the shorter string, e.g. "12" ^ "AB" gives 0x31^0x41 = 0x70 and 0x32^0x42 =
        // 0x70, which is "pp".
        for(int i=0; i< a.length() && i< b.length() ; i++) {  
           sb.append( (char) (a.charAt(i)^b.charAt(i)) );  
        }
        return sb.toString() ;
    }
    // Parses hex code units separated by '\' or 'u' back into a string
    public static String UnitoStr( String uni ){
        
        String str = "";
        StringTokenizer tokenizer = new StringTokenizer(uni, "\\u");
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            String temp = tokenizer.nextToken();

            // A token that is not hex makes parseInt throw NumberFormatException.
            i = Integer.parseInt(temp, 16);
            str += (char) i;
        }
        return str ;
    }    
    
    
    
    /**
     * Holds the latest price list sent to native code.
     */
    public String itemInfo;
    public void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformationList) {
        // Only status 0 is handled; other statuses leave itemInfo and native code unchanged.
        switch (statusCode) {
            case 0:
                itemInfo = "";
                for (int i = 0; i < itemInformationList.size(); i++) { 
                    ItemInformation item = itemInformationList.get(i);
                    // A price with no fractional part is written without ".0", so prices 1000.0
                    // and 2.5 in unit "$" give "$1000&$2.5&".
                    if( item.getItemPrice() == (int)item.getItemPrice())
                        itemInfo += item.getCurrencyUnit() + (int)item.getItemPrice() +"&";
                    else
                        itemInfo += item.getCurrencyUnit() + item.getItemPrice() +"&";
                }
                NativeMethod.setitemvalue(itemInfo);
                break;
        }
    }

    /** Called with the result of the actual purchase. */
    public void onPurchaseItemFinished(int transactionId, int statusCode, final PurchasedItemInformation p) {
        
        switch (statusCode) {
            case 0:
                // Reverse lookup: finds the Coin_Info entry whose store ID matches the purchased
                // item.
                Iterator<Map.Entry<Integer, String>> iterator = Coin_Info.entrySet().iterator();
                while(iterator.hasNext()) {
                    final Map.Entry<Integer, String> entry = iterator.next();
                    if(entry.getValue().equals( p.getItemId())) {
                        Toast.makeText(mContext.getApplicationContext(), entry.getKey() + "\ucf54\uc778 \uad6c\ub9e4\uc644\ub8cc",Toast.LENGTH_SHORT).show();
                                                                                  
                        // The time request runs on a new thread because it uses the network, which
                        // must stay off the callback's UI thread.
                        final SntpClient client = new SntpClient(); 
                        Thread thread = new Thread( new Runnable(){
                            @Override
                            public void run(){
                                String TIME_SERVER = "kr.pool.ntp.org";
                                
                                
                                        // let's use the TIME_SERVER defined above 
                                        if(client.requestTime(TIME_SERVER,10000)) { 
                                            // Adds the time elapsed since the server reply to the
                                            // server's time, giving the current time.
                                            long now = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
                                             
                                            Date date = new Date(now);
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            // Times sent to native code are always formatted in
                                            // GMT.
                                            TimeZone tz = TimeZone.getTimeZone("Etc/Greenwich");
                                            sdf.setTimeZone(tz);
                                             
                                            // Reports the game item ID, found through the parallel
                                            // lists, together with the coin amount and the
                                            // timestamp.
                                            NativeMethod.returnPurchase( AppleItemId.get(SamSungID.indexOf(p.getItemId())) , entry.getKey(), sdf.format(date));                                            
                                        }else{
                                            // If the time request fails or times out after 10000
                                            // ms, the device's local time is reported instead.
                                            NativeMethod.returnPurchase(AppleItemId.get(SamSungID.indexOf(p.getItemId())), entry.getKey(), NDKActivity.getLocalTime() );
                                        }
                            }
                        });
                        thread.start();     
                        // Stops the search after the first match, so each purchase is reported
                        // once.
                        break;
                    }
                }
                break;
                
            case 100:
                // Status 100 only shows a toast; any other status is ignored.
                Toast.makeText(mContext.getApplicationContext(), "\uacb0\uc81c\uac00 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    
    public void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket purchaseTicket) {
    }
    
    /**
     * Builds one line per purchased item from its payment ID and item name and shows them all in a
     * single toast.
     */
    public void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> purchasedItemInformationList) {
        switch (statusCode) {
            case 0:
            String s = "";
            for (PurchasedItemInformation p : purchasedItemInformationList) {
                s += "(\uad6c\ub9e4\ub0a0\uc790 : " + p.getPaymentId() + "/ \uad6c\ub9e4 \uc544\uc774\ud15c : " + p.getItemName() + ")\r\n";
            }
            Toast.makeText(mContext.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
