/*
 * Feeds messages to BaseApplication.sendMessage and checks their effects. A message with what 1
 * stores its string as Contact.clientId, and one with what 0 carries JSON that posts a
 * notification only when its type is 1.
 */
package cn.cytara.lib.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import cn.cytara.lib.utils.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private static void send(int what, String obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        BaseApplication.sendMessage(msg);
        // Drains the main looper so that any handling sendMessage posted there is finished before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's notification manager shadow records each posted notification, so a new
        // test application starts with none.
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void pushMessagesReachTheUser() {
        send(1, "client-42");
        assertEquals("client-42", Contact.clientId);

        // A type 2 message and a string that is not JSON must both be dropped, with no
        // notification and no exception.
        send(0, "{\"type\":2,\"title\":\"t\",\"content\":\"c\"}");
        send(0, "{not json");
        assertEquals(0, notifications().size());

        send(0, "{\"type\":1,\"title\":\"新课上线\",\"content\":\"快来看看\"}");
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        // The JSON title and content become the notification's title and text.
        assertEquals("新课上线", shadowOf(all.get(0)).getContentTitle().toString());
        assertEquals("快来看看", shadowOf(all.get(0)).getContentText().toString());
    }
}
