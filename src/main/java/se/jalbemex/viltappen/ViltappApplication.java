/*
 * Application class that registers HockeyApp crash reporting at startup. It also holds static
 * endpoint URL templates, the two animal category labels and their numeric type codes.
 */
package se.jalbemex.viltappen;

import android.app.Application;

import net.hockeyapp.android.CrashManager;

public class ViltappApplication extends Application {
    public static final String BUGSENSE_API_KEY = "YOUR_BUGSENSE_API_KEY";

    public static String domain = "http://wildlife-app.example";
    /**
     * These URLs are built once, when the class initializes; assigning domain later does not
     * change them.
     */
    public static String baseUrl = domain + "/index.php/";
    public static String animalsUrl = baseUrl + "animals";
    /**
     * Templates with %1$s are filled with String.format; for example, String.format(animalUrl,
     * "42") gives baseUrl + "animals/42".
     */
    public static String animalUrl = baseUrl + "animals/%1$s";
    public static String soundsUrl = baseUrl + "animalsound";
    public static String soundUrl = baseUrl + "animalsound/%1$s";
    public static String allTracksUrl = baseUrl + "animaltrack";
    public static String tracksUrl = baseUrl + "animaltrack/?category=%1$s";
    public static String trackUrl = baseUrl + "animaltrack/%1$s";
    public static String pageUrl = baseUrl + "page/%1$s";
    public static String arTracksUrl = baseUrl + "animaltrack_ar/?category=%1$s";
    public static String arTrackUrl = baseUrl + "animaltrack_ar/%1$s";
    public static String excrementsUrl = baseUrl + "animalexcrement/?category=%1$s";
    public static String excrementUrl = baseUrl + "animalexcrement/%1$s";

    public static String MAMAL = "Däggdjur";
    public static String BIRD = "Fågel";

    public static int MAMAL_TYPE = 1;
    public static int BIRD_TYPE = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashManager.register(this);

    }

}
