package solmenia.app.translatez.utils;

public class Const {

    /**
     * Both are mutable static fields, so any code can reassign them.
     */
    public static String serverUrl = "https://translate-server.example";
    public static String remoteConfigKey = "db-tbool-fan-fullads-first";

}
