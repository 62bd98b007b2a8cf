/*
 * Holds the app-wide string keys and settings as static fields of one class: event names for
 * Firebase Analytics, ad network identifiers, screen and key names, two theme colors and the
 * Places service address. The only logic is the two Color.parseColor calls in the static
 * initializer, which run once when the class is first used. Fields marked final are compile-time
 * constants that javac copies into every class that reads them, so changing one means rebuilding
 * those callers. The non-final fields are read at run time and can be overwritten while the app
 * runs, and every later reader then sees the new value.
 */
package com.selvivio.nearmeplaces.BaseClasses;

import android.graphics.Color;

public class ApplicationConstants {

    /**
     * Error event names, one for each kind of failing request plus a running total. The quoted
     * value is what gets logged, so search reports by that text rather than by the field name.
     */
    public static final String fire_base_event_list_all_error = "ErrorsAllList";
    public static final String fire_base_event_list_food_error = "ErrorsFoodList";
    public static final String fire_base_event_places_details_error = "ErrorsPlaceDetailsNew";
    public static final String fire_base_event_places_details_old_error = "ErrorsPlaceDetailsOld";
    public static final String fire_base_event_total_error = "ErrorsTotal";
    /**
     * These screen and error names use CamelCase, unlike the lowercase ad events below, so both
     * styles appear side by side in reports.
     */
    public static final String fire_base_event_main_screen = "MainScreen";

    /**
     * Interstitial ad events come in pairs: a plain name and a _fail twin. Keep new entries paired
     * the same way so the success and failure counts line up.
     */
    public static final String fire_base_event_intestrial_home_main = "intestrial_home_main";
    public static final String fire_base_event_intestrial_home_main_fail = "intestrial_home_main_fail";
    /**
     * The uninstall entries split into start and end markers, and each marker has its own fail
     * variant, which gives four names in all.
     */
    public static final String fire_base_event_intestrial_home_uninstall_start = "intestrial_home_uninstall_start";
    public static final String fire_base_event_intestrial_home_uninstall_end = "intestrial_home_uninstall_end";
    public static final String fire_base_event_intestrial_home_uninstall_fail_start = "intestrial_home_uninstall_fail_start";
    public static final String fire_base_event_intestrial_home_uninstall_fail_end = "intestrial_home_uninstall_fail_end";
    /**
     * The value repeats the field's spelling letter for letter. Changing the value's spelling
     * would start a new event series, separate from the one already recorded.
     */
    public static final String fire_base_event_intestrial_permisssions = "intestrial_permisssions";
    public static final String fire_base_event_intestrial_permisssions_fail = "intestrial_permisssions_fail";
    /**
     * Banner events follow the same plain and _fail pairing as the interstitial names above.
     */
    public static final String fire_base_event_banner_home_main = "banner_home_main";
    public static final String fire_base_event_banner_home_main_fail = "banner_home_main_fail";
    public static final String fire_base_event_banner_permisssions = "banner_permisssions";
    public static final String fire_base_event_banner_permisssions_fail = "banner_permisssions_fail";
    public static final String fire_base_event_intestrial_list_of_places = "intestrial_list_of_places";
    public static final String fire_base_event_intestrial_list_of_places_fail = "intestrial_list_of_places_fail";
    public static final String fire_base_event_intestrial_list_of_places_food = "intestrial_list_of_places_food";
    public static final String fire_base_event_intestrial_list_of_places_food_fail = "intestrial_list_of_places_food_fail";
    public static final String fire_base_event_intestrial_directions = "intestrial_directions";
    public static final String fire_base_event_intestrial_directions_fail = "intestrial_directions_fail";

    /**
     * These banner names for the two place lists pair with the interstitial list names above, one
     * for each list kind.
     */
    public static final String fire_base_event_banner_list_of_places = "banner_list_of_places";
    public static final String fire_base_event_banner_list_of_places_fail = "banner_list_of_places_fail";
    public static final String fire_base_event_banner_list_of_places_food = "banner_list_of_places_food";
    public static final String fire_base_event_banner_list_of_places_food_fail = "banner_list_of_places_food_fail";

    /**
     * The pics and reviews names continue the plain and _fail pairing for interstitials and
     * banners alike.
     */
    public static final String fire_base_event_intestrial_pics = "intestrial_pics";
    public static final String fire_base_event_intestrial_pics_fail = "intestrial_pics_fail";
    public static final String fire_base_event_intestrial_reviews = "intestrial_reviews";
    public static final String fire_base_event_intestrial_reviews_fail = "intestrial_reviews_fail";
    /**
     * The field is spelled tatal but its value reads intestrial_total_showed. Code refers to the
     * field, while reports show the value.
     */
    public static final String fire_base_event_intestrial_tatal_showed = "intestrial_total_showed";
    public static final String fire_base_event_intestrial_total_fail = "intestrial_total_fail";
    public static final String fire_base_event_banner_favrates = "banner_favrates";
    public static final String fire_base_event_banner_favrates_fail = "banner_favrates_fail";
    public static final String fire_base_event_banner_maps = "banner_maps";
    public static final String fire_base_event_banner_maps_fail = "banner_maps_fail";
    public static final String fire_base_event_banner_pics = "banner_pics";
    public static final String fire_base_event_banner_pics_fail = "banner_pics_fail";
    public static final String fire_base_event_banner_reviews = "banner_reviews";
    public static final String fire_base_event_banner_reviews_fail = "banner_reviews_fail";
    /**
     * This name has no _fail twin, unlike its neighbours.
     */
    public static final String fire_base_event_ads_unknown = "ads_unknown";

    /**
     * The same event set again, with every value prefixed startapp_ so its counts stay separate
     * from the unprefixed names above. The values do not always mirror the field names; this one,
     * for example, omits intestrial.
     */
    public static final String fire_base_event_intestrial_home_main_startapp = "startapp_home_main";
    public static final String fire_base_event_intestrial_permisssions_startapp = "startapp_intestrial_permisssions";
    public static final String fire_base_event_intestrial_permisssions_fail_startapp = "startapp_intestrial_permisssions_fail";
    public static final String fire_base_event_intestrial_permisssions_fail_uninstall_start_startapp = "startapp_intestrial_permisssions_fail_uninstall_start";
    public static final String fire_base_event_intestrial_permisssions_fail_uninstall_end_startapp = "startapp_intestrial_permisssions_fail_uninstall_end";
    /**
     * The value contains permisssions_ even though the field name does not. The two fail variants
     * just above add fail_ as well.
     */
    public static final String fire_base_event_intestrial_uninstall_start_startapp = "startapp_intestrial_permisssions_uninstall_start";
    public static final String fire_base_event_intestrial_uninstall_end_startapp = "startapp_intestrial_permisssions_uninstall_end";
    public static final String fire_base_event_intestrial_home_main_fail_startapp = "startapp_intestrial_home_main_fail";
    public static final String fire_base_event_intestrial_list_of_places_startapp = "startapp_list_of_places";
    public static final String fire_base_event_intestrial_list_of_places_fail_startapp = "startapp_intestrial_list_of_places_fail";
    public static final String fire_base_event_intestrial_list_of_places_food_startapp = "startapp_list_of_places_food";
    public static final String fire_base_event_intestrial_list_of_places_food_fail_startapp = "startapp_intestrial_list_of_places_food_fail";
    public static final String fire_base_event_intestrial_directions_startapp = "startapp_directions";
    public static final String fire_base_event_intestrial_directions_fail_startapp = "startapp_intestrial_directions_fail";
    public static final String fire_base_event_intestrial_pics_startapp = "startapp_pics";
    public static final String fire_base_event_intestrial_pics_fail_startapp = "startapp_intestrial_pics_fail";
    public static final String fire_base_event_intestrial_reviews_startapp = "startapp_reviews";
    public static final String fire_base_event_intestrial_reviews_fail_startapp = "startapp_intestrial_reviews_fail";
    public static final String fire_base_event_intestrial_tatal_showed_startapp = "startapp_intestrial_total_showed";
    public static final String fire_base_event_intestrial_total_fail_startapp = "startapp_intestrial_total_fail";
    /**
     * From here on, field suffixes switch from _startapp to _start_App, but every value still
     * starts with startapp_.
     */
    public static final String fire_base_event_banner_home_main_start_App = "startapp_banner_home_main";
    public static final String fire_base_event_banner_home_main_fail_start_App = "startapp_banner_home_main_fail";
    public static final String fire_base_event_banner_permisssions_startapp = "startapp_banner_permisssions";
    public static final String fire_base_event_banner_permisssions_fail_startapp = "startapp_banner_permisssions_fail";
    public static final String fire_base_event_banner_list_of_places_start_App = "startapp_banner_list_of_places";
    public static final String fire_base_event_banner_list_of_places_fail_start_App = "startapp_banner_list_of_places_fail";
    public static final String fire_base_event_banner_list_of_places_food_start_App = "startapp_banner_list_of_places_food";
    public static final String fire_base_event_banner_list_of_places_food_fail_start_App = "startapp_banner_list_of_places_food_fail";
    public static final String fire_base_event_banner_favrates_start_App = "startapp_banner_favrates";
    public static final String fire_base_event_banner_favrates_fail_start_App = "startapp_banner_favrates_fail";
    public static final String fire_base_event_banner_maps_start_App = "startapp_banner_maps";
    public static final String fire_base_event_banner_maps_fail_start_App = "startapp_banner_maps_fail";
    public static final String fire_base_event_banner_pics_start_App = "startapp_banner_pics";
    public static final String fire_base_event_banner_pics_fail_start_App = "startapp_banner_pics_fail";
    public static final String fire_base_event_banner_reviews_start_App = "startapp_banner_reviews";
    public static final String fire_base_event_banner_reviews_fail_start_App = "startapp_banner_reviews_fail";
    /**
     * Banner totals exist in both prefixed and unprefixed forms, while the place-details counter
     * exists only in the startapp_ form.
     */
    public static final String fire_base_event_banner_total_showed_startapp = "startapp_banner_total_showed";
    public static final String fire_base_event_banner_placedetails_showed_startapp = "startapp_banner_placedetails_showed";
    public static final String fire_base_event_banner_total_showed = "banner_total_showed";
    public static final String fire_base_event_banner_total_fail = "banner_total_fail";

    /**
     * General usage events for screens and buttons. The value FavrtaesScreen is spelled
     * differently from the field.
     */
    public static final String fire_base_event_favrts_screen = "FavrtaesScreen";
    /**
     * favrates_list and search_favrates have no fire_base_event prefix in their field names,
     * although they sit among the event names.
     */
    public static final String favrates_list = "favrates_list";
    public static final String fire_base_event_google_maps = "GoogleMapsClick";
    public static final String fire_base_event_web = "Website";
    public static final String fire_base_event_timings = "TimingsClick";
    public static final String fire_base_event_call = "Call";
    public static final String fire_base_event_message = "Message";
    public static final String fire_base_event_place_details_screen = "PlaceDetails";
    public static final String fire_base_event_banner_place_details = "PlaceDetailsBanner";
    public static final String fire_base_event_reviews_screen = "ReviewsScreen";
    public static final String fire_base_event_food_list_request = "FoodListRequest";
    public static final String fire_base_event_all_list_request = "AllListRequest";
    public static final String fire_base_event_banner_list_places = "ListOfPlacesBanner";
    public static final String fire_base_event_intestrial_list_places = "ListOfPlacesIntestrial";
    public static final String fire_base_event_search_click = "SearchKey";
    public static final String fire_base_event_food_click = "FoodClick";
    public static final String fire_base_event_fast_food_click = "FastFoodClick";
    public static final String fire_base_event_all_features_click = "AllFeaturesClick";
    public static final String search_favrates = "Search_favrates";
    public static final String fire_base_event_favrts = "FavratesClick";
    public static final String fire_base_event_favrates_search = "FavratesSearch";
    public static final String fire_base_event_street_view = "StreetView";
    /**
     * The NotShown names form a third outcome next to the shown and _fail names, and each one is
     * logged as its own event.
     */
    public static final String fire_base_event_intestrial_list_places_not_shown = "ListOfPlacesIntestrialNotShown";
    public static final String fire_base_event_banner_list_places_food = "ListOfPlacesFoodBanner";
    public static final String fire_base_event_intestrial_list_places_food = "ListOfPlacesFoodIntestrial";
    public static final String fire_base_event_intestrial_list_places_foodnot_shown = "ListFoodIntestrialNotShown";
    public static final String fire_base_event_all_pics_screen = "AllPicsScreen";
    public static final String fire_base_event_large_image_screen = "LargeImageScreen";
    public static final String fire_base_event_intestrial_picsnot_shown = "PicsIntestrialNotShown";
    public static final String fire_base_event_intestrial_reviewsnot_shown = "ReviewsIntestrialNotShown";
    /**
     * The value is DirctionsIntstralNotShown, spelled differently from the field, so search
     * reports by this exact text.
     */
    public static final String fire_base_event_intestrial_directions_not_shown = "DirctionsIntstralNotShown";
    public static final String fire_base_event_all_places_maps_screen = "AllPlacesMapView";
    public static final String fire_base_event_banner_main = "MainScreenBanner";
    public static final String fire_base_event_banner_mapp_all_places = "MapsAllPlacesBanner";
    public static final String fire_base_event_directions_screen = "DirectionsScreen";

    /**
     * Screen event names for the two place lists, the general one and the food one.
     */
    public static final String fire_base_event_List_of_places_screen = "ListOfPlaces";
    public static final String fire_base_event_List_of_places_food_screen = "ListOfPlacesFood";
    /**
     * Each final key from here through PICS_SCREEN has a value equal to its own field name. The
     * name you see in code is therefore also the exact string that is stored or passed.
     */
    public static final String INTESTRIAL = "INTESTRIAL";
    public static final String BANNER = "BANNER";
    public static final String IS_HOME_FIRST_VISIT = "IS_HOME_FIRST_VISIT";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PIC = "USER_PIC";

    public static final String PLACE_DETAILS = "PLACE_DETAILS";
    public static final String REVIEWS_SCREEN = "REVIEWS_SCREEN";

    public static final String LIST_OF_PLACES = "LIST_OF_PLACES";
    public static final String MAIN_SCRREN = "MAIN_SCRREN";
    public static final String LIST_TYPE = "LIST_TYPE";
    public static final String LIST_OF_PLACES_FOOD = "LIST_OF_PLACES_FOOD";
    public static final String DIRECTIONS_SCREEN = "DIRECTIONS_SCREEN";
    public static final String FAVRATES_SCREEN = "FAVRATES_SCREEN";
    public static final String MAPS_SCREEN = "MAPS_SCREEN";
    public static final String LIST_TYPE_HINT = "LIST_TYPE_HINT";
    public static final String RATE_DIALOG = "RATE_DIALOG";
    public static final String PICS_SCREEN = "PICS_SCREEN";
    /**
     * AD_TYPE starts as admob and is not final, so it can be replaced at run time. Code that
     * branches on it must compare against this exact lowercase text.
     */
    public static String AD_TYPE = "admob";
    /**
     * The unit and app IDs are mutable statics, so whichever code assigns them last decides what
     * every later read sees within the process.
     */
    public static String AD_Banner = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String AD_Intestirial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String AD_Appid = "YOUR_ADMOB_APP_ID";
    /**
     * Unlike its neighbours, this ID is final, so it is fixed at build time and cannot be replaced
     * while the app runs.
     */
    public static final String AD_Intestirial_service = "YOUR_ADMOB_SERVICE_INTERSTITIAL_UNIT_ID";
    public static String AD_start_app_Appid = "YOUR_STARTAPP_APP_ID";
    /**
     * Color.parseColor turns a six-digit hex string into an int with full alpha added, so this
     * field holds 0xFF000000. A malformed string would throw IllegalArgumentException during class
     * initialization.
     */
    public static int color_black = Color.parseColor("#000000");
    /**
     * banadmobID and intrestialadmobID are separate from AD_Banner and AD_Intestirial above.
     * Nothing links the two sets, so assigning one does not change the other.
     */
    public static String banadmobID = "ca-app-pub-3940256099942544/6300978111";
    public static String intrestialadmobID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Evaluates to 0xFFED5C30. Like color_black it is non-final, so it can be reassigned at run
     * time.
     */
    public static int color_theme = Color.parseColor("#ed5c30");
    /**
     * ADTYPE is a key name and is distinct from the AD_TYPE field above, despite the similar
     * spelling.
     */
    public static final String ADTYPE = "ADTYPE";
    /**
     * The value is Ads. This field is non-final, unlike the final key names around it.
     */
    public static String KEY_ROOT_ADS = "Ads";
    /** Base address of the Places web service; a run may point it at a replacement server. */
    public static String PLACES_BASE_URL = "https://maps.googleapis.com/maps/api/";
    /**
     * These key strings again equal their field names.
     */
    public static final String APPID = "APPID";
    public static final String STARTAPPID = "STARTAPPID";
    public static final String USER_LOCATION = "USER_LOCATION";
    public static final String UPDATE_MANDATORY = "UPDATE_MANDATORY";
    public static final String LATEST_VERSION_PLAYSTORE = "LATEST_VERSION_PLAYSTORE";
    /**
     * This is the one key in this final block whose value, LOGIN, differs from its field name
     * LOG_IN.
     */
    public static final String LOG_IN = "LOGIN";
}
