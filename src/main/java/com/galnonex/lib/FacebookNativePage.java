/*
 * Routes native ad page requests by numeric id to one of three kinds of FacebookNativePageUnit:
 * units kept loaded in m_PreloadUnits, placement ids in m_UnpreloadUnitsId whose unit is built
 * only when the page is shown, and a single fallback in m_BackupUnit. init must run first, because
 * it stores the context and installs m_UnitListener as the static listener that every unit reports
 * to. That listener reports load, click and impression events. It also swaps a closed or failed
 * preloaded or backup unit for a fresh one, and sends a failed on-demand request to the backup.
 * Close events are forwarded to native code through PlatformBridge.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.azureutils.lib.PlatformBridge;
import com.facebook.ads.AdSettings;
import com.dravolin.Rabbit_Smash.en.R;

import java.util.HashMap;

import lib.op.report.AdReport;

public class FacebookNativePage
{
    public interface RestartCountListener {
        public void onCount();
    }

    /**
     * Called from onPageShown whenever the shown unit's merged id is 8; the default does nothing,
     * so callers replace this field to count those impressions.
     */
    public RestartCountListener m_RestartCountListener = new RestartCountListener() {
        public void onCount() {

        }
    };

    /**
     * Created in the static initializer, so the handler below is bound to the looper of the thread
     * that first loads this class.
     */
    private static FacebookNativePage m_Instance = new FacebookNativePage();

    private HashMap<Integer, FacebookNativePageUnit> m_PreloadUnits = new HashMap<Integer, FacebookNativePageUnit>();
    private HashMap<Integer, String> m_UnpreloadUnitsId = new HashMap<Integer, String>();
    private FacebookNativePageUnit m_UnpreloadUnit = null;
    private FacebookNativePageUnit m_BackupUnit = null;
    private Context m_Context = null;

    private FacebookNativePageUnit.UnitListener m_UnitListener = new FacebookNativePageUnit.UnitListener() {
        public void onLoadError(final FacebookNativePageUnit _AdsUnit, String p_ErrMsg)
        {
            // An on-demand unit that fails hands its safety plan and properties to the backup,
            // which is asked to show under the failed id, so the request can still get a page.
            if(!_AdsUnit.isPreload()) //UnpreloadUnit
            {
                m_BackupUnit.m_UnitSafetyPlan = _AdsUnit.m_UnitSafetyPlan;
                m_BackupUnit.m_Property = _AdsUnit.m_Property;
                showBackupUnit(_AdsUnit.getNativeId());
            }
            else if(_AdsUnit == m_BackupUnit)
            {
                // A failed backup is replaced by a fresh unit with the same id and placement; it
                // is not loaded here, but on the next showBackupUnit or reloadAllPreloadUnits
                // call.
                m_BackupUnit = null;
                setBackupUnit(_AdsUnit.getNativeId(), _AdsUnit.getPlacementId());
            }
            else
            {
                // A failed preloaded unit is replaced without loading; the next startShow for its
                // id returns false and starts the load.
                m_PreloadUnits.remove(_AdsUnit.getNativeId());
                addPreloadUnit(_AdsUnit.getNativeId(), _AdsUnit.getPlacementId());
            }
            // Runs after the replacement, so neither the map nor the backup field keeps the
            // destroyed instance.
            _AdsUnit.destroy();
        }

        public void onLoadSucceed(FacebookNativePageUnit _AdsUnit)
        {
            AdReport.build("op_ad_request").setAdType("Native").setAppName(m_Context.getString(R.string.app_name)).setPkgName(m_Context.getPackageName()).setPlacement(_AdsUnit.getPlacementId()).setPlatform("FB").report();
        }

        public void onPageClicked(FacebookNativePageUnit _AdsUnit)
        {
            AdReport.build("op_ad_click").setAdType("Native").setAppName(m_Context.getString(R.string.app_name)).setPkgName(m_Context.getPackageName()).setPlacement(_AdsUnit.getPlacementId()).setPlatform("FB").report();
        }

        public void onPageClosed(FacebookNativePageUnit _AdsUnit)
        {
            // Preloaded and backup units are rebuilt and reloaded on close so the next request
            // finds a fresh ad; an on-demand unit is only destroyed, and the next showPage builds
            // a new one.
            if(_AdsUnit.isPreload())
            {
                if(_AdsUnit == m_BackupUnit)
                {
                    m_BackupUnit = null;
                    setBackupUnit(_AdsUnit.getNativeId(), _AdsUnit.getPlacementId());
                    m_BackupUnit.startLoad(); //reload backupUnit
                }
                else
                {
                    m_PreloadUnits.remove(_AdsUnit.getNativeId());
                    addPreloadUnit(_AdsUnit.getNativeId(), _AdsUnit.getPlacementId()).startLoad(); //reload
                }
            }

            // Sends the unit's own id, not the merged id, so a backup shown for page 9 reports 12
            // here after reporting 9 when shown.
            PlatformBridge.callNative("onPageClosed", _AdsUnit.getNativeId(), "");

            _AdsUnit.destroy();
        }

        public void onPageShown(final FacebookNativePageUnit _AdsUnit)
        {
            AdReport.build("op_ad_impression").setAdType("Native").setAppName(m_Context.getString(R.string.app_name)).setPkgName(m_Context.getPackageName()).setPlacement(_AdsUnit.getPlacementId()).addProperties(_AdsUnit.m_Property).setPlatform("FB").report();

            if (_AdsUnit.getMergedId() == 8)
            {
                m_RestartCountListener.onCount();
            }
        }
    };

    //================ Message


    final private Handler m_GameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Toast.makeText(m_Context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    //======================= public

    public void closeAllPages()
    {
        m_BackupUnit.closeUnit();
        if(m_UnpreloadUnit != null)
        {
            m_UnpreloadUnit.closeUnit();
        }
        for(FacebookNativePageUnit _Unit : m_PreloadUnits.values())
        {
            _Unit.closeUnit();
        }
    }

    public static FacebookNativePage getInstance()
    {
        return m_Instance;
    }

    public void init(Context p_Context)
    {
        m_Context = p_Context;
        // Static, so the FacebookNativePage that last called init receives callbacks from every
        // unit.
        FacebookNativePageUnit.m_UnitListener = m_UnitListener;

        // Id 7 is kept loaded, ids 8 to 11 are built on demand, and id 12 is the fallback for all
        // of them.
        addPreloadUnit(7, "YOUR_PLACEMENT_ID_7");
        addUnpreloadUnit(8, "YOUR_PLACEMENT_ID_8");
        addUnpreloadUnit(9, "YOUR_PLACEMENT_ID_9");
        addUnpreloadUnit(10, "YOUR_PLACEMENT_ID_10");
        addUnpreloadUnit(11, "YOUR_PLACEMENT_ID_11");
        setBackupUnit(12, "YOUR_PLACEMENT_ID_12");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // Also starts the backup load, which requires setBackupUnit to have run above.
        reloadAllPreloadUnits();
    }

    public FacebookNativePageUnit addPreloadUnit(int p_Id, String p_PlacementId)
    {
        FacebookNativePageUnit _TempUnit = new FacebookNativePageUnit(p_Id, m_Context, p_PlacementId, true);
        m_PreloadUnits.put(p_Id, _TempUnit);

        return _TempUnit;
    }

    public void addUnpreloadUnit(int p_Id, String p_PlacementId)
    {
        m_UnpreloadUnitsId.put(p_Id, p_PlacementId);
    }

    public void setBackupUnit(int p_Id, String p_PlacementId)
    {
        m_BackupUnit = new FacebookNativePageUnit(p_Id, m_Context, p_PlacementId, true);
    }

    public void showBackupUnit(int _BackupId)
    {
        // While the backup is on screen, the request is dropped and no callback runs.
        if(!m_BackupUnit.isInShown())
        {
            if(m_BackupUnit.isLoaded())
            {
                // Sets the id returned by getMergedId, e.g. 9 when page 9 fell back, so shown
                // events name the requested page.
                m_BackupUnit.setBackupId(_BackupId);
                m_BackupUnit.startShow();
            }
            else
            {
                // Lets the caller react to the missing page before the backup starts loading for
                // later requests.
                m_BackupUnit.m_UnitSafetyPlan.onBackupUnitError(m_BackupUnit);
                m_BackupUnit.startLoad();
            }
        }
    }

    public void reloadAllPreloadUnits()
    {
        m_BackupUnit.startLoad();

        for(FacebookNativePageUnit _Unit : m_PreloadUnits.values())
        {
            _Unit.startLoad();
        }
    }

    public void showPage(int _ID)
    {
        HashMap<String, String> _Property = new HashMap<String, String>();

        // An empty plan, so a failed fallback is silent for callers of this overload.
        FacebookNativePageUnit.UnitSafetyPlan _SafetyPlan = new FacebookNativePageUnit.UnitSafetyPlan()
        {
            public void onBackupUnitError(FacebookNativePageUnit _AdsUnit)
            {}
        };

        showPageWithPropertyAndSafetyPlan(_ID, _Property, _SafetyPlan);
    }

    public void showPageWithProperty(int _ID, HashMap<String, String> _Property)
    {
        FacebookNativePageUnit.UnitSafetyPlan _SafetyPlan = new FacebookNativePageUnit.UnitSafetyPlan() {
            public void onBackupUnitError(FacebookNativePageUnit _AdsUnit) {

            }
        };

        showPageWithPropertyAndSafetyPlan(_ID, _Property, _SafetyPlan);
    }

    public void showPageWithPropertyAndSafetyPlan(int p_Id, HashMap<String, String> _Property, FacebookNativePageUnit.UnitSafetyPlan _SafetyPlan)
    {
        FacebookNativePageUnit _TempUnit = m_PreloadUnits.get(p_Id);

        if(_TempUnit != null) //preloaded unit exists
        {
            _TempUnit.m_Property = _Property;
            // startShow returns false when the unit is unloaded or already shown, and in the
            // unloaded case it has already started a load.
            if(!_TempUnit.startShow())
            {
                m_BackupUnit.m_UnitSafetyPlan = _SafetyPlan;
                m_BackupUnit.m_Property = _Property;
                showBackupUnit(p_Id);
            }
        }
        else
        {
            final String tempPlacementId = m_UnpreloadUnitsId.get(p_Id);
            if(tempPlacementId != null) //new unit at the screen
            {
                // Cleared before the UI-thread task replaces it, so a closeAllPages call in
                // between skips the previous on-demand unit.
                m_UnpreloadUnit = null;

                ((Activity)m_Context).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Built unloaded and not preloaded, so startShow begins the load and
                        // onAdLoaded shows the dialog; a load error reaches the backup through
                        // onLoadError.
                        m_UnpreloadUnit = new FacebookNativePageUnit(p_Id, m_Context, tempPlacementId, false);
                        m_UnpreloadUnit.m_UnitSafetyPlan = _SafetyPlan;
                        m_UnpreloadUnit.m_Property = _Property;
                        m_UnpreloadUnit.startShow();
                    }
                });
            }
            else
            {
                // Ids that were never registered go straight to the backup.
                m_BackupUnit.m_UnitSafetyPlan = _SafetyPlan;
                m_BackupUnit.m_Property = _Property;
                showBackupUnit(p_Id);
            }
        }
    }

    public boolean isPageAvailable(int p_Id)
    {
        // Worked cases: a loaded backup makes every id available; otherwise id 7 follows its
        // unit's load state, ids 8 to 11 stay available because they load on demand, and an
        // unregistered id such as 20 is unavailable.
        boolean _IsAvailable = true;

        if(!m_BackupUnit.isLoaded())
        {
            FacebookNativePageUnit _TempUnit = m_PreloadUnits.get(p_Id);

            if (_TempUnit != null)
            {
                _IsAvailable = _TempUnit.isLoaded();
            }
            else if(m_UnpreloadUnitsId.get(p_Id) == null)
            {
                _IsAvailable = false;
            }
        }

        return _IsAvailable;
    }

    public void showToast(String text)
    {
        // Posting lets any thread call this, because the toast is shown on the handler's looper
        // thread.
        Message msg = new Message();
        msg.obj = text;
        msg.what = 0;
        m_GameHandler.sendMessage(msg);
    }

}
