package ucux.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.envir.AppEnv;
import ucux.lib.envir.AppEnvDef;
import ucux.mdl.common.ad.ADDialog;
import ucux.mgr.cache.AppDataCache;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, the way a device does it, against the server stand-in (stubs/localserver, on a free loopback
 * port): the Application named in the manifest, then the launcher activity from the package's launch intent, set
 * up and resumed, then each activity it starts in turn. With -Daccount=... -Dpassword=... it goes on as a user
 * would: agrees to the first launch's privacy consent (ticks its box, taps agree), goes through the first-run
 * guide, points the login screen at the stand-in (the long press on the logo), types the account and password,
 * ticks the consent box, taps login and follows the screens to home. Saves a PNG of the screen on top to
 * target/screens/ and prints that activity's name and its visible texts. Home reached, it closes the app's screens
 * and starts it once more from the launch intent, as a user reopening it: the launcher asks the environment of the
 * last log-in (the custom one, whose base URL the system property ucux.custom.baseUrl gives) for its opening ad,
 * shows it counting down (ADDialog.png), then home again.
 * README: mvn -B test -Dtest=StartAppTest [-Daccount=... -Dpassword=...] [-Dseed=path]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private static final long WAIT_MS = 60_000;

    /** The screens built, closed at the end (home's push poll, a loop of its view model, stops with it). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Test
    public void startsTheLauncherChain() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            System.setProperty("ucux.homework.baseUrl", server.baseUrl());
            System.setProperty("ucux.custom.baseUrl", server.baseUrl());
            AppEnvDef env = (AppEnvDef) AppEnv.newInstance(3);
            env.setBaseUrl(server.baseUrl());
            AppDataCache.instance().setAppEnv(env);
            DelegateManager.instance().clearApi();
            start(server);
        } finally {
            closeAll();
            System.clearProperty("ucux.custom.baseUrl");
            server.stop();
        }
    }

    private void start(LocalServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        String account = System.getProperty("account");
        Activity top = follow(intent, 4, 0);
        if (top != null && account != null && !account.isEmpty()) {
            // the first-run guide: swipe to its last page and tap the begin button
            long deadline = System.currentTimeMillis() + WAIT_MS;
            while (top.findViewById(R.id.mViewPager) == null && System.currentTimeMillis() < deadline) {
                agree();
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            ViewPager pager = top.findViewById(R.id.mViewPager);
            if (pager != null) {
                shoot(top);
                pager.setCurrentItem(pager.getAdapter().getCount() - 2, false);
                ShadowLooper.idleMainLooper();
                View begin = visible(pager, R.id.beginBtn);
                if (begin != null) begin.performClick();
                top = followFrom(top, 1);
            }
            if (top.findViewById(R.id.accTypeAccInput) != null) shoot(top);
            if (top.findViewById(R.id.accTypeAccInput) != null) top = logIn(top, server, account, System.getProperty("password", ""));
            if (top.findViewById(R.id.codeEt) != null && top.findViewById(R.id.okBtn) != null) top = newDevice(top, server, account);
            if (top.getClass().getSimpleName().equals("HomeActivity")) {
                shoot(top);
                top = reopen(intent);
            }
        }
        if (top == null) return;
        shoot(top);
    }

    /** The privacy consent of the first launch, once it shows, as a user gives it: saved as a PNG, its box ticked, agree tapped. */
    private static void agree() throws Exception {
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent == null || !consent.isShowing() || consent.findViewById(R.id.agrmnt_entry_tv) == null) return;
        save(consent.getWindow().getDecorView(), "AgreementInformLayout");
        ((CheckBox) consent.findViewById(R.id.agrmnt_entry_tv)).setChecked(true);
        consent.findViewById(R.id.confirm_btn).performClick();
    }

    /** Saves a PNG of the screen to target/screens/ and prints its name and visible texts. */
    private static void shoot(Activity top) throws Exception {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("On top: " + top.getClass().getName());
        save(top.getWindow().getDecorView(), top.getClass().getSimpleName());
    }

    private static void save(View decor, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        System.out.println("Texts: " + texts);
    }

    /** The app closed and started again from the launch intent: the opening ad counts down, then home. */
    private Activity reopen(Intent launch) throws Exception {
        closeAll();
        System.out.println("Reopened");
        Activity launcher = follow(launch, 1, 0);
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!(ShadowDialog.getLatestDialog() instanceof ADDialog) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        if (ShadowDialog.getLatestDialog() instanceof ADDialog) {
            ADDialog ad = (ADDialog) ShadowDialog.getLatestDialog();
            System.out.println("Opening ad: " + ad.getAd().getTitle() + " " + ad.getAd().getUrl());
            String count = ad.getCdtTv().getText().toString();
            while (ad.isShowing() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                if (!count.equals(ad.getCdtTv().getText().toString())) {
                    count = ad.getCdtTv().getText().toString();
                    System.out.println("Opening ad counts down: " + count);
                    if (count.equals("1s")) save(ad.getWindow().getDecorView(), "ADDialog"); // its picture loaded by then
                }
            }
        }
        return followFrom(launcher, 2);
    }

    private void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).close();
        opened.clear();
    }

    /** The login screen, as a user fills it in: the custom address by the long press on the logo, account, password, consent, login. */
    private Activity logIn(Activity login, LocalServer server, String account, String password) throws Exception {
        login.findViewById(R.id.logoImgV).performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ce_input)).setText(server.baseUrl());
        dialog.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.accTypeAccInput)).setText(account);
        ((EditText) login.findViewById(R.id.accTypePwdInput)).setText(password);
        ((CheckBox) login.findViewById(R.id.privacyTxtV)).setChecked(true);
        login.findViewById(R.id.loginTxtV).performClick();
        return followFrom(login, 4);
    }

    /** The new-device check: the SMS code the app asked for, as its owner reads it, typed in and confirmed. */
    private Activity newDevice(Activity check, LocalServer server, String account) throws Exception {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (server.lastCode(account) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        System.out.println("New-device check, SMS code " + server.lastCode(account));
        ((EditText) check.findViewById(R.id.codeEt)).setText(server.lastCode(account));
        check.findViewById(R.id.okBtn).performClick();
        return followFrom(check, 3);
    }

    /** Builds the activity the intent names, and then each activity it starts, up to hops in all. */
    private Activity follow(Intent intent, int hops, long waitMs) throws Exception {
        Activity top = null;
        for (int hop = 0; intent != null && hop < hops; hop++) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Not in the build yet: " + intent.getComponent().getClassName());
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller);
            top = controller.get();
            ShadowLooper.idleMainLooper();
            System.out.println("Activity: " + cls.getName());
            intent = next(top, waitMs);
            if (cls.getSimpleName().equals("HomeActivity")) {
                // home is where the start ends; what home opens by itself is only named
                if (intent != null) System.out.println("Home opened: " + intent.getComponent().getClassName() + " " + intent.getExtras());
                break;
            }
        }
        return top;
    }

    /** Waits for the activity that from starts, then follows it; from itself when none comes. */
    private Activity followFrom(Activity from, int hops) throws Exception {
        Intent intent = next(from, WAIT_MS);
        Activity top = follow(intent, hops, 3_000);
        return top != null ? top : from;
    }

    /** The next activity started by the activity or the application, running the main looper up to waitMs. */
    private static Intent next(Activity from, long waitMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + waitMs;
        while (true) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) return intent;
            laterOnUpdate(from);
            if (System.currentTimeMillis() >= deadline) return null;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A suggested update offered at login: names it and taps its close button (later), as a user may. */
    private static void laterOnUpdate(Activity from) {
        if (!(from instanceof FragmentActivity)) return;
        Fragment offer = ((FragmentActivity) from).getSupportFragmentManager().findFragmentByTag("suggest_update");
        if (offer == null || offer.getView() == null || !offer.getView().isShown()) return;
        List<String> texts = new ArrayList<>();
        texts(offer.getView(), texts);
        System.out.println("Update offered: " + texts + " - later");
        offer.getView().findViewById(R.id.cancel).performClick();
    }

    private static View visible(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
