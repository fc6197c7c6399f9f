package scratch;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class ScratchTest {
    @Rule public TestServer server = new TestServer();
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        System.out.println("PLO state " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("PLO state2 " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PLO state3 " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }
}
