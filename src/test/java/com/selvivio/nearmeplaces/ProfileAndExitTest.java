/*
 * Covers the edit-profile screen, the drawer items, the back key on the main screen with its
 * rating dialog and two-back exit, and the update prompt. returningUser stores a name and clears
 * the first-visit flag before each test, so MainActivity opens straight to its main screen. ready
 * waits for the category list's adapter before any test touches the main screen. The address shown
 * comes from Host.PhoneGeocoder.answer, and the PhoneGallery shadow lets a picked picture decode
 * into real pixels. Update tests put the store version and the mandatory flag in
 * SharedPreferenceStorage before launch and then look for a showing AlertDialog.
 */
package com.selvivio.nearmeplaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.selvivio.nearmeplaces.utils.SharedPreferenceStorage;
import com.selvivio.placesserver.PlacesServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Jobs 13-16: edit profile, drawer actions, back on the main screen, update prompt. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndExitTest {

    /**
     * The expected data string of each intent that opens the store page: the rate item, the end of
     * the share text, five faces, a mandatory update and the update extra.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.selvivio.nearmeplaces&hl=en";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A returning user who gave a name on the first visit. */
    @Before
    public void returningUser() {
        Host.phone(Host.LAT, Host.LNG, "Westminster");
        SharedPreferenceStorage.setUsername(Host.app(), "Ann");
        SharedPreferenceStorage.setIsHomeVisitFirstTime(Host.app(), false);
    }

    /**
     * Generic so it hands back the same activity with its own type, once the category list exists
     * and has an adapter.
     */
    private static <T extends Activity> T ready(T main) throws Exception {
        Host.until(() -> {
            ListView categories = main.findViewById(R.id.listView_places);
            return categories != null && categories.getAdapter() != null;
        });
        return main;
    }

    private static EditProfile editProfile(MainActivity main) throws Exception {
        // The profile item starts EditProfile, which Host.open then brings up from the started
        // intent.
        main.findViewById(R.id.linear_editprofile).performClick();
        return Host.open(Host.nextStarted(main));
    }

    /** The screen's frames for about half a second: the drawer slides only while it is drawn. */
    private static void frames(Activity activity) {
        // Thirty steps of 16 ms, about 480 ms, each drawing the whole window into one 480x800
        // bitmap so the drawer animation moves forward.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    /** The phone's gallery decodes the picked picture (Robolectric's own answer is a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneGallery {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Calls the real framework method through a @Direct reflector, so the shadow does not
            // return Robolectric's blank bitmap.
            return reflector(Framework.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Framework {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PhoneGallery.class)
    public void pickedPictureAndNameAreSavedAndShownInTheDrawer() throws Exception {
        Address place = new Address(Locale.UK);
        place.setAddressLine(0, "10 Downing Street");
        place.setSubLocality("Whitehall");
        place.setLocality("Westminster");
        place.setAdminArea("England");
        place.setCountryName("United Kingdom");
        Host.PhoneGeocoder.answer = Collections.singletonList(place);
        EditProfile edit = editProfile(ready(Host.launch()));
        // The full address joins address line, sub-locality, locality, admin area and country with
        // bare commas.
        assertEquals("10 Downing Street,Whitehall,Westminster,England,United Kingdom",
                ((TextView) edit.findViewById(R.id.tv_full_address)).getText().toString());

        // The edit label shows the name row and enables the picture for picking.
        edit.findViewById(R.id.edit_lable).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_edit_name).getVisibility());
        assertTrue(edit.findViewById(R.id.im_user_pic).isEnabled());
        edit.findViewById(R.id.im_user_pic).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A 40x40 square of 0x3366cc is written as a PNG in the cache dir, and its file URI is
        // returned as the pick result.
        File png = new File(edit.getCacheDir(), "picked.png");
        BufferedImage square = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) square.setRGB(x, y, 0x3366cc);
        ImageIO.write(square, "png", png);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ((EditText) edit.findViewById(R.id.edt_name)).setText(" Bea ");
        edit.findViewById(R.id.im_done).performClick();

        assertEquals("Bea", SharedPreferenceStorage.getUsername(edit));
        assertEquals("Bea", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.linear_edit_name).getVisibility());
        // The stored picture is a URI string; the file at its path must be non-empty.
        File saved = new File(Uri.parse(SharedPreferenceStorage.getUserpic(edit)).getPath());
        assertTrue(saved.length() > 0);

        edit.findViewById(R.id.search2).performClick();
        MainActivity main = ready(Host.open(Host.nextStarted(edit)));
        assertEquals("Bea", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        ImageView drawerPic = main.findViewById(R.id.im_user_pic);
        Host.until(() -> drawerPic.getDrawable() != null && drawerPic.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        // Samples pixel (30,30) of the loaded bitmap. Shifts 0, 8 and 16 compare the blue, green
        // and red bytes, 0xcc, 0x66 and 0x33, allowing each to differ by 12.
        int shown = ((GlideBitmapDrawable) drawerPic.getDrawable().getCurrent()).getBitmap().getPixel(30, 30);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(0x3366cc >> shift & 0xff, shown >> shift & 0xff, 12);
        }
    }

    @Test
    public void blankNameOrNoPictureIsRefused() throws Exception {
        EditProfile edit = editProfile(ready(Host.launch()));
        edit.findViewById(R.id.edit_lable).performClick();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("  ");
        edit.findViewById(R.id.im_done).performClick();
        assertEquals("name is mandatory", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt_name)).setText("Bea");
        edit.findViewById(R.id.im_done).performClick();
        assertEquals("Profile pic is mandatory", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_edit_name).getVisibility());
        assertEquals("Ann", SharedPreferenceStorage.getUsername(edit));
    }

    @Test
    public void noGeocoderAnswerOrLocalityKeepsTheSavedAddress() throws Exception {
        // The stored address, which the main screen must keep showing while the geocoder answers
        // with an empty list.
        SharedPreferenceStorage.setUseraddress(Host.app(), "Camden , United Kingdom");
        Host.PhoneGeocoder.answer = Collections.emptyList();
        MainActivity main = ready(Host.launch());
        assertEquals("Camden , United Kingdom", ((TextView) main.findViewById(R.id.tv_user_locality)).getText().toString());
        EditProfile edit = editProfile(main);
        edit.findViewById(R.id.edit_lable).performClick();
        // Done with no picture is refused, and the stored address is left as it was.
        edit.findViewById(R.id.im_done).performClick();
        assertEquals("Profile pic is mandatory", ShadowToast.getTextOfLatestToast());
        assertEquals("Camden , United Kingdom", SharedPreferenceStorage.getUseraddress(edit));

        // an answer out of town, with no locality: the parts it has are shown, the address stays
        Address road = new Address(Locale.UK);
        road.setAddressLine(0, "A5, Towcester");
        road.setCountryName("United Kingdom");
        Host.PhoneGeocoder.answer = Collections.singletonList(road);
        main = ready(Host.launch());
        assertEquals("Camden , United Kingdom", ((TextView) main.findViewById(R.id.tv_user_locality)).getText().toString());
        edit = editProfile(main);
        assertEquals("A5, Towcester,United Kingdom", ((TextView) edit.findViewById(R.id.tv_full_address)).getText().toString());
        assertEquals("Camden , United Kingdom", SharedPreferenceStorage.getUseraddress(edit));
    }

    @Test
    public void resultsAndBackBeforeTheStartupTaskEndsAreHandled() throws Exception {
        // Built through a controller so the same main screen can be recreated below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ready(controller.get());
        // The two clicks start the voice search and the profile screens; their intents are kept to
        // answer them after the recreate.
        main.findViewById(R.id.grid).performClick();
        Intent listen = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.linear_editprofile).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        // Changed in storage only. The recreated screen may show it only once its startup task has
        // run.
        SharedPreferenceStorage.setUsername(Host.app(), "Bea");
        // the phone turns while those screens are up: the new main screen's startup task waits
        PausedExecutorService startup = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(startup);
        MainActivity turned = controller.recreate().get();
        shadowOf(turned).receiveResult(profile, Activity.RESULT_OK, null);
        // A voice result of "kfc" must start the food list and be stored in the favourites list.
        shadowOf(turned).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("kfc"))));
        assertEquals(ListOfPlacesFood.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList("kfc"), SharedPreferenceStorage.getFavretsList(turned));
        turned.onBackPressed();
        // Back before startup finishes still shows the rating dialog with its faces.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.im_emoji_five).isShown());
        startup.runAll();
        ready(turned);
        assertEquals("Bea", ((TextView) turned.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void cardButtonMakesTheFoodListShowCards() throws Exception {
        // One restaurant place tagged with the keyword "cafes", reached through the category row
        // at adapter index 1.
        File data = tmp.newFile("places.json");
        Files.write(data.toPath(), ("{\"places\":[{\"place_id\":\"c1\",\"name\":\"Corner Cafe\","
                + "\"vicinity\":\"1 Whitehall\",\"lat\":51.501,\"lng\":-0.124,\"types\":[\"restaurant\"],"
                + "\"keywords\":[\"cafes\"],\"open_now\":true}]}").getBytes("UTF-8"));
        PlacesServer server = Host.places(data, 0);
        EditProfile edit = editProfile(ready(Host.launch()));
        // The grid choice makes the food list show its card view and hide the plain list.
        edit.findViewById(R.id.im_grid).performClick();
        edit.findViewById(R.id.search2).performClick();
        MainActivity main = ready(Host.open(Host.nextStarted(edit)));
        ListView categories = main.findViewById(R.id.listView_places);
        categories.getAdapter().getView(1, null, categories).performClick();
        ListOfPlacesFood food = Host.open(Host.nextStarted(main));
        View cards = food.findViewById(R.id.recyclerView_new);
        Host.until(() -> cards.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, food.findViewById(R.id.listView_places).getVisibility());

        edit = editProfile(main);
        edit.findViewById(R.id.im_list).performClick();
        // Choosing the list layout stores "l" as the places list type.
        assertEquals("l", SharedPreferenceStorage.getPlacesListType(edit));
        server.stop();
    }

    @Test
    public void drawerItemsStartTheirIntentsAndTheDrawerCloses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ready(controller.get());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout_slide);
        // The expected intents below follow this order: rate, more apps, share, support mail,
        // social page.
        int[] items = {R.id.linear_rate, R.id.linear_more, R.id.linear_refer, R.id.linear_support, R.id.linear_fb};
        Intent[] started = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            // Each pass opens the drawer, runs frames so it slides open, taps an item, keeps the
            // intent it started, and checks that the drawer is closed after further frames.
            main.findViewById(R.id.search).performClick();
            frames(main);
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            main.findViewById(items[i]).performClick();
            started[i] = Host.nextStarted(main);
            if (items[i] == R.id.linear_fb) {
                // For the last item the screen is paused, stopped and resumed before the closed
                // check.
                controller.pause().stop().restart().start().resume();
            }
            frames(main);
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        }
        assertEquals(STORE, started[0].getDataString());
        assertEquals("market://search?q=pub:Example Publisher", started[1].getDataString());
        assertEquals(Intent.ACTION_SEND, started[2].getAction());
        assertTrue(started[2].getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        // Support starts a wrapper intent; the mail intent travels inside it under EXTRA_INTENT.
        Intent mail = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertTrue(mail.getData().getSchemeSpecificPart().startsWith("support@mail.example?subject="));
        assertEquals(MainActivity.FACEBOOK_URL, started[4].getDataString());
    }

    @Test
    public void facebookAppGetsItsOwnLink() throws Exception {
        // Installs a package under that name and version code, after which the page link takes the
        // facewebmodal form.
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        shadowOf(Host.app().getPackageManager()).installPackage(fb);
        MainActivity main = ready(Host.launch());
        main.findViewById(R.id.linear_fb).performClick();
        assertEquals("fb://facewebmodal/f?href=" + MainActivity.FACEBOOK_URL, Host.nextStarted(main).getDataString());
    }

    private static Dialog ratingDialog(MainActivity main) {
        // Back shows the rating dialog with OK disabled until a face is picked.
        main.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(rating.findViewById(R.id.alert_ok).isEnabled());
        return rating;
    }

    @Test
    public void fiveFacesOpenTheStoreAndThenBackTwiceExits() throws Exception {
        MainActivity main = ready(Host.launch());
        Dialog rating = ratingDialog(main);
        rating.findViewById(R.id.im_emoji_five).performClick();
        rating.findViewById(R.id.alert_ok).performClick();
        assertFalse(rating.isShowing());
        // Five faces with OK close the dialog and open the store page.
        assertEquals(STORE, Host.nextStarted(main).getDataString());

        main.onBackPressed();
        // A second back shows no new dialog, only the exit toast. A third back finishes the
        // screen.
        assertEquals(rating, ShadowDialog.getLatestDialog());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fewerFacesSendFeedbackMailAndCancelCloses() throws Exception {
        MainActivity main = ready(Host.launch());
        Dialog rating = ratingDialog(main);
        rating.findViewById(R.id.im_emoji_four).performClick();
        rating.findViewById(R.id.alert_ok).performClick();
        // Four faces send feedback mail to the app's support address and store "F" as the
        // rate-dialog setting.
        Intent mail = Host.nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertTrue(mail.getData().getSchemeSpecificPart().startsWith(main.getString(R.string.email_id_str) + "?subject="));
        assertEquals("F", SharedPreferenceStorage.getShowRateDialog(main));

        // The next back builds a new rating dialog, and cancel both closes it and finishes the
        // screen.
        Dialog again = ratingDialog(main);
        assertNotEquals(rating, again);
        again.findViewById(R.id.alert_cancel).performClick();
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onceRatedBackClosesTheDrawerFirstAndTheExitWindowLastsTwoSeconds() throws Exception {
        // "T" means no rating dialog: the first back only closes the open drawer and shows no
        // toast.
        SharedPreferenceStorage.setShowRateDialog(Host.app(), "T");
        MainActivity main = ready(Host.launch());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout_slide);
        main.findViewById(R.id.search).performClick();
        frames(main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        main.onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(0, ShadowToast.shownToastCount());

        main.onBackPressed();
        // Waiting 2000 ms lets the exit window end, so the next back shows a second toast instead
        // of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    /**
     * The main screen from the latest updateDialog call, kept so a test can read the intents it
     * started.
     */
    private MainActivity updating;

    /** The update dialog that a start shows with this store version, or null. */
    private AlertDialog updateDialog(String store, String mandatory) throws Exception {
        SharedPreferenceStorage.setLatestVersionInPlayStore(Host.app(), store);
        SharedPreferenceStorage.setUpdateMandatry(Host.app(), mandatory);
        updating = ready(Host.launch());
        // Returns the first showing AlertDialog among all shown dialogs, or null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // With the app at "1.10", store "1.9" must not prompt because 10 beats 9 part by part,
        // while "1.11 beta" must prompt.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "1.10";
        assertNull(updateDialog("1.9", "T"));
        assertNotNull(updateDialog("1.11 beta", "F"));
    }

    @Test
    public void mandatoryUpdateHasNoCancelAndOpensTheStore() throws Exception {
        AlertDialog update = updateDialog("1.1", "T");
        // A mandatory update hides the negative button, and its positive button opens the store.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(STORE, Host.nextStarted(updating).getDataString());
    }

    @Test
    public void optionalUpdateCanBeCancelled() throws Exception {
        AlertDialog update = updateDialog("1.1", "F");
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal posted by the cancel click run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());
    }

    @Test
    public void updateExtraOpensTheStoreAndCloses() throws Exception {
        // Started with update set to "T", the main screen opens the store and finishes.
        MainActivity main = Host.open(new Intent(Host.app(), MainActivity.class).putExtra("update", "T"));
        assertEquals(STORE, Host.nextStarted(main).getDataString());
        assertTrue(main.isFinishing());
    }
}
