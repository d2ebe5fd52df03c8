/*
 * Names the JSON keys and event strings shared by DataReport and AdReport. It also declares three
 * source-retained marker annotations that only flag which of these constants a String parameter is
 * meant to take; the compiler does not check them.
 */
package lib.op.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Field {

    /** Marks a value that is one of the op_ad_event_ names. */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdEvent {}

    /** Marks a value that is one of the ad_Style_ formats. */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdStyle {}

    /** Marks a value that is a reported event name. */
    @Retention(RetentionPolicy.SOURCE)
    @interface Event {}


    /************************************** Session Begin Fields ***********************************************************************/
    String OpCode = "op_project_code";
    String SessionId = "SessionId";//全局的，随着进入app 而生成.
    /**
     * AppName, PkgName, Source, OpCode and SessionId are sent once through Report.superProperty in
     * setSuperProperties rather than with each event.
     */
    String AppName = "AppName";
    String PkgName = "PkgName";
    /**
     * UserId, InstallTime, StartSource, SystemType and Language are rebuilt by getAppProperties
     * for each session begin and end event.
     */
    String UserId = "UserId";//全局的，用户唯一ID
    String Source = "Source";//全局的，随着进入app 而生成 ,即渠道号
    String InstallTime = "InstallTime";
    String StartSource = "StartSource";//全局的，随着进入app 而生成，DesktopIcons ,pushNotification,ExternalLink
    String SystemType = "SystemType";
    String Language = "Language";
    /**
     * Added only to the SessionOver event, as milliseconds in string form.
     */
    String Duration = "Duration";


    /**
     * Adjust keys go both into super properties and into the Adjust_Attribution event payload.
     */
    String adjust_adgroup = "adjust_adgroup";
    String adjust_campaign = "adjust_campaign";
    String adjust_clickLabel = "adjust_clickLabel";
    String adjust_creative = "adjust_creative";
    String adjust_network = "adjust_network";
    String adjust_trackerName = "adjust_trackerName";
    String adjust_trackerToken = "adjust_trackerToken";





    /************************************** Ad Fields ***********************************************************************/

    String op_ad_platform = "op_ad_platform";
    /**
     * AdReport writes these five ad keys last, so they replace same-named entries passed to
     * addProperties.
     */
    String op_ad_placement = "op_ad_placement";
    String op_ad_format = "op_ad_format";
    String op_ad_app_name = "op_ad_app_name";
    String op_ad_app_package = "op_ad_app_package";


    /************************************** Event ***********************************************************************/
    String event_SessionOver = "SessionOver";
    /**
     * Event names passed to Report.track by the session begin, session end and attribution
     * senders.
     */
    String event_SessionBegin = "SessionBegin";
    String event_Adjust_Attribution = "Adjust_Attribution";
    //start source
    String start_DesktopIcons = "DesktopIcons";
    /**
     * getAppProperties always writes DesktopIcons as the start source.
     */
    String start_PushNotification = "PushNotification";
    String start_ExternalLink = "ExternalLink";

    // format
    String ad_Style_Banner = "Banner";
    /**
     * Values meant for AdReport's adType, which is stored under op_ad_format.
     */
    String ad_Style_Video = "Video";
    String ad_Style_Native = "Native";
    String ad_Style_Interstitial = "Interstitial";
    String ad_Style_Other = "Other";

    //ad_event
    String op_ad_event_Request = "op_ad_request";
    /**
     * Values meant for AdReport's event, which becomes the tracked event name when report sends
     * it.
     */
    String op_ad_event_Impression = "op_ad_impression";
    String op_ad_event_Click = "op_ad_click";


}
