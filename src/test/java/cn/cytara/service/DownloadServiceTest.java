/*
 * Runs the download service against the test backend and Robolectric's download manager, then
 * plays the system's part by hand. The test reads the queued request, writes the file to its
 * destination and broadcasts completion. It checks that the listener hears the id, then true, then
 * false, and that the service stops itself and opens the APK with a VIEW intent. A second test
 * checks that a restart with a null intent only stops the service.
 */
package cn.cytara.service;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.cytara.Testing;
import cn.cytara.lib.listener.DownListener;
import cn.cytara.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config swaps the shadow below in for each DownloadManager.Request created in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadServiceTest.LegacyStorageRequest.class)
public class DownloadServiceTest {
    /**
     * Android's path for an app on legacy external storage (targetSdk 26): any folder of the
     * external storage. Robolectric's request takes only the standard folders of scoped storage,
     * and puts them elsewhere than its external storage folder.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * RealObject injects the Request being shadowed, so the override can return it for
         * chaining as the platform method does.
         */
        @RealObject
        private DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The test expects the file at external storage/DocStore/搜穗.apk, so dirType is treated
            // as a plain folder name under external storage rather than one of the standard public
            // folders.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // The folder must exist because the test later writes the file with Files.copy, which
            // does not create parent folders.
            dir.mkdirs();
            // Records dir/subPath as the destination that getDestination returns later.
            setDestinationFromBase(dir, subPath);
            return real;
        }
    }

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void downloadsTheNewVersionAndTellsItsListener() throws Exception {
        // Listener calls are kept in order: index 0 is the id, 1 is the status reported at start
        // and 2 is the status reported on completion.
        final List<Object> told = new ArrayList<>();
        DownloadService.setDownListener(new DownListener() {
            @Override
            public void sendDownId(long id) {
                told.add(id);
            }

            @Override
            public void sendDownStatus(boolean status) {
                told.add(status);
            }
        });
        // The address comes from the backend's version data, so the file is later fetched from the
        // test server itself.
        String url = backend.data.getAsJsonObject("version").get("downAddr").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DownloadService.class).putExtra("url", url).putExtra("name", "搜穗");
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, and the listener
        // has already been called by the time it returns.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The id was boxed as a Long when it was added to told.
        long id = (Long) told.get(0);
        assertEquals(true, told.get(1));
        // the system's download manager does its part: fetches the file, stores it, says it is done
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        assertEquals(url, request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        // Files.copy throws if the target already exists, so the destination must still be empty
        // at this point.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath());
        }
        // Completion is announced with the same id the service reported, as the download manager
        // would do.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Testing.idle(100);
        assertEquals(false, told.get(2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file name is the name extra plus .apk, so "搜穗" gives DocStore/搜穗.apk.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DocStore/搜穗.apk"), apk);
        assertEquals(apk, new File(install.getData().getPath()));
        // A non-empty file shows that the content really came from the backend URL.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aStickyRestartWithoutAnIntentStopsItself() {
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // A sticky service that the system restarts gets a null intent with START_FLAG_RETRY; the
        // test expects the service to stop itself instead of reading extras from that intent.
        service.get().onStartCommand(null, android.app.Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
