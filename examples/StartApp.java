/*
 * Starts the app the way the system would, under Robolectric. It stores one server profile and the
 * keys that mark it as selected, installs every content provider declared in the manifest, and
 * launches MainActivity. It then advances the main looper by three seconds, prints the status and
 * profile texts, and renders the window into target/home.png. The profile and keys are written
 * before the activity is built, so they are already stored when it starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.roamvpn.free.proxy.R;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import net.benben.proxy.baby.app.AppCfg;

import net.benben.proxy.baby.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.KvStore;

/** Starts the app as Android does (MainActivity, the launcher), prints the home screen and writes target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // One stored server, selected as the node selector stores it.
        AppCfg.get().setHoldContext(RuntimeEnvironment.getApplication());
        Profile server = new Profile();
        server.setHost("localhost");
        server.setRemotePort(8388);
        server.setName("United States 1");
        // insert returns the new row id as a long; it is narrowed to int for the "profileId" key.
        KvStore.putInt("profileId", (int) PrivateDatabase.profileDao.get().insert(server));
        KvStore.putString("select:display:name", server.getName());

        // Android installs the content providers of the app's manifest at process start.
        Context app = RuntimeEnvironment.getApplication();
        // Each provider's class is loaded by its name and registered under its manifest authority,
        // as the system does at process start.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor advances the looper clock, running every task due within three seconds, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("status: " + ((TextView) activity.findViewById(R.id.conn_message)).getText());
        System.out.println("profile: " + ((TextView) activity.findViewById(R.id.profile_name)).getText());
        View decor = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup. A zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/home.png");
    }
}
