// The start: does what Android would do to launch the app, with Robolectric as the host. Starts the
// backend stand-in, registers FileDownloader's service binding, builds the manifest's LAUNCHER
// activity, idles the main looper, follows each activity it starts, prints the screens and the
// last one's texts and writes target/screen.png. Run: mvn -B test-compile exec:java
package cn.cytara.launch;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cytara.server.Backend;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    public static void main(String[] args) throws Exception {
        final Result[] result = new Result[1];
        // Robolectric's main thread never ends; a daemon thread lets the JVM exit.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = JUnitCore.runClasses(Launcher.class);
            }
        });
        t.setDaemon(true);
        t.start();
        t.join();
        for (Failure f : result[0].getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result[0].wasSuccessful() ? 0 : 1);
    }

    /** The host's part for FileDownloader: Robolectric never creates a bound service by itself. */
    public static void bindDownloadService(Application app) {
        bind(app, FileDownloadService.SharedMainProcessService.class);
        bind(app, FileDownloadService.SeparateProcessService.class);
        // both "processes" share this JVM: the service's messages go straight to the app's gate,
        // and each is handed to the main looper on its own (a looper of an earlier run may have
        // dropped a batch, which would hold back every later one)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setGlobalPost2UIInterval(0);
    }

    private static void bind(Application app, Class<? extends FileDownloadService> type) {
        Intent intent = new Intent(app, type);
        // Android would create the service on bind; here it is created once up front and every
        // bind gets its binder.
        FileDownloadService service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
    }

    /** Runs the main looper, delayed messages too, for the given time in small steps. */
    public static void idle(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void launch() throws Exception {
        Backend backend = new Backend().start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        bindDownloadService(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("screen: " + name);
            // The previous screen stays resumed, not paused or stopped as on Android.
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                idle(100);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        if (activity != null) {
            idle(2000);
            System.out.println("texts on " + activity.getClass().getSimpleName() + ":");
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
        backend.stop();
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
