/*
 * Builds one ad event report. Fluent setters fill the ad fields, and addProperties copies extra
 * string pairs into a JSON object. report then writes the ad fields into that same object and
 * sends it through DataReport.send under the event name.
 */
package lib.op.report;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReport {

    @Field.AdEvent
    private String event;//广告事件

    // 广告格式
    @Field.AdStyle
    private String adType;

    //广告平台
    private String platform;
    //广告来源 placement
    private String placement;
    //APP名字
    private String appName;
    //包名
    private String pkgName;

    /**
     * Shared by addProperties and put and never cleared, so a second report call resends
     * everything accumulated so far.
     */
    private JSONObject jo = new JSONObject();


    public AdReport(){

    }

    public AdReport(@Field.AdEvent String event,@Field.AdStyle String adType,String platform,String placement, String appName, String pkgName){
             this.event=event;
             this.adType=adType;
             this.platform=platform;
             this.placement=placement;
             this.appName=appName;
             this.pkgName=pkgName;
    }


    /**
     * Entry point for the fluent style, e.g.
     * build(Field.op_ad_event_Click).setAdType(Field.ad_Style_Banner).report().
     */
    public static AdReport build(@Field.AdEvent String event) {
        AdReport adReport = new AdReport();
        return adReport.setEvent(event);
    }

    /**
     * A key whose put fails is printed and skipped, and the remaining pairs are still copied.
     */
    public AdReport addProperties(Map<String, String> properties) {
        for (String key : properties.keySet()) {
            try {
                jo.put(key, properties.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public void report(){

        DataReport.send(event,toJson());

    }

    private JSONObject  toJson(){

        put();

        return jo;

    }

    /**
     * Runs at report time after any addProperties calls, so these keys overwrite extra properties
     * with the same name; a null field removes its key because JSONObject.put drops null values.
     */
    private void put(){
        try {
            jo.put(Field.op_ad_format,adType);
            jo.put(Field.op_ad_platform,platform);
            jo.put(Field.op_ad_placement,placement);
            jo.put(Field.op_ad_app_name,appName);
            jo.put(Field.op_ad_app_package,pkgName);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public AdReport setEvent(String event) {
        this.event = event;
        return this;
    }

    public AdReport setAdType(@Field.AdStyle String adType) {
        this.adType = adType;
        return this;
    }

    public AdReport setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public AdReport setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public AdReport setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AdReport setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }
}
