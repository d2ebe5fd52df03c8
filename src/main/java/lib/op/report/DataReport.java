/*
 * Wraps the Report library: initSensors picks an endpoint and build type, calls Report.init, then
 * registers app-wide super properties and stamps the session start time. Session begin and end
 * events carry per-call device and install properties, and the end event adds the time elapsed
 * since that stamp. Other helpers send named events with or without properties, and register
 * Adjust attribution both as super properties and as an event. StartTime is the only state shared
 * between calls.
 */
package lib.op.report;

import android.content.Context;
import android.util.Log;

import com.cm.datareportlib.Report;

import java.util.Locale;

import lib.op.utils.SpfUtils;
import lib.op.utils.StringUtils;
import lib.op.utils.UdidHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReport {


    // start time
    private static long StartTime;

    /**
     * 初始化数据上报
     * @param context
     * @param isDebug
     */
    private static void initSensors(Context context, boolean isDebug,String opKey,String opCode) {
        String debug_uri = "http://192.168.5.97:8080/";
        String release_uri = "http://api.stats-hub.example/";

        // Passes distinct debug and release endpoints, so isDebug chooses the endpoint as well as
        // the Report type.
        initSensors(context, isDebug, debug_uri, release_uri,opKey,opCode);

    }


    public static void initSensors(Context context, boolean isDebug, String uri,String opKey,String opCode) {
        // The same URI fills both slots, so here isDebug only switches between Report.Type.DEBUG
        // and PRODUCT.
        initSensors(context,isDebug,uri,uri,opKey,opCode);
    }
    /**
     * 初始化数据上报
     * @param context
     * @param isDebug
     * @param debug_uri
     * @param release_uri
     */
    private static void initSensors(Context context, boolean isDebug, String debug_uri, String release_uri,String opKey ,String opCode) {
        String uri = isDebug ? debug_uri : release_uri;
        Report.Type type;
        if (isDebug) {
            type = Report.Type.DEBUG;
        } else {
            type = Report.Type.PRODUCT;
        }

        Report.init(context, uri, type, opKey);
        // Runs after Report.init and resets StartTime, so session durations are measured from
        // initialization.
        setSuperProperties(context,opCode);
    }

    /**
     * Builds a new object on each call; StartSource is always DesktopIcons here.
     */
    private static JSONObject getAppProperties(Context context) {
        JSONObject jsonObjectProperty = new JSONObject();
        try {
            //操作系统
            jsonObjectProperty.put(Field.SystemType, "Android");
            //当前系统语言
            jsonObjectProperty.put(Field.Language, Locale.getDefault().getLanguage());

            //用户唯一ID
            jsonObjectProperty.put(Field.UserId, UdidHelper.getUDID());

            //首次安装时间
            jsonObjectProperty.put(Field.InstallTime, SpfUtils.getFirstInTime(context));

            //打开APP渠道来源
            jsonObjectProperty.put(Field.StartSource, Field.start_DesktopIcons);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectProperty;
    }


    /**
     * Each call restarts the session clock; e.g. StartTime 1700 gives the SessionId "SID:1700".
     */
    public static void setSuperProperties(Context context,String opCode) {
        // SessionID

        StartTime = System.currentTimeMillis();
        try {
            JSONObject jsonObjectProperty = new JSONObject();

            //设置session id
            jsonObjectProperty.put(Field.SessionId, "SID:" + StartTime);

            //应用名称
            jsonObjectProperty.put(Field.AppName, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());

            //包名
            jsonObjectProperty.put(Field.PkgName, context.getPackageName());

            //渠道
            jsonObjectProperty.put(Field.Source, StringUtils.getChannelName(context.getApplicationContext()));

            //op_project_code
            jsonObjectProperty.put(Field.OpCode,opCode);

            //上传
            Report.instance().superProperty(jsonObjectProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Session开始
     * @param activity
     */
    public static void trackAppBeginNormal(Context activity) {
        // Any exception from the Report call is printed and swallowed, so a failed report never
        // reaches the caller.
        try {
            Report.instance().track(Field.event_SessionBegin, getAppProperties(activity));
            Log.e("HDJ","trackAppBeginNormal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用结束
     */
    public static void trackAppEnd(Context context) {
        // Only JSONException is caught here, unlike the other senders, so runtime exceptions from
        // Report propagate to the caller.
        try {
            long endTime = System.currentTimeMillis();
            JSONObject jsonObjectProperty = getAppProperties(context);
            Log.d("StartTime", StartTime + "");
            // Duration is a string of milliseconds, e.g. StartTime 1000 and endTime 61000 store
            // "60000"; if setSuperProperties never ran, StartTime is 0 and the value is the whole
            // epoch time.
            jsonObjectProperty.put(Field.Duration, endTime - StartTime + "");
            // The value just stored is a non-null string, so this check passes and SessionOver is
            // tracked.
            if (!jsonObjectProperty.isNull(Field.Duration)) {
                Report.instance().track(Field.event_SessionOver, jsonObjectProperty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 事件
     * @param eventName
     * @param properties
     */
    public static void send(@Field.Event String eventName , JSONObject properties){
        // Properties go to Report.track as given, and failures are printed, not thrown.
        try {
            Report.instance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报无属性事件
     * @param event
     */
    public static void send(@Field.Event String event){
        try {
            Report.instance().track(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Adjust 渠道信息
     * @param trackerName
     * @param adgroup
     * @param campaign
     * @param clickLabel
     * @param creative
     * @param network
     * @param trackerToken
     */
    public static void sendAdjustAttribution(String trackerName, String adgroup, String campaign, String clickLabel, String creative, String network, String trackerToken) {
        // setAdjustAttribution also registers these values as super properties before the event is
        // sent.
        JSONObject jsonObject =  setAdjustAttribution(trackerName, adgroup, campaign, clickLabel, creative, network, trackerToken);
        send(Field.event_Adjust_Attribution,jsonObject);
    }

    /**
     * 设置adjust 渠道信息
     * @param trackerName
     * @param adgroup
     * @param campaign
     * @param clickLabel
     * @param creative
     * @param network
     * @param trackerToken
     */
    public static JSONObject setAdjustAttribution(String trackerName, String adgroup, String campaign, String clickLabel, String creative, String network, String trackerToken) {
        JSONObject jsonObjectProperty = new JSONObject();
        try {
            // Appending "" turns a null argument into the text "null", so all seven keys are
            // always present.
            jsonObjectProperty.put(Field.adjust_trackerName, trackerName + "");
            jsonObjectProperty.put(Field.adjust_adgroup, adgroup + "");
            jsonObjectProperty.put(Field.adjust_campaign, campaign + "");
            jsonObjectProperty.put(Field.adjust_clickLabel, clickLabel + "");
            jsonObjectProperty.put(Field.adjust_creative, creative + "");
            jsonObjectProperty.put(Field.adjust_network, network + "");
            jsonObjectProperty.put(Field.adjust_trackerToken, trackerToken + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered as super properties outside the try, so this runs even if a put failed.
        Report.instance().superProperty(jsonObjectProperty);
        return jsonObjectProperty;
    }

}
