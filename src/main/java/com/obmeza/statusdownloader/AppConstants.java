/*
 * Shared static settings: a source folder for status files, two folders relative to external
 * storage where saved images and videos go, and three translated sets of usage instructions. The
 * viewer activities join the save folders to the external storage root.
 */
package com.obmeza.statusdownloader;

public class AppConstants {
    public static String whatsappStatusDir="WhatsApp/Media/.Statuses/";
    public static String imageSaveDir = "StatusDownloader/Status_Image";
    public static String videoSaveDir = "StatusDownloader/Status_Video";

    /**
     * Each instruction array has the same shape: a heading followed by five numbered steps, kept
     * in matching order across languages.
     */
    public static String[] instructionsEnglish = {
            "How to Use this App",
            "1. Open whatsapp",
            "2. Watch the status you want to download",
            "3. Open this app",
            "4. You will find status here",
            "5. Last Seen status will been top of the list."
    };

    public static String[] instructionsGujarati = {
            "આ એપ્લિકેશનનો ઉપયોગ કેવી રીતે કરવો",
            "1. Whatsapp ખોલો",
            "2. તે સ્થિતિ જુઓ જે તમે ડાઉનલોડ કરવા માંગો છો",
            "3. આ એપ્લિકેશન ખોલો",
            "4. તમને અહીં સ્થિતિ મળશે",
            "5. યાદીમાં ટોચની સ્થિતિ છેલ્લી જોયું હશે."
    };
    public static String[] instructionsHindi = {
            "इस ऐप का प्रयोग कैसे करें",
            "1. ओपन व्हाट्सएप",
            "2. वह कहानी देखें जिसे आप डाउनलोड करना चाहते हैं",
            "3. इस ऐप को खोलें",
            "4. आपको यहां कहानी मिलेगी",
            "5. अंतिम देखा गया सकहानी सूची के शीर्ष पर होगी।"
    };
}
