package solmenia.app.translatez.utils;

public class Const {

    /**
     * Both are mutable static fields, so any code can reassign them.
     */
    public static String serverUrl = "https://translate-server.example";
    public static String remoteConfigKey = "db-tbool-fan-fullads-first";
    /**
     * Hosts of the translate, speech and Cloud Vision services; tests and the start point them at
     * the stand-in servers on loopback.
     */
    public static String translateUrl = "https://clients4.google.com";
    public static String ttsUrl = "https://translate.googleapis.com";
    public static String visionUrl = "https://vision.googleapis.com/";

}
