/*
 * Keeps a static map from page ids, stored as decimal strings, to placement ids, and loads and
 * shows native pages through InterstitialDialog on the main activity's UI thread. init must be
 * called first with the activity, because the other methods use the fields it sets. showAdpage
 * also reports an impression event with the given properties before showing.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dravolin.Rabbit_Smash.en.R;

import java.util.HashMap;

import lib.op.report.AdReport;

public class FacebookPage {
  public static Context m_Context;
  private static Activity m_MainActivity;
  private static HashMap<String,String> m_NativeAdsIDList;
  public static boolean m_AdsIsload;

  public static void init(Activity c){
    m_MainActivity=c;
    m_Context = m_MainActivity.getApplicationContext();
    m_AdsIsload=false;

    m_NativeAdsIDList= new HashMap<String,String>();
    // Keys are the string form of the id, e.g. 7 becomes "7", which matches the String.valueOf
    // lookups below; an unmapped id gives a null placement.
    m_NativeAdsIDList.put(String.valueOf(7), "YOUR_PLACEMENT_ID_7");
    m_NativeAdsIDList.put(String.valueOf(8), "YOUR_PLACEMENT_ID_8B");
    m_NativeAdsIDList.put(String.valueOf(9), "YOUR_PLACEMENT_ID_9");
    m_NativeAdsIDList.put(String.valueOf(10), "YOUR_PLACEMENT_ID_10");
    m_NativeAdsIDList.put(String.valueOf(11), "YOUR_PLACEMENT_ID_11");
  }

  public static void showAdpage(final int pageID,final HashMap<String,String> map){
    m_MainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        AdReport.build("op_ad_impression").setAdType("Native").setAppName(m_MainActivity.getString(R.string.app_name)).setPkgName(m_MainActivity.getPackageName()).setPlacement(m_NativeAdsIDList.get(String.valueOf(pageID))).addProperties(map).setPlatform("FB").report();
        InterstitialDialog.getInstance().showAd(m_Context);
      }
    });
  }

  public static void loadAdpage(final int pageID){
    m_MainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        InterstitialDialog.getInstance().LoadAdsPage(m_Context,m_NativeAdsIDList.get(String.valueOf(pageID)));
      }
    });
  }

  public static boolean isAdpageload(final int pageID){
    // While the page is not loaded, every call requests a load, and the result stays false until
    // m_AdsIsload is set, which nothing in this class does outside init.
    if(!m_AdsIsload){
      loadAdpage(pageID);
    }
    return m_AdsIsload;

  }

  public static void onPause() {

  }

  public static void onResume() {

  }

  /**
   * Built in a static initializer, so it runs on the looper of the thread that first loads this
   * class; a message with what 0 shows obj as a short toast.
   */
  final private static Handler m_GameHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what){
        case 0:
          Toast.makeText(m_MainActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
          break;
      }
    }
  };

  public static void showToast(String text)
  {
    Message msg = new Message();
    msg.obj = text;
    msg.what = 0;
    m_GameHandler.sendMessage(msg);
  }
}
