/*
 * Holds string keys in public static fields, one group for station data and one for notice data,
 * which other code reads by name.
 */
package com.zalrodex.movil.activities.intents;

public class IntentsInfo {
    /**
     * The key strings do not always match the model field names: Station has _imageUrl and
     * _userAccountTwitter rather than a logo or auth field, and Notice uses _title and
     * _publishDate.
     */
    public static  String StationId = "station_id";
    public static  String StationName = "station_name";
    public static  String StationSlogan = "station_slogan";
    public static  String StationUrlStreaming = "station_urlStreaming";
    public static  String StationLogo = "station_logo";
    public static  String StationUserTwitter = "station_userTwitter";
    public static  String StationUserAuthTwitter = "station_userAuthTwitter";

    public static  String NoticeId = "notice_id";
    public static  String NoticeName = "notice_name";
    public static  String NoticeDate = "notice_date";
    public static  String NoticeContent = "notice_content";
    public static  String NoticeUrlContentImage = "notice_urlContentImage";
    public static  String NoticeUrlListImage = "notice_urlListImage";


}
