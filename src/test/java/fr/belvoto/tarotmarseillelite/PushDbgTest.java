package fr.belvoto.tarotmarseillelite;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class PushDbgTest {
    @Test public void dbg() {
        System.out.println("DBG app=" + RuntimeEnvironment.getApplication().getClass());
        for (Object w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            org.robolectric.shadows.ShadowApplication.Wrapper x = (org.robolectric.shadows.ShadowApplication.Wrapper) w;
            System.out.println("DBG " + x.broadcastReceiver + " " + x.intentFilter.countActions() + " " + (x.intentFilter.countActions() > 0 ? x.intentFilter.getAction(0) : "") + " perm=" + x.broadcastPermission);
        }
    }
}
